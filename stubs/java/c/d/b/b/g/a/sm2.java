// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

/** SDK globals; b is the client factory. */
public final class sm2 {
    public static final sm2 j = new sm2();

    public final fm2 b = new fm2();

    private sm2() {}
}
