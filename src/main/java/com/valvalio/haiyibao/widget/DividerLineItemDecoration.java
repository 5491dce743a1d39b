package com.valvalio.haiyibao.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

/**
 * Thin grey 1px divider lines between list items (orientation as in DividerItemDecoration),
 * optionally inset at both ends.
 */
public class DividerLineItemDecoration extends DividerItemDecoration {

    public DividerLineItemDecoration(Context context, int orientation) {
        // Thickness fixed at 1 px because a ColorDrawable has no intrinsic height.
        super(orientation, new ColorDrawable(0xFFE5E5E5), 1);
    }

    /**
     * Insets the top and bottom ends of vertical lines (the left and right ends of horizontal
     * ones) by px.
     */
    public void setVerticalLinePadding(int px) {
        // Takes effect at the next draw; item offsets are not changed.
        linePadding = px;
    }
}
