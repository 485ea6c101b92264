// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

/** Rewarded video request: request parcel and ad unit id. */
public final class vf {
    public vf(sl2 request, String adUnitId) {}
}
