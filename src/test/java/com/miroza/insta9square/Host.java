package com.miroza.insta9square;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.miroza.insta9square.activity.InstaGridActivity;

import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** What tests need of the host: each gets what a fresh app process has on a device. */
final class Host {
    /**
     * Static helpers only; never instantiated.
     */
    private Host() {
    }

    static void freshProcess() {
        // Background tasks of earlier tests still queue on the serial executor.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // FileProvider caches its roots, which point into an earlier test's storage folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // A static list, so otherwise names from an earlier test would still be in it.
        InstaGridActivity.gridImageNames.clear();
    }

    /** Background work posts back to the main looper; runs it, with the clock, until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round advances the fake clock for main-thread posts and sleeps in real time for
        // background threads; 500 rounds cap the wait at about 10 seconds of sleep.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A final idle runs the work posted together with the change that made the condition true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Colours read back from JPEG files are near, not equal. */
    static void assertColor(int expected, int actual) {
        // Each channel may differ by up to 39; the message shows the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }
}
