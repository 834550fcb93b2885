/*
 * Picks an activity, runs it, waits until the screen stops changing and then reports it as text
 * and as a picture. The launcher is found by matching the package's launcher intent results
 * against the manifest's activity list, which keeps manifest order. Waiting goes through AppHost,
 * with a counter shared with the polling lambda that counts rounds in which the visible texts
 * stayed the same.
 */
package com.vallevan.karurima;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stub.StubServer;

/**
 * The start: runs the manifest's first launcher activity (or the launcher entry that -Dlauncher names) under Robolectric
 * against the stub server, prints the texts that the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String wanted = System.getProperty("launcher");
        Set<String> launchers = new HashSet<>();
        // The set only answers which activities take the launcher intent; the order comes from the
        // manifest loop below.
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launch, 0)) {
            launchers.add(info.activityInfo.name);
        }
        String name = null;
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // The first match wins; with -Dlauncher=LoginActivity only a name ending in
            // .LoginActivity matches, so the simple class name is enough.
            if (name == null && launchers.contains(info.name) && (wanted == null || info.name.endsWith("." + wanted))) {
                name = info.name;
            }
        }
        assertNotNull("no launcher entry " + wanted + " in the manifest", name);
        // The launch intent is pointed at the chosen class, so the activity starts as if from the
        // launcher.
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), launch.setClassName(app, name)).setup().get();
        View screen = activity.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        // An array, so the lambda can update the count between rounds.
        int[] stable = {0};
        AppHost.runUntil(() -> {
            List<String> now = texts(screen, new ArrayList<>());
            stable[0] = now.equals(shown) ? stable[0] + 1 : 0;
            shown.clear();
            shown.addAll(now);
            // Done only after ten rounds in a row, about a second of looper time, with the same
            // texts and no dialog open.
            return !AppHost.dialogShowing() && stable[0] >= 10;
        });
        System.out.println("== " + name);
        for (String text : shown) {
            System.out.println(text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The bitmap takes the decor view's laid-out size, so the picture covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + file.getAbsolutePath());
    }

    /**
     * Collects text depth-first in view order. A view that is not VISIBLE is skipped with all its
     * children, and an empty text falls back to its hint, so blank input fields still show their
     * prompt.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
