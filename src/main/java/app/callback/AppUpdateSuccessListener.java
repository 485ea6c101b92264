package app.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentSender;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.miroza.insta9square.R;
import com.miroza.insta9square.activity.MainActivity;

/**
 * Handles update-info success: it starts the update flow when the update is available and allowed,
 * shows an install snackbar when the status is 11 and updateType is 0, and otherwise shows an
 * update dialog.
 */
public class AppUpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    public final MainActivity activity;
    public final boolean cancelable;

    public AppUpdateSuccessListener(MainActivity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    public void onSuccess(AppUpdateInfo updateInfo) {
        Log.e("AppUpdate", "OnSuccess");
        boolean isUpdateTypeAllowed;
        // Only availability code 2 with options for activity.updateType counts as allowed.
        if (updateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
            isUpdateTypeAllowed = false;
        } else {
            if (updateInfo.isUpdateTypeAllowed(activity.updateType)) {
                isUpdateTypeAllowed = true;
            } else {
                isUpdateTypeAllowed = false;
            }
        }
        if (isUpdateTypeAllowed) {
            try {
                AppUpdateManager appUpdateManager = activity.appUpdateManager;
                int i = activity.updateType;
                Activity activity = this.activity;
                if (appUpdateManager == null) {
                    throw null;
                }
                if (updateInfo.isUpdateTypeAllowed(i)) {
                    // Request code 11 identifies this result in the activity's result callback.
                    appUpdateManager.startUpdateFlowForResult(updateInfo, i, activity, 11);
                }
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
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
