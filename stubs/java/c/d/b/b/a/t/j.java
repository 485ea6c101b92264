// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.a.t;

/** Unified native ad. */
public abstract class j {
    /** Advertiser. */
    public abstract String a();

    /** Call to action. */
    public abstract String b();

    /** Star rating. */
    public abstract Double c();

    /** Called with each loaded native ad. */
    public interface a_2 {
        void b(j ad);
    }
}
