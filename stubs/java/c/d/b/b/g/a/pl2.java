// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

import c.d.b.b.a.c_2;

/** Carries an ad listener to the native ad loader. */
public final class pl2 {
    public final c_2 a;

    public pl2(c_2 listener) {
        a = listener;
    }
}
