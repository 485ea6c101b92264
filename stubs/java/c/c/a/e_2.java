// Stand-in for the QuadFlask colour picker library, which no package registry here serves.
// Written from its call sites only; just the members the app uses.
package c.c.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import b.b.k.g0;

/**
 * Colour picker view: a grid of swatches, one column per hue (light at the top, dark at the
 * bottom) plus a grey column. Tapping a swatch selects it and marks it with a frame.
 */
public class e_2 extends View {
    /** Wheel types; CIRCLE draws round swatches, FLOWER square ones. */
    public enum a_2 { FLOWER, CIRCLE }

    /** Colours of the slots, shared with the dialog builder. */
    public Integer[] k_2;
    /** Slot being edited. */
    public int l;
    /** Preview row, or null. */
    public LinearLayout y;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float[] hsv = new float[3];
    private final float dp;
    private c.c.a.m.c_2 renderer;
    private int density = 10;
    private int selected = 0xFFFFFFFF;
    private boolean showBorder = true;
    private c.c.a.n.c_2 lightnessSlider;
    private c.c.a.n.b_2 alphaSlider;
    private EditText colorEdit;

    public e_2(Context context) {
        this(context, null);
    }

    public e_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
    }

    public void setRenderer(c.c.a.m.c_2 renderer) {
        this.renderer = renderer;
        invalidate();
    }

    /** Number of hues (columns) and of shades (rows). */
    public void setDensity(int density) {
        this.density = Math.max(2, density);
        requestLayout();
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setLightnessSlider(c.c.a.n.c_2 slider) {
        lightnessSlider = slider;
    }

    public void setAlphaSlider(c.c.a.n.b_2 slider) {
        alphaSlider = slider;
    }

    public void setColorEdit(EditText edit) {
        colorEdit = edit;
    }

    public int getSelectedColor() {
        return selected;
    }

    /** Selects a colour; updateViews also refreshes the sliders, the text field and the preview. */
    public void c(int color, boolean updateViews) {
        selected = color;
        if (k_2 != null && l >= 0 && l < k_2.length) k_2[l] = color;
        if (updateViews) {
            if (lightnessSlider != null) lightnessSlider.setColor(color);
            if (alphaSlider != null) alphaSlider.setColor(color);
            if (colorEdit != null) colorEdit.setText(g0.c0(color, alphaSlider != null));
            for (int n = 0; y != null && n < y.getChildCount(); n++) {
                View child = y.getChildAt(n);
                child.setBackgroundColor(n == l ? 0xFFFFFFFF : 0);
                ImageView image = child.findViewById(i.image_preview);
                if (n == l && image != null) image.setImageDrawable(new ColorDrawable(color));
            }
        }
        invalidate();
    }

    /**
     * Colours here come from fixed grid cells plus a grey column. The QuadFlask picker instead
     * maps hue to angle and saturation to distance from the centre, using the lightness slider's
     * value.
     */
    private int colorAt(int column, int row) {
        if (column == density) {
            int v = Math.round(255f * (density - 1 - row) / (density - 1));
            return Color.rgb(v, v, v);
        }
        float t = (row + 1f) / (density + 1f);
        hsv[0] = 360f * column / density;
        hsv[1] = t < 0.5f ? 2 * t : 1f;
        hsv[2] = t < 0.5f ? 1f : 2 * (1 - t);
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = resolveSize(Math.round(280 * dp), widthSpec);
        setMeasuredDimension(width, resolveSize(width * density / (density + 1), heightSpec));
    }

    /**
     * This stub draws a rectangular grid of swatches, and the renderer only switches between ovals
     * and rectangles. The QuadFlask picker draws a circular colour wheel, and its FLOWER and
     * CIRCLE renderers lay out its circles differently.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (density + 1f), h = getHeight() / (float) density;
        boolean round = renderer != null && renderer.a == a_2.CIRCLE;
        for (int column = 0; column <= density; column++) {
            for (int row = 0; row < density; row++) {
                int color = colorAt(column, row);
                rect.set(column * w + dp, row * h + dp, (column + 1) * w - dp, (row + 1) * h - dp);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                drawCell(canvas, round);
                paint.setStyle(Paint.Style.STROKE);
                if (color == (selected | 0xFF000000)) {
                    paint.setStrokeWidth(3 * dp);
                    paint.setColor(Color.BLACK);
                    drawCell(canvas, round);
                    rect.inset(2 * dp, 2 * dp);
                    paint.setStrokeWidth(1.5f * dp);
                    paint.setColor(Color.WHITE);
                    drawCell(canvas, round);
                } else if (showBorder) {
                    paint.setStrokeWidth(dp / 2);
                    paint.setColor(Color.GRAY);
                    drawCell(canvas, round);
                }
            }
        }
    }

    private void drawCell(Canvas canvas, boolean round) {
        if (round) canvas.drawOval(rect, paint);
        else canvas.drawRect(rect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (!isEnabled() || getWidth() == 0 || getHeight() == 0
                || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP)) {
            return super.onTouchEvent(event);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        int column = Math.max(0, Math.min(density, (int) (event.getX() * (density + 1) / getWidth())));
        int row = Math.max(0, Math.min(density - 1, (int) (event.getY() * density / getHeight())));
        int color = colorAt(column, row);
        if (color != selected) c(color, true);
        if (action == MotionEvent.ACTION_UP) performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
