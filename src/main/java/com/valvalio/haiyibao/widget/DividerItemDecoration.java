package com.valvalio.haiyibao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines between the items of a linear list. orientation 0 draws horizontal lines under
 * each item (vertical lists), 1 draws vertical lines right of each item (horizontal lists).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Any orientation other than 0 gives vertical lines.
     */
    private static final int HORIZONTAL_LINE = 0;
    private final int orientation;
    private final Drawable divider;
    private final int size;
    /** Inset at both ends of each line, in px. */
    protected int linePadding;

    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        this(orientation, ContextCompat.getDrawable(context, drawableId), 0);
    }

    /**
     * size is the line thickness in px; 0 takes the drawable's intrinsic height (at least 1).
     */
    protected DividerItemDecoration(int orientation, Drawable divider, int size) {
        this.orientation = orientation;
        this.divider = divider;
        // Vertical lines also take the drawable's intrinsic height as their thickness.
        this.size = size > 0 ? size : Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == HORIZONTAL_LINE) {
                // Drawn in the gap getItemOffsets leaves below the child, across the parent's
                // padded width minus linePadding at each end.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft() + linePadding, top,
                        parent.getWidth() - parent.getPaddingRight() - linePadding, top + size);
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop() + linePadding,
                        left + size, parent.getHeight() - parent.getPaddingBottom() - linePadding);
            }
            // The last item gets a line too, matching the offset reserved for it.
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == HORIZONTAL_LINE) {
            // size px is reserved after every item, including the last.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }
}
