// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

import android.content.Context;

/** Makes request parcels. */
public final class tl2 {
    private tl2() {}

    public static sl2 a(Context context, oo2 request) {
        return new sl2();
    }
}
