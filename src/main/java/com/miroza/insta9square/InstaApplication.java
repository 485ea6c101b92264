package com.miroza.insta9square;

import android.app.Application;

import app.ads.PrefsManager;

/**
 * Creates the shared preferences holder before any screen starts.
 */
public class InstaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsManager.init(this);
    }
}
