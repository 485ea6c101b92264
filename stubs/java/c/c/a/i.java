// Stand-in for the QuadFlask colour picker library, which no package registry here serves.
// Written from its call sites only; just the members the app uses.
package c.c.a;

/** View ids of the picker. */
public final class i {
    public static final int image_preview = com.miroza.insta9square.R.id.image_preview;

    private i() {}
}
