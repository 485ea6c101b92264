// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.a;

import android.content.Context;

import c.d.b.b.g.a.wm2;

/** Native ad loader. */
public final class d_2 {
    public final Context a;
    public final wm2 b;

    public d_2(Context context, wm2 loader) {
        a = context;
        b = loader;
    }
}
