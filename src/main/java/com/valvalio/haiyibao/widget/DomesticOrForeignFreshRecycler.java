/*
 * RecyclerView that tells a pull-to-refresh container when a downward pull may begin. An upward
 * pull is never allowed, so this list supports only pull-down refresh.
 */
package com.valvalio.haiyibao.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.valvalio.haiyibao.libs.pullRefresh.Pullable;

/**
 * desc  国内 国外 下拉刷新列表
 */
public class DomesticOrForeignFreshRecycler extends RecyclerView implements Pullable  {


    public DomesticOrForeignFreshRecycler(Context context) {
        super(context);
    }

    public DomesticOrForeignFreshRecycler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DomesticOrForeignFreshRecycler(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // The cast requires a LinearLayoutManager to be set; any other manager, or none, makes
        // this call fail.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // Pull is allowed when the list is empty, or when item 0 is the first visible one and its
        // top is not above the list edge; scrolled 5px into item 0, its top is -5 and the result
        // is false.
        if (layoutManager.getItemCount() == 0) {
            // 没有item的时候也可以下拉刷新
            return true;
        } else if (layoutManager.findFirstVisibleItemPosition() == 0 && getChildAt(0).getTop() >= 0) {
            // 滑动到了顶部
            return true;
        } else
            return false;
    }

    @Override
    public boolean canPullUp() {
        return false;
    }
}
