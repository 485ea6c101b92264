/*
 * Ad-completion listener whose onComplete is empty, so a finished splash ad leads to no further
 * step from here.
 */
package app.callback;

import com.miroza.insta9square.activity.MainActivity;

import app.ads.AdCompleteListener;

public class MainDialogCallback implements AdCompleteListener {
    public MainDialogCallback(MainActivity.SplashAdTask splashAdTask) {

    }

    @Override
    public void onComplete() {

    }
}
