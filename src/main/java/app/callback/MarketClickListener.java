package app.callback;

import android.content.Intent;
import android.content.pm.PackageManager;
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
        Intent intent = new Intent(Intent.ACTION_VIEW);
        StringBuilder sb = StringHelper.newBuilder("market://details?id=");
        sb.append(activity.getPackageName());
        intent.setData(Uri.parse(sb.toString()));
        // With no match the tap does nothing.
        if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() >= 1) {
            activity.startActivity(intent);
        }
    }
}
