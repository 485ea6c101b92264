/*
 * Starts the app the way a launcher would, by building the activity named in its launch intent,
 * then saves a screenshot of it and prints where the file went.
 */
package com.miroza.insta9square;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** "Start" the app: launch intent -> launcher activity -> PNG of the screen. Run with: mvn -q test -Pstart */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test public void start() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        PackageManager pm = ctx.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(ctx.getPackageName());
        // A manifest with no launcher activity gives a null intent, which is reported as a plain
        // failure.
        if (launch == null) throw new AssertionError("no launcher activity in manifest");
        // asSubclass throws ClassCastException if the launch component is not an Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, launch).setup().get();
        // Runs the work queued on the main looper so that it is drawn in the screenshot.
        ShadowLooper.idleMainLooper();
        System.out.println("screenshot: " + Screenshot.save(a, "start.png"));
    }
}
