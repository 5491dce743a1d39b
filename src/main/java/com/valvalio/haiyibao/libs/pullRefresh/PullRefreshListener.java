/*
 * Refresh listener that, for both pull-down refresh and load-more, waits 5000 ms and then reports
 * SUCCEED back to the layout without loading anything itself.
 */
package com.valvalio.haiyibao.libs.pullRefresh;

import android.os.Handler;
import android.os.Message;

public class PullRefreshListener implements
        PullToRefreshLayout.OnRefreshListener {

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one (such as the UI thread); refreshFinish then runs on that thread.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Same 5000 ms delay as onRefresh, ending with loadmoreFinish instead.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }

}
