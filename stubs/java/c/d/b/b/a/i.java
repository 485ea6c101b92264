// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.a;

import android.content.Context;

/** Interstitial ad. */
public final class i {
    private c_2 listener;

    public i(Context context) {}

    /** Sets the ad unit id. */
    public void d(String adUnitId) {}

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Load request: answered "no ad" to the listener set by then. */
    public void b(e_2 request) {
        // The SDK may deliver an ad. Here every load ends in the failure callback, posted to the
        // main looper, so it arrives only after b returns.
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                NoAd.fail(listener);
            }
        });
    }

    public void c(c_2 adListener) {
        listener = adListener;
    }

    /** Shows the ad; nothing is ever loaded, so nothing to show. */
    public void f() {}
}
