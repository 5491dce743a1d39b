/*
 * Gives each grid cell offsets that leave room for the lines, then draws those lines over the
 * visible children in onDraw. Both steps ask isLastColumn, which takes the adapter position modulo
 * the GridLayoutManager span count. Any other layout manager counts as one span, so every item is
 * in the last column and gets no right-hand line.
 */
package com.valvalio.haiyibao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid divider: a line under every item and one right of every item except the last column.
 * The line is the theme's list divider unless a drawable is given.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int size;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        // The thickness is the drawable's intrinsic height, raised to 1 px when the drawable
        // reports 0 or less.
        size = Math.max(1, divider.getIntrinsicHeight());
    }

    public DividerGridItemDecoration(Context context, int drawableId) {
        divider = ContextCompat.getDrawable(context, drawableId);
        size = Math.max(1, divider.getIntrinsicHeight());
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean isLastColumn(RecyclerView parent, View child) {
        // For example, position 5 in a 3-span grid gives (5 + 1) % 3 = 0, so it is a last-column
        // item.
        return (parent.getChildAdapterPosition(child) + 1) % getSpanCount(parent) == 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // The bottom line runs size px past the right edge so that it also fills the corner
            // where it meets the vertical line.
            divider.setBounds(left, bottom, right + size, bottom + size);
            divider.draw(c);
            if (!isLastColumn(parent, child)) {
                divider.setBounds(right, top, right + size, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The right offset reserves room for the vertical line except in the last column, and the
        // bottom offset always reserves room for the horizontal line.
        outRect.set(0, 0, isLastColumn(parent, view) ? 0 : size, size);
    }
}
