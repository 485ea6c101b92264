/*
 * Squares a RelativeLayout by measuring its height under the width constraint.
 */
package com.miroza.insta9square.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose height always equals its width.
 */
public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Its children are laid out in that square: an exact width of 500 px gives a 500 x 500
        // layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
