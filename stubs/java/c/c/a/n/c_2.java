// Stand-in for the QuadFlask colour picker library, which no package registry here serves.
// Written from its call sites only; just the members the app uses.
package c.c.a.n;

import android.content.Context;
import android.graphics.Color;

/** Lightness slider: black at the left, the colour in the middle, white at the right. */
public class c_2 extends a_2 {
    public c_2(Context context) {
        super(context);
        value = 0.5f;
    }

    @Override
    public void setColor(int color) {
        base = color;
        value = 0.5f;
        invalidate();
    }

    @Override
    protected int[] gradient() {
        return new int[]{Color.BLACK, base | 0xFF000000, Color.WHITE};
    }

    @Override
    protected int colorAt(float position) {
        int target = position < 0.5f ? 0 : 255;
        float f = Math.abs(position - 0.5f) * 2;
        return Color.argb(Color.alpha(base), mix(Color.red(base), target, f),
                mix(Color.green(base), target, f), mix(Color.blue(base), target, f));
    }

    private static int mix(int from, int to, float f) {
        return Math.round(from + (to - from) * f);
    }
}
