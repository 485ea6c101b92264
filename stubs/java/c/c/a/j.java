// Stand-in for the QuadFlask colour picker library, which no package registry here serves.
// Written from its call sites only; just the members the app uses.
package c.c.a;

/** Layouts of the picker. */
public final class j {
    public static final int color_edit = com.miroza.insta9square.R.layout.color_edit;
    public static final int color_preview = com.miroza.insta9square.R.layout.color_preview;
    public static final int color_selector = com.miroza.insta9square.R.layout.color_selector;

    private j() {}
}
