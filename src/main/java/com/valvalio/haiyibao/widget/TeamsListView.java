package com.valvalio.haiyibao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for a team page: setAdapter measures every item at once, so getRealHeight (the sum
 * of the item heights and dividers) is right straight after it.
 */
public class TeamsListView extends ListView {
    private int height;

    public TeamsListView(Context context) {
        super(context);
    }

    public TeamsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Reset before the null check, so removing the adapter leaves a height of 0 with no
        // padding added.
        height = 0;
        if (adapter == null) {
            return;
        }
        // Before the first layout the width is 0, so rows are measured with no width limit and
        // text does not wrap as it will on screen.
        int widthSpec = getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // With no convertView every row is inflated anew, only to be measured; these are not
            // the views the list shows.
            View item = adapter.getView(i, null, this);
            // As ListView measures a row: its own fixed height if it has one.
            int rowHeight = item.getLayoutParams() == null ? 0 : item.getLayoutParams().height;
            item.measure(widthSpec, rowHeight > 0 ? MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        if (count > 1) {
            // Dividers sit only between rows: 3 rows of 40 px and a 1 px divider give 120 + 2 =
            // 122, plus padding.
            height += getDividerHeight() * (count - 1);
        }
        height += getPaddingTop() + getPaddingBottom();
    }

    public int getRealHeight() {
        return height;
    }
}
