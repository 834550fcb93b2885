/*
 * Checks that NewsFullActivity shows what it receives in its intent extras: the title as text, the
 * description as decoded HTML and the image in imglayout, with no loader left open.
 */
package com.vallevan.karurima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsFullActivityTest {
    @Test
    public void showsTheTitleTheTwiceDecodedTextAndTheImage() throws Exception {
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFullActivity.class)
                .putExtra("title", "Free health camp")
                .putExtra("image", "https://app-host.example/ktg_ima_app/uploads/doctors/101.png")
                .putExtra("desc", "&lt;p&gt;Camp on &lt;b&gt;Sunday&lt;/b&gt; &amp;amp; Monday&lt;/p&gt;");
        NewsFullActivity activity = Robolectric.buildActivity(NewsFullActivity.class, intent).setup().get();

        assertEquals("Free health camp", ((TextView) activity.findViewById(R.id.textview1)).getText().toString());
        // Trimmed because rendering a paragraph leaves line breaks around it.
        assertEquals("Camp on Sunday & Monday", ((TextView) activity.findViewById(R.id.textview2)).getText().toString().trim());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.imglayout)).getChildCount());
        assertFalse(AppHost.dialogShowing());
    }
}
