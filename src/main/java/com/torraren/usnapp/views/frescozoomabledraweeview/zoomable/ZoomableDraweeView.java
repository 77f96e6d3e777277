/*
 * Draws the drawee through one Matrix that the gesture callbacks edit: the scale detector and
 * double tap scale it about a focus point, a drag translates it, and limitTranslation clamps the
 * offsets after each change. onDraw concatenates the matrix onto the canvas, so zoom is only a
 * drawing transform. A new controller resets it to identity. While zoomed, or once a second finger
 * lands, the parent is asked not to intercept touches.
 */
package com.torraren.usnapp.views.frescozoomabledraweeview.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.GenericDraweeView;

/**
 * A drawee that zooms: pinch to scale (1x to 3x) about the fingers, double tap to zoom in at the tap
 * or back out, drag to pan while zoomed. The content never leaves the view's bounds.
 */
public class ZoomableDraweeView extends GenericDraweeView
{
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Only scaling and translation are ever applied, with equal x and y scale, so MSCALE_X alone
     * gives the zoom.
     */
    private final Matrix mTransform = new Matrix();
    /**
     * Scratch array reused to read and write matrix entries without allocating on each touch
     * event.
     */
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    /**
     * False by default; when true, a horizontal drag that can move no further hands the gesture
     * back to the parent.
     */
    private boolean mAllowTouchInterceptionWhileZoomed;

    public ZoomableDraweeView(Context context) {
        super(context);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed, jumps straight back to 1x with no animation; otherwise zooms to 2x
                // about the tap point.
                if (isZoomed()) {
                    mTransform.reset();
                    invalidate();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x there is nothing to pan, and during a pinch the scale detector owns the
                // movement; false leaves the drag unhandled.
                if (!isZoomed() || mScaleDetector.isInProgress())
                    return false;
                mTransform.getValues(mValues);
                // Saved before the move so that, after clamping, an unchanged x shows the content
                // is at a horizontal edge.
                float translateX = mValues[Matrix.MTRANS_X];
                // The distances run from the new position back to the old one, so they are negated
                // to follow the finger.
                mTransform.postTranslate(-distanceX, -distanceY);
                limitTranslation();
                mTransform.getValues(mValues);
                // At a horizontal edge the parent (a pager) may take the drag over, if allowed.
                if (mAllowTouchInterceptionWhileZoomed && distanceX != 0 && translateX == mValues[Matrix.MTRANS_X])
                    getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            }
        });
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allowTouchInterceptionWhileZoomed) {
        mAllowTouchInterceptionWhileZoomed = allowTouchInterceptionWhileZoomed;
    }

    @Override
    public void setController(DraweeController draweeController) {
        super.setController(draweeController);
        // Each new image starts unzoomed.
        mTransform.reset();
        invalidate();
    }

    private float getScale() {
        mTransform.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private boolean isZoomed() {
        // Exactly 1 counts as not zoomed, and zoomBy never lets the scale fall below 1.
        return getScale() > 1f;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // The target scale is clamped, not the factor: e.g. at 2.5x a factor of 1.5 would give
        // 3.75, capped to 3, so the matrix is scaled by 3/2.5 = 1.2 about the focus.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        mTransform.postScale(newScale / scale, newScale / scale, focusX, focusY);
        // Scaling about a point near an edge, or zooming out, can uncover empty space, which the
        // clamp removes.
        limitTranslation();
        invalidate();
    }

    private void limitTranslation() {
        mTransform.getValues(mValues);
        float scale = mValues[Matrix.MSCALE_X];
        // x must lie between width*(1-scale) and 0; e.g. width 1000 at 2x allows -1000 to 0, so
        // the content always covers the view, and at 1x only 0 is allowed.
        mValues[Matrix.MTRANS_X] = Math.max(getWidth() * (1 - scale), Math.min(0, mValues[Matrix.MTRANS_X]));
        // Same bound for y, using the height.
        mValues[Matrix.MTRANS_Y] = Math.max(getHeight() * (1 - scale), Math.min(0, mValues[Matrix.MTRANS_Y]));
        mTransform.setValues(mValues);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Claims the gesture before the parent can intercept it: on touch-down when already
        // zoomed, and whenever another finger lands for a pinch.
        if ((action == MotionEvent.ACTION_DOWN && isZoomed()) || action == MotionEvent.ACTION_POINTER_DOWN)
            getParent().requestDisallowInterceptTouchEvent(true);
        // The scale detector sees each event first, so isInProgress is current when onScroll
        // checks it.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        // Always true, so the view receives the rest of the gesture even at 1x.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the transform to this draw, so the canvas is left as it was for
        // any later drawing.
        int saveCount = canvas.save();
        canvas.concat(mTransform);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
