// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.d.r;

import android.util.Log;

/** SDK logging. */
public final class e_2 {
    private static final String TAG = "Ads";

    private e_2() {}

    public static void G2(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void M2(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void R2(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
