// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.a;

import android.os.Handler;
import android.os.Looper;

/** Delivers the "no ad" answers on the main thread, as the SDK delivers its callbacks. */
public final class NoAd {
    /** Error code for "no ad to show". */
    public static final int NO_FILL = 3;

    private NoAd() {}

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Tells the listener, if any, that no ad loaded. */
    public static void fail(c_2 listener) {
        if (listener != null) {
            listener.u(new j(NO_FILL));
        }
    }
}
