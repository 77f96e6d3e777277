/*
 * Reserves space under RecyclerView items and paints a filled bar of the configured colour into
 * that space. Builder resolves a colour and a pixel size from resources, and build() copies its
 * current values into a new decoration, so later Builder calls do not change decorations already
 * built. getItemOffsets and onDraw both consult hasDivider, so each bar is drawn only where bottom
 * space was reserved, and it fills exactly that space.
 */
package com.torraren.usnapp.views.itemdecorations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given colour and thickness under each item (the last one only with showLastDivider).
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration
{
    /**
     * Colour comes from the Builder; the other paint settings are left at their defaults, so
     * drawRect paints a solid fill.
     */
    private Paint mPaint = new Paint();
    private int mSize;
    private boolean mShowLastDivider;
    private int mLeftMargin;
    private int mRightMargin;

    private HorizontalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.color);
        mSize = builder.size;
        mShowLastDivider = builder.showLastDivider;
        mLeftMargin = builder.leftMargin;
        mRightMargin = builder.rightMargin;
    }

    /**
     * True when the view has an adapter position and is either not the last item or the last one
     * is allowed; a view with no position (NO_POSITION) gets no space and no line. With 5 items
     * and showLastDivider off, positions 0 to 3 qualify and 4 does not.
     */
    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION
                && (mShowLastDivider || position < parent.getAdapter().getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? mSize : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The horizontal extent is the same for every child: inside the parent's padding, then
        // inset by the two margins.
        int left = parent.getPaddingLeft() + mLeftMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - mRightMargin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                // The bar starts below the child's bottom margin and follows translationY, so it
                // moves with items during animations; with bottom 200, margin 8 and translationY
                // 3.4, top is 211 and, with size 2, the bar ends at 213.
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + mSize, mPaint);
            }
        }
    }

    /**
     * Colour and size stay 0 unless their setters are called; a size of 0 reserves no space and
     * draws an empty rectangle.
     */
    public static class Builder
    {
        private Context context;
        private int color;
        private int size;
        private boolean showLastDivider;
        private int leftMargin;
        private int rightMargin;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder colorResId(int colorResId) {
            color = ContextCompat.getColor(context, colorResId);
            return this;
        }

        public Builder sizeResId(int sizeResId) {
            size = context.getResources().getDimensionPixelSize(sizeResId);
            return this;
        }

        public Builder showLastDivider() {
            showLastDivider = true;
            return this;
        }

        /**
         * Unlike colour and size, the margins are raw pixel values, not resource ids.
         */
        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
