// Stand-in for the QuadFlask colour picker library, which no package registry here serves.
// Written from its call sites only; just the members the app uses.
package c.c.a.n;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import c.c.a.e_2;

/** Horizontal slider over a gradient; dragging it sends the colour at its position to the picker. */
public abstract class a_2 extends View {
    /** Colour the slider works on. */
    protected int base = 0xFFFFFFFF;
    /** Position, 0..1. */
    protected float value;
    private boolean showBorder = true;
    private e_2 picker;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;

    protected a_2(Context context) {
        super(context);
        dp = getResources().getDisplayMetrics().density;
    }

    /** Attaches the picker this slider reports to. */
    public void a(e_2 picker) {
        this.picker = picker;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public abstract void setColor(int color);

    /** Colours across the bar. */
    protected abstract int[] gradient();

    /** Colour at a position. */
    protected abstract int colorAt(float position);

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = getHeight() / 2f, top = getHeight() / 4f, bottom = getHeight() * 3 / 4f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFCCCCCC);
        canvas.drawRect(pad, top, getWidth() - pad, bottom, paint);
        paint.setShader(new LinearGradient(pad, 0, getWidth() - pad, 0, gradient(), null, Shader.TileMode.CLAMP));
        canvas.drawRect(pad, top, getWidth() - pad, bottom, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp);
        if (showBorder) {
            paint.setColor(Color.GRAY);
            canvas.drawRect(pad, top, getWidth() - pad, bottom, paint);
        }
        float x = pad + value * (getWidth() - 2 * pad);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(x, pad, pad * 0.7f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, pad, pad * 0.7f - dp, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (!isEnabled() || getWidth() <= getHeight()
                || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP)) {
            return super.onTouchEvent(event);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        float pad = getHeight() / 2f;
        value = Math.max(0f, Math.min(1f, (event.getX() - pad) / (getWidth() - 2 * pad)));
        invalidate();
        if (picker != null) picker.a(colorAt(value), this);
        if (action == MotionEvent.ACTION_UP) performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
