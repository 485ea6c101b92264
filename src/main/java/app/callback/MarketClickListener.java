package app.callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.miroza.insta9square.activity.MainActivity;

import helper.StringHelper;

/**
 * Opens the store app's details page only if some activity can handle the market link.
 */
public class MarketClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MarketClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Activity hostActivity = activity;
        if (hostActivity == null) {
            throw null;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        StringBuilder sb = StringHelper.newBuilder("market://details?id=");
        sb.append(hostActivity.getPackageName());
        intent.setData(Uri.parse(sb.toString()));
        // Flag 65536 is PackageManager.MATCH_DEFAULT_ONLY; with no match the tap does nothing.
        if (hostActivity.getPackageManager().queryIntentActivities(intent, 65536).size() >= 1) {
            hostActivity.startActivity(intent);
        }
    }
}
