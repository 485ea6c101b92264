// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

/** SDK singleton: a is its lock, b the shared rewarded video ad. */
public final class ro2 {
    private static final ro2 INSTANCE = new ro2();

    public final Object a = new Object();
    public xf b;

    private ro2() {}

    public static ro2 a() {
        return INSTANCE;
    }
}
