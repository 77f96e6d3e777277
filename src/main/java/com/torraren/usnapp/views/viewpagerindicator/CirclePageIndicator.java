/*
 * Draws a row of dots, one for each page in the attached ViewPager's adapter, filling the current
 * page's dot in the accent colour and the others in grey. setViewPager detaches from any previous
 * pager, registers this view as the listener, reads the current item and requests a new layout
 * because the dot count may have changed. After that, onPageSelected only updates mCurrentPage and
 * redraws. Until a pager with an adapter is attached the count is 0, so the measured size covers
 * only the padding and the dot radius, and nothing is drawn.
 */
package com.torraren.usnapp.views.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.torraren.usnapp.R;

/**
 * One dot per page of a ViewPager; the current page's dot is drawn in the accent colour.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener
{
    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4dp, so on a screen with density 2 it is 8 px.
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mPagePaint.setColor(Color.GRAY);
        mSelectedPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null)
            mViewPager.removeOnPageChangeListener(this);
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With r = 8 and 3 pages, the content width is (12 - 2) × 8 = 80 px: three dots of 16 px
        // and two gaps of 16 px. The +1 makes up for the cast truncating the float.
        int count = getCount();
        // dots of 2r with 2r gaps
        int width = (int) (getPaddingLeft() + getPaddingRight() + (count > 0 ? (4 * count - 2) * mRadius : 0)) + 1;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0)
            return;
        float totalWidth = (4 * count - 2) * mRadius;
        // Centres the dot row inside the padded area; in a view narrower than the row, this offset
        // goes negative and the row spills past both edges.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Dot centres are 4r apart, starting r in from left; with r = 8 they fall at left+8,
            // left+40 and left+72.
            canvas.drawCircle(left + mRadius + 4 * mRadius * i, cy, mRadius, i == mCurrentPage ? mSelectedPaint : mPagePaint);
        }
    }

    /**
     * Scroll progress is ignored, so the highlight moves in one jump when a page becomes selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
