// Stand-in for the QuadFlask colour picker library, which no package registry here serves.
// Written from its call sites only; just the members the app uses.
package c.c.a.n;

import android.content.Context;
import android.graphics.Color;

/** Alpha slider: transparent at the left, opaque at the right. */
public class b_2 extends a_2 {
    public b_2(Context context) {
        super(context);
        value = 1f;
    }

    @Override
    public void setColor(int color) {
        base = color;
        value = Color.alpha(color) / 255f;
        invalidate();
    }

    @Override
    protected int[] gradient() {
        return new int[]{base & 0xFFFFFF, base | 0xFF000000};
    }

    @Override
    protected int colorAt(float position) {
        return (Math.round(position * 255) << 24) | (base & 0xFFFFFF);
    }
}
