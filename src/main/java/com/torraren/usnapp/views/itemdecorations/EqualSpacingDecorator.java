package com.torraren.usnapp.views.itemdecorations;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same offset (a dimension resource) on every side of every item.
 */
public class EqualSpacingDecorator extends RecyclerView.ItemDecoration
{
    private int mOffset;

    public EqualSpacingDecorator(Context context, int offsetDimenResId) {
        mOffset = context.getResources().getDimensionPixelSize(offsetDimenResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mOffset, mOffset, mOffset, mOffset);
    }
}
