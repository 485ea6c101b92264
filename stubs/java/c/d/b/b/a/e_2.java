// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.a;

import c.d.b.b.g.a.mo2;
import c.d.b.b.g.a.oo2;

/** An ad request. */
public final class e_2 {
    public final oo2 a;

    e_2(a_2 builder) {
        a = new oo2(builder.a);
    }

    /** Request builder. */
    public static final class a_2 {
        final mo2 a = new mo2();

        public e_2 a() {
            return new e_2(this);
        }
    }
}
