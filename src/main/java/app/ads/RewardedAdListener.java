/*
 * Listener bound to the rewarded ad by AdManager.loadRewardedAd. a0() calls showRewardedAd again
 * for the same activity, and W() flags rewardedAdFailed so later showRewardedAd calls do nothing.
 * g0() runs the dismiss callback when one was given; the other callbacks are empty.
 */
package app.ads;

import android.app.Activity;

import c.d.b.b.g.a.qf;

public final class RewardedAdListener implements c.d.b.b.a.a0.b_2 {

    public final Activity activity;
    public final AdManager.AdDismissCallback dismissCallback;

    public RewardedAdListener(Activity activity, AdManager.AdDismissCallback dismissCallback) {
        this.activity = activity;
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void a0() {
        AdManager.showRewardedAd(activity);
    }

    @Override
    public void f0() {

    }

    @Override
    public void W(int i) {
        AdManager.rewardedAdFailed = true;
    }

    @Override
    public void c0() {

    }

    @Override
    public void x() {

    }

    @Override
    public void z() {

    }

    @Override
    public void d0() {

    }

    @Override
    public void g0(qf item) {
        if (dismissCallback != null)
            dismissCallback.onDismissed();
    }
}
