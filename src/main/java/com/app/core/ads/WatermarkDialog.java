package com.app.core.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import app.ads.AdManager;

import com.miroza.insta9square.R;

/**
 * Offers a rewarded ad that removes the watermark. The reward itself reaches the screen through
 * the dismiss callback it gave AdManager.loadRewardedAd.
 */
public class WatermarkDialog extends Dialog implements View.OnClickListener {

    public WatermarkDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_watermark);
        findViewById(R.id.watermark_watch_ad).setOnClickListener(this);
        findViewById(R.id.watermark_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.watermark_watch_ad) {
            if (AdManager.rewardedAd != null && AdManager.rewardedAd.isLoaded()) {
                AdManager.rewardedAd.show();
            } else {
                // Without a ready ad the watermark stays.
                Toast.makeText(getContext(), R.string.txt_no_ad_ready, Toast.LENGTH_SHORT).show();
            }
        }
        dismiss();
    }
}
