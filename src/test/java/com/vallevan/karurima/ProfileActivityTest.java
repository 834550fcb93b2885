/*
 * Covers sign-in, the own profile screen, editing and the menu, all against the stub server.
 * profile stores a doctor id in the session before building ProfileActivity, because the screen
 * reads from there whose profile to show, then waits until its loader closes. signIn fills and
 * submits LoginActivity and waits for either of its two outcomes. setUp starts the stub server and
 * opens the same preferences the app uses, so the tests can both prepare and inspect the session.
 */
package com.vallevan.karurima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private SessionHandler session;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        session = new SessionHandler(RuntimeEnvironment.getApplication());
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A null intent gives the screen's default launch; the edit test passes the intent the editor
     * started, to open the reloaded profile.
     */
    private ProfileActivity profile(String docid, Intent intent) throws Exception {
        session.loginUser(docid);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        AppHost.runUntil(() -> !AppHost.dialogShowing());
        return activity;
    }

    private Activity signIn(String password) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText("ravi");
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // Finishing means the sign-in succeeded; a toast means the server refused it.
        AppHost.runUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    @Test
    public void signInWithTheRightPasswordOpensMyProfile() throws Exception {
        Activity login = signIn("heart123");
        // The stub maps this sign-in to doctor id 101, which must now sit in the session.
        assertEquals("101", session.getUserDetails().docid);
        assertEquals(ProfileActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInWithAWrongPasswordShowsTheMessage() throws Exception {
        Activity login = signIn("wrong");
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        // A refused sign-in stores nothing and opens no other screen.
        assertNull(session.getUserDetails().docid);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void myProfileShowsFlaggedSectionsAndPlaceholders() throws Exception {
        ProfileActivity activity = profile("102", null);
        assertEquals("NAME : Dr. Meena Raj", text(activity, R.id.doc_name));
        assertEquals("SPECIALITY : Cardiology", text(activity, R.id.doc_spec));
        // An empty field is shown as a dash placeholder, with or without a label.
        assertEquals("IMA LM NO : -", text(activity, R.id.doc_lmno));
        assertEquals("-", text(activity, R.id.doc_dob));
        // The clinic and hospital sections follow the doctor's flags; this doctor shows only the
        // hospital section.
        assertEquals(View.GONE, activity.findViewById(R.id.cliniclayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hospitallayout).getVisibility());
        assertEquals("City Hospital", text(activity, R.id.doc_hospital_name));
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.imglayout)).getChildCount());
    }

    @Test
    public void anUnknownDoctorOrAnUnreadableProfileClosesTheLoader() throws Exception {
        // An id the stub does not know gives the server's message and must still end the loader.
        profile("999", null);
        assertEquals("No such doctor", ShadowToast.getTextOfLatestToast());
        assertFalse(AppHost.dialogShowing());

        // An empty hospital flag must not stop the rest of the profile from being shown.
        StubServer.data.getJSONArray("doctors").getJSONObject(0).put("doc_hospital", "");
        assertEquals("NAME : Dr. Ravi Kumar", text(profile("101", null), R.id.doc_name));
        assertFalse(AppHost.dialogShowing());
    }

    @Test
    public void editAndSaveThenTheProfileShowsTheNewValue() throws Exception {
        ProfileActivity activity = profile("101", null);
        activity.findViewById(R.id.editbtn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The edit button's intent is built into the editor, which loads the same doctor before
        // the test changes a field.
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, intent).setup().get();
        AppHost.runUntil(() -> text(edit, R.id.doc_name).length() > 0);
        assertEquals("Dr. Ravi Kumar", text(edit, R.id.doc_name));

        ((EditText) edit.findViewById(R.id.doc_email)).setText("ravi.kumar@example.com");
        edit.findViewById(R.id.savebtn).performClick();
        AppHost.runUntil(edit::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());

        // The profile reopened by the save shows the new address, and a field left alone keeps its
        // value, since save sends every field.
        ProfileActivity shown = profile("101", shadowOf(edit).getNextStartedActivity());
        assertEquals("ravi.kumar@example.com", text(shown, R.id.doc_email));
        assertEquals("Heart Care Clinic", text(shown, R.id.doc_clinic_name));
    }

    @Test
    public void signOutClearsTheSessionAndOpensSignIn() throws Exception {
        ProfileActivity activity = profile("101", null);
        // Sign-out must clear the session, return to sign-in and close the profile.
        shadowOf(activity).clickMenuItem(R.id.action_signout);
        assertNull(session.getUserDetails().docid);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitClosesTheApp() throws Exception {
        ProfileActivity activity = profile("101", null);
        shadowOf(activity).clickMenuItem(R.id.action_exit);
        assertTrue(activity.isFinishing());
    }
}
