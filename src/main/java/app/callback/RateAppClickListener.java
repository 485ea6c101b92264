/*
 * Rate button of a dialog: opens the Play Store web page for this app's package, records the
 * rating through MainActivity.setRateAsChecked with Boolean.FALSE, and then closes the dialog.
 */
package app.callback;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.miroza.insta9square.activity.MainActivity;

import helper.StringHelper;

public class RateAppClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public RateAppClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        StringBuilder sb = StringHelper.newBuilder("https://play.google.com/store/apps/details?id=");
        sb.append(activity.getPackageName());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString())));
        MainActivity.setRateAsChecked(activity, Boolean.FALSE);
        // The dialog is dismissed only while the activity is not finishing and the dialog is
        // non-null and still shown.
        if (!activity.isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
