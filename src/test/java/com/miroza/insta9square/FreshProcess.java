package com.miroza.insta9square;

import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import com.miroza.insta9square.activity.InstaGridActivity;

import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/** Gives each test what a fresh app process has on a device; tests share one host process. */
final class FreshProcess {
    private FreshProcess() {
    }

    static void begin() {
        // Background tasks of earlier tests still queue on the serial executor.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // FileProvider caches its roots, which point into an earlier test's storage folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        InstaGridActivity.gridImageNames.clear();
    }
}
