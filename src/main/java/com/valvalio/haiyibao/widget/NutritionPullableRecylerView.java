/*
 * Adds the bottom-edge pull check to the parent list, whose pull-down behaviour is inherited
 * unchanged. canPullUp returns true for an empty list, or when the adapter's last item is on
 * screen with its bottom edge at or above the bottom padding, so a partly hidden last row does not
 * yet allow loading.
 */
package com.valvalio.haiyibao.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The nutrition list: pulls down at the top like DomesticOrForeignFreshRecycler and also pulls
 * up (load more) at the bottom.
 */
public class NutritionPullableRecylerView extends DomesticOrForeignFreshRecycler {

    public NutritionPullableRecylerView(Context context) {
        super(context);
    }

    public NutritionPullableRecylerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NutritionPullableRecylerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullUp() {
        // This cast requires the layout manager to be a LinearLayoutManager or a subclass such as
        // GridLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int count = layoutManager.getItemCount();
        if (count == 0) {
            // 没有item的时候也可以上拉加载
            return true;
        }
        View last = getChildAt(getChildCount() - 1);
        // 滑动到了底部
        return layoutManager.findLastVisibleItemPosition() == count - 1 && last != null
                && last.getBottom() <= getHeight() - getPaddingBottom();
    }
}
