// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

import android.content.Context;

/** Builds a native ad loader builder (a zm2). */
public final class om2 {
    public om2(fm2 factory, Context context, String adUnitId, ia adapters) {}

    public Object b(Context context, boolean remote) {
        return new zm2();
    }
}
