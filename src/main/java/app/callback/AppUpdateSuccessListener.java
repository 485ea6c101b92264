package app.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentSender;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.miroza.insta9square.R;
import com.miroza.insta9square.activity.MainActivity;

/**
 * Handles update-info success: it starts the update flow when the update is available and allowed,
 * shows an install snackbar when the status is 11 and updateType is 0, and otherwise shows an
 * update dialog.
 */
public class AppUpdateSuccessListener implements c.d.b.d.a.h.b_2 {
    public final MainActivity activity;
    public final boolean cancelable;

    public AppUpdateSuccessListener(MainActivity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    public void a(Object obj) {
        c.d.b.d.a.a.r updateInfo = (c.d.b.d.a.a.r) obj;
        Log.e("AppUpdate", "OnSuccess");
        boolean isUpdateTypeAllowed;
        // Only availability code 2 with options for activity.updateType counts as allowed.
        if (updateInfo.c != 2) {
            isUpdateTypeAllowed = false;
        } else {
            if (updateInfo.a(c.d.b.d.a.a.s.a(activity.updateType)) != null) {
                isUpdateTypeAllowed = true;
            } else {
                isUpdateTypeAllowed = false;
            }
        }
        if (isUpdateTypeAllowed) {
            try {
                c.d.b.d.a.a.c_2 appUpdateManager = activity.appUpdateManager;
                int i = activity.updateType;
                Activity activity = this.activity;
                if (appUpdateManager == null) {
                    throw null;
                }
                c.d.b.d.a.a.s updateOptions = c.d.b.d.a.a.s.a(i);
                if (updateInfo.a(updateOptions) != null) {
                    // Request code 11 identifies this result in the activity's result callback.
                    activity.startIntentSenderForResult(updateInfo.a(updateOptions).getIntentSender(), 11, null, 0, 0, 0, null);
                }
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (updateInfo.d == 11) {
            if (activity.updateType == 0) {
                MainActivity.showInstallSnackbar(activity);
            }
        } else {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The flag is inverted: a cancelable value of true makes the dialog non-dismissable.
            dialog.setCancelable(!cancelable);
            dialog.setContentView(R.layout.update_app_custom_dialog_layout);
            ((TextView) dialog.findViewById(R.id.tvNo)).setOnClickListener(new UpdateDialogButtonListener(activity, cancelable, dialog));
            ((TextView) dialog.findViewById(R.id.tvYes)).setOnClickListener(new MarketClickListener(activity));
            dialog.show();
        }
    }
}
