// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

import android.graphics.drawable.Drawable;

/** A native ad image. */
public final class x2 {
    public Drawable b;
}
