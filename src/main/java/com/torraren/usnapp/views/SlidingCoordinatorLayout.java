/*
 * Exposes the horizontal offset as a fraction of the view's width, so a property animator can
 * slide it by whole widths whatever its size; e.g. with width 1080, setXFraction(-1) sets x to
 * -1080.
 */
package com.torraren.usnapp.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A CoordinatorLayout that an objectAnimator on "xFraction" can slide by a fraction of its width.
 */
public class SlidingCoordinatorLayout extends CoordinatorLayout
{
    public SlidingCoordinatorLayout(Context context) {
        super(context);
    }

    public SlidingCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getXFraction() {
        int width = getWidth();
        // Before layout the width is 0, and 0 is returned instead of dividing by zero.
        return width == 0 ? 0 : getX() / width;
    }

    public void setXFraction(float xFraction) {
        // Before layout the width is 0, so any fraction puts x at 0.
        setX(getWidth() * xFraction);
    }
}
