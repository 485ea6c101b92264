/*
 * Click handler that dismisses the given dialog when it is non-null and still showing, provided
 * the activity is not already finishing.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import com.miroza.insta9square.activity.MainActivity;

public class ExitClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public ExitClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (!activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Finish runs in every case, including when the dialog was null, hidden or not dismissed.
        activity.finish();
    }
}
