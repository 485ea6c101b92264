// Stand-in for the QuadFlask colour picker library, which no package registry here serves.
// Written from its call sites only; just the members the app uses.
package c.c.a.n;

import android.content.Context;
import android.view.View;

/** Lightness slider, shown as a bar of the colour it works on. */
public class c_2 extends View {
    public c_2(Context context) {
        super(context);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    /** The bar has no border to show. */
    public void setShowBorder(boolean showBorder) {
    }
}
