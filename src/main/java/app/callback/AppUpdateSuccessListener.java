/*
 * Reacts to a successful update-info query for MainActivity, reading the activity's updateType and
 * appUpdateManager to pick an outcome. The immediateUpdate flag only affects the fallback dialog:
 * it decides whether that dialog can be cancelled and is handed to the No button's listener. A
 * failed flow start is only printed, and a downloaded update of a non-flexible type leads to no
 * action at all.
 */
package app.callback;

import android.app.Dialog;
import android.content.IntentSender;
import android.util.Log;
import android.view.Window;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.miroza.insta9square.R;
import com.miroza.insta9square.activity.MainActivity;

/**
 * Handles update-info success: it starts the update flow when the update is available and allowed,
 * shows an install snackbar when the update is downloaded and flexible, and otherwise shows an
 * update dialog.
 */
public class AppUpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    public final MainActivity activity;
    public final boolean immediateUpdate;

    public AppUpdateSuccessListener(MainActivity activity, boolean immediateUpdate) {
        this.activity = activity;
        this.immediateUpdate = immediateUpdate;
    }

    public void onSuccess(AppUpdateInfo updateInfo) {
        Log.e("AppUpdate", "OnSuccess");
        // Ends up true only when an update is available and activity.updateType is permitted for
        // it; an available update of a disallowed type gives false and falls through to the later
        // branches.
        boolean isUpdateTypeAllowed;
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
                int updateType = activity.updateType;
                if (updateInfo.isUpdateTypeAllowed(updateType)) {
                    // Request code 11 comes back with the flow's outcome to the activity's
                    // onActivityResult, so the activity must check for that value.
                    appUpdateManager.startUpdateFlowForResult(updateInfo, updateType, activity, 11);
                }
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            if (activity.updateType == AppUpdateType.FLEXIBLE) {
                MainActivity.showInstallSnackbar(activity);
            }
        } else {
            Dialog dialog = new Dialog(activity);
            // The no-title feature has to be requested before setContentView below, because
            // Android rejects feature requests once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // An immediate update makes the dialog non-dismissable.
            dialog.setCancelable(!immediateUpdate);
            dialog.setContentView(R.layout.update_app_custom_dialog_layout);
            // The No button receives the dialog so that, for a non-immediate update, it can
            // dismiss just the dialog.
            dialog.findViewById(R.id.tvNo).setOnClickListener(new UpdateDialogButtonListener(activity, immediateUpdate, dialog));
            dialog.findViewById(R.id.tvYes).setOnClickListener(new MarketClickListener(activity));
            dialog.show();
        }
    }
}
