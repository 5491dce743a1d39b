package com.valvalio.haiyibao.libs.pullRefresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView for a PullToRefreshLayout: pulls down at the top of the list and up at its end.
 */
public class PullableRecylerView extends RecyclerView implements Pullable {

    public PullableRecylerView(Context context) {
        super(context);
    }

    public PullableRecylerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRecylerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Pulls down only once the list is scrolled fully to the top.
     */
    @Override
    public boolean canPullDown() {
        // An empty list can be pulled too; it cannot scroll either way.
        return !canScrollVertically(-1);
    }

    /**
     * True at the end of the list, and also when the content fits the view, since it cannot scroll
     * down then.
     */
    @Override
    public boolean canPullUp() {
        return !canScrollVertically(1);
    }
}
