/*
 * Drives DoctorsActivity against the stub server. The directory lists doctors grouped by
 * specialty, tab 0 reloads them all, and tab 2 opens a popup of specialties whose rows filter the
 * directory. Each test waits through AppHost for the reply and then reads the built views
 * directly, so the assertions depend on the exact view nesting that shown walks. Several tests
 * change StubServer.data before a request to check that empty or broken replies still close the
 * loading dialog.
 */
package com.vallevan.karurima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DoctorsActivityTest {
    private DoctorsActivity activity;
    private LinearLayout mainlayout;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    private void open() throws Exception {
        activity = Robolectric.setupActivity(DoctorsActivity.class);
        mainlayout = activity.findViewById(R.id.mainlayout);
        // Returns once rows exist and the loading dialog has gone, so tests never read a
        // half-filled directory.
        AppHost.runUntil(() -> mainlayout.getChildCount() > 0 && !AppHost.dialogShowing());
    }

    /** The heading of each specialty shown, and the doctors' names under them. */
    private String shown() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < mainlayout.getChildCount(); i++) {
            ViewGroup topic = (ViewGroup) mainlayout.getChildAt(i);
            out.append(((TextView) topic.getChildAt(0)).getText()).append(':');
            // Rows sit at odd child indexes after the heading at 0, and every other child is
            // skipped. A row's second child holds the details, whose first child is the name, so a
            // heading with rows at 1 and 3 gives one line with two names.
            for (int j = 1; j < topic.getChildCount(); j += 2) {
                ViewGroup details = (ViewGroup) ((ViewGroup) topic.getChildAt(j)).getChildAt(1);
                out.append(' ').append(((TextView) details.getChildAt(0)).getText());
            }
            out.append('\n');
        }
        return out.toString();
    }

    private View tab(int index) {
        return ((ViewGroup) activity.findViewById(R.id.specialistlayout)).getChildAt(index);
    }

    private Dialog openSpecialistList() throws Exception {
        tab(2).performClick();
        // Ready once the popup's list exists and has laid out all three specialties the stub
        // serves.
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview)).getChildCount() == 3);
        return ShadowDialog.getLatestDialog();
    }

    private void tapRow(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same moment and spot make a tap, not a long press, which is what
        // RecyclerTouchListener turns into onClick.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void opensWithEveryDoctorUnderTheirSpecialtyAndAllListsThemAgain() throws Exception {
        open();
        String all = "Cardiology: Dr. Ravi Kumar Dr. Meena Raj\nPaediatrics: Dr. Arun Selvam\n";
        assertEquals(all, shown());
        assertFalse(AppHost.dialogShowing());

        // Tab 0 must fetch the whole directory again and give the same listing.
        tab(0).performClick();
        AppHost.runUntil(() -> mainlayout.getChildCount() > 0 && !AppHost.dialogShowing());
        assertEquals(all, shown());
    }

    @Test
    public void aSpecialtyTappedInTheListShowsOnlyItsDoctors() throws Exception {
        open();
        Dialog popup = openSpecialistList();
        RecyclerView list = popup.findViewById(R.id.recyclerview);
        assertEquals("Paediatrics", ((TextView) list.getChildAt(1).findViewById(R.id.specialist_name)).getText().toString());

        // The second row is the specialty checked above; the directory then holds only its heading
        // and doctor, and the popup closes.
        tapRow(list, 1);
        AppHost.runUntil(() -> shown().startsWith("Paediatrics"));
        assertEquals("Paediatrics: Dr. Arun Selvam\n", shown());
        assertFalse(popup.isShowing());
    }

    @Test
    public void aSpecialtyWithoutDoctorsShowsTheMessageAndThePopupReopensWithEachSpecialtyOnce() throws Exception {
        open();
        Dialog popup = openSpecialistList();
        popup.findViewById(R.id.txtclose).performClick();
        assertFalse(popup.isShowing());
        // The popup is closed both by its close text and by Back; the third opening must still
        // hold three rows, so reopening does not add the specialties again.
        openSpecialistList().onBackPressed();
        assertEquals(3, ((RecyclerView) openSpecialistList().findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        popup = openSpecialistList();
        // The third specialty has no doctors, so the reply is a toast instead of a new listing.
        tapRow((RecyclerView) popup.findViewById(R.id.recyclerview), 2);
        AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No doctors in this specialty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyOrBrokenSpecialistListClosesTheLoader() throws Exception {
        open();
        // The original list is kept so it can be put back later with one entry broken.
        JSONArray specialists = StubServer.data.getJSONArray("specialists");
        StubServer.data.put("specialists", new JSONArray());
        tab(2).performClick();
        // An empty list still ends the loader and opens the popup with no rows.
        AppHost.runUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals(0, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();

        // With the first specialty missing its id, the reply must still leave no dialog open.
        specialists.getJSONObject(0).remove("id");
        StubServer.data.put("specialists", specialists);
        tab(2).performClick();
        AppHost.runUntil(() -> !AppHost.dialogShowing());
        assertFalse(AppHost.dialogShowing());
    }

    @Test
    public void aFailedOrEmptyDirectoryClosesTheLoader() throws Exception {
        // With both lists empty, the screen reports that no doctors were found and closes its
        // loader.
        StubServer.data.put("specialists", new JSONArray()).put("doctors", new JSONArray());
        activity = Robolectric.setupActivity(DoctorsActivity.class);
        AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No doctors found", ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.dialogShowing());

        StubServer.start();
        // A second case empties only the doctors list; the loader must close here too.
        StubServer.data.put("doctors", new JSONArray());
        activity = Robolectric.setupActivity(DoctorsActivity.class);
        AppHost.runUntil(() -> !AppHost.dialogShowing());
        assertFalse(AppHost.dialogShowing());
    }

    @Test
    public void tappingADoctorOpensTheirProfileWithoutEdit() throws Exception {
        open();
        ((ViewGroup) mainlayout.getChildAt(0)).getChildAt(3).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), intent.getComponent().getClassName());

        // The started intent is built into the real profile screen to check that it loads that
        // doctor and hides the edit button.
        ViewProfileActivity profile = Robolectric.buildActivity(ViewProfileActivity.class, intent).setup().get();
        TextView name = profile.findViewById(R.id.doc_name);
        AppHost.runUntil(() -> name.getText().length() > 0);
        assertEquals("NAME : Dr. Meena Raj", name.getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.editbtn).getVisibility());
    }

    @Test
    public void searchHidesTheTitleAndUpClosesTheScreen() throws Exception {
        open();
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        // Zero after masking means the action bar title has been hidden while searching.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);

        // The home, or up, item must finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
