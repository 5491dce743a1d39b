package com.valvalio.haiyibao.libs.pullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView for a PullToRefreshLayout (home and my-info screens): pulls down when scrolled to the
 * top. It never pulls up, since those screens have nothing to load more.
 */
public class PullableScrollView extends ScrollView implements Pullable {

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * scrollY 0 is the top. Content shorter than the view stays at 0, so it can always be pulled
     * down.
     */
    @Override
    public boolean canPullDown() {
        return getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        return false;
    }
}
