package app.callback;

import android.app.Dialog;
import android.view.View;

import com.miroza.insta9square.activity.MainActivity;

/**
 * "No" button of the update dialog: for an immediate update it closes the whole app, otherwise
 * only the dialog.
 */
public class UpdateDialogButtonListener implements View.OnClickListener {
    public final MainActivity activity;
    public final boolean immediateUpdate;
    public final Dialog dialog;

    public UpdateDialogButtonListener(MainActivity activity, boolean immediateUpdate, Dialog dialog) {
        this.activity = activity;
        this.immediateUpdate = immediateUpdate;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (immediateUpdate) {
            activity.finishAffinity();
        } else {
            dialog.dismiss();
        }
    }
}
