/*
 * Click handler that asks the activity's AppUpdateManager to complete a downloaded update; when
 * the manager is null the tap does nothing.
 */
package app.callback;

import android.view.View;

import com.miroza.insta9square.activity.MainActivity;

public class CompleteUpdateClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CompleteUpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.appUpdateManager != null) {
            activity.appUpdateManager.completeUpdate();
        }
    }
}
