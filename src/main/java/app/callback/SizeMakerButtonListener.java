/*
 * Dialog button handler that starts a new BackgroundLoadTask of SquareSizeMakerActivity, then
 * dismisses the dialog if the activity is not finishing and the dialog is still shown.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import com.miroza.insta9square.activity.SquareSizeMakerActivity;

public class SizeMakerButtonListener implements View.OnClickListener {
    public final SquareSizeMakerActivity activity;
    public final Dialog dialog;

    public SizeMakerButtonListener(SquareSizeMakerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Each tap creates a fresh task, because an AsyncTask instance can be executed only once.
        activity.new BackgroundLoadTask().execute(new Void[0]);
        if (!activity.isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
