/*
 * Listener attached to the interstitial by showFullscreenAdEveryNth. m() calls showInterstitialAd
 * again when showAd is true, then calls the callback; u() only flags interstitialAdFailed and does
 * not call the callback.
 */
package app.ads;

public final class FullscreenAdListener extends c.d.b.b.a.c_2 {
    public final boolean showAd;
    public final AdCompleteListener callback;

    public FullscreenAdListener(boolean showAd, AdCompleteListener callback) {
        this.showAd = showAd;
        this.callback = callback;
    }

    @Override
    public void m() {
        if (showAd) {
            AdManager.showInterstitialAd();
        }
        callback.onComplete();
    }

    @Override
    public void u(c.d.b.b.a.j error) {
        AdManager.interstitialAdFailed = true;
    }
}
