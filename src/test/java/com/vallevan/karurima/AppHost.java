/*
 * Tests call runUntil after any step that waits on the stub server, and dialogShowing to check
 * that a loader or popup has closed.
 */
package com.vallevan.karurima;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Robolectric as the app's host: runs the main looper, and its clock, until the network has answered. */
final class AppHost {
    private AppHost() {
    }

    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // A wall-clock limit of 15 seconds; on timeout it returns quietly and the caller's own
        // assertions report the failure.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            // The short real sleep gives the network threads time to deliver replies that the next
            // looper round will run.
            Thread.sleep(20);
        }
    }

    static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }
}
