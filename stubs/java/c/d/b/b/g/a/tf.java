// Stand-in for the Google Mobile Ads SDK, which no package registry here serves.
// No ad ever loads; only the members the app calls.
package c.d.b.b.g.a;

import c.d.b.b.a.a0.b_2;

/** Holds the rewarded video listener. */
public final class tf {
    public b_2 b;
}
