// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

import android.content.Context;

/** Rewarded video ad: a is the remote side, c the lock, d the listener holder. */
public final class xf {
    public final kf a;
    public final Context b;
    public final Object c = new Object();
    public final tf d = new tf();

    public xf(Context context, kf delegate) {
        a = delegate;
        b = context;
    }

    /** Whether an ad is ready to show: never, as nothing loads. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad if loaded; nothing ever is, so this does nothing. */
    public void show() {}
}
