package app.callback;

import android.app.Dialog;
import android.view.View;

import com.miroza.insta9square.activity.MainActivity;

/**
 * "No" button of the update dialog: when cancelable is true it closes the whole app, otherwise
 * only the dialog.
 */
public class UpdateDialogButtonListener implements View.OnClickListener {
    public final MainActivity activity;
    public final boolean cancelable;
    public final Dialog dialog;

    public UpdateDialogButtonListener(MainActivity activity, boolean cancelable, Dialog dialog) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (cancelable) {
            activity.finishAffinity();
        } else {
            dialog.dismiss();
        }
    }
}
