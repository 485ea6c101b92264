// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

import android.content.Context;

/** Builds the remote side of the rewarded video ad (a kf). */
public final class rm2 {
    public rm2(fm2 factory, Context context, ia adapters) {}

    public Object b(Context context, boolean remote) {
        return new kf();
    }
}
