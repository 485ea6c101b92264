/*
 * Ad-completion listener whose onComplete is empty, so a finished ad leads to no further step from
 * here.
 */
package app.callback;

import com.miroza.insta9square.activity.YourGridsActivity;

import app.ads.AdCompleteListener;

public class EmptyActionCallback implements AdCompleteListener {

    public EmptyActionCallback(YourGridsActivity.ResultLoadTask resultLoadTask) {
    }

    @Override
    public void onComplete() {

    }
}
