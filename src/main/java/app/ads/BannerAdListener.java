/*
 * Listener that makes a banner AdView visible when z() fires, undoing the INVISIBLE set by
 * AdManager.loadBannerAd.
 */
package app.ads;

import android.view.View;

import com.google.android.gms.ads.AdView;

public final class BannerAdListener extends c.d.b.b.a.c_2 {
    public final AdView adView;

    public BannerAdListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void z() {
        adView.setVisibility(View.VISIBLE);
    }
}
