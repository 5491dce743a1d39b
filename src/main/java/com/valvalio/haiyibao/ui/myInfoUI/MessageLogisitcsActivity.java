/*
 * Lists logistics messages page by page with pull-to-refresh and load-more, and opens an order
 * detail web page when one is tapped. onCreate requests page 1 and then wires the recycler,
 * adapter and refresh callbacks. Those callbacks set pageNo and isRefreshing and call initData.
 * Its response replaces or extends the lists field, updates haveMoreData and refreshes the
 * adapter. A failed request past page 1 rolls pageNo back one step, so the same page is asked for
 * next time.
 */
package com.valvalio.haiyibao.ui.myInfoUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.valvalio.haiyibao.HYBApplication;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.adapter.MessLogisRecylerAdapter;
import com.valvalio.haiyibao.libs.pullRefresh.PullToRefreshLayout;
import com.valvalio.haiyibao.libs.pullRefresh.PullableRecylerView;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.model.MessageCommonDetailModel;
import com.valvalio.haiyibao.model.MessageCommonModel;
import com.valvalio.haiyibao.myInterface.IRecylerViewItemClickListener;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 物流消息界面
 */
public class MessageLogisitcsActivity extends BaseTitleActivity {
    private PullableRecylerView mLogisticsRecyler;//物流列表
    private MessLogisRecylerAdapter recylerAdapter;//物流适配器
    /**
     * Static, so the field is shared by all instances of this activity and is reassigned by each
     * initView.
     */
    private static PullToRefreshLayout mRefreshLayout;
    private HashMap<String, String> hashMap = new HashMap<>();
    private JSDataBean jsDataBean = new JSDataBean();
    /**
     * Set by pull-down and cleared by any reply; while true, the next successful reply replaces
     * the list.
     */
    private boolean isRefreshing = false;
    /**
     * One-based page number sent to the server; reset on pull-down and advanced by load-more.
     */
    private  int pageNo = 1;
    private  int pageSize = 15;
    /**
     * Cleared when a reply holds fewer than pageSize items or none; load-more then only shows a
     * toast.
     */
    private boolean haveMoreData=true;
    /**
     * Items loaded so far, in page order; taps are resolved against it by position.
     */
    private   List<MessageCommonDetailModel> lists=new ArrayList<>();
    //物流消息界面
    public static void startLogisitcsActivity(Context context) {
        Intent intent = new Intent(context, MessageLogisitcsActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_reclyer_layout);
        initData(false);
        initView();
    }
    /**
     * Posts one page request built from pageNo and pageSize; isRefresh is passed only to
     * HYBRequestListener.
     */
    private void initData(boolean isRefresh) {
        HYBRequestListener requestListener = new HYBRequestListener<MessageCommonModel>(this, MessageCommonModel.class, isRefresh, new ResultCallback<MessageCommonModel>() {
            @Override
            public void onResponse(MessageCommonModel response) {
                MessageCommonModel.MessageModel messageModels = response.resultData;
                List<MessageCommonDetailModel> lists2 = messageModels.list;
                if (lists2 != null && lists2.size() != 0) {
                    // After a pull-down the new page becomes the whole list; otherwise it is
                    // appended.
                    if (isRefreshing) {
                        lists.clear();
                        lists = lists2;
                    } else {
                        lists.addAll(lists2);
                    }
                    // With pageSize 15, a reply of 15 keeps load-more on, and a reply of 4 turns
                    // it off.
                    haveMoreData=lists2.size() >= pageSize;
                    // Once initView has built the adapter, the list is passed in through setData
                    // instead.
                    if (recylerAdapter == null) {
                        recylerAdapter = new MessLogisRecylerAdapter(MessageLogisitcsActivity.this, lists);
                        mLogisticsRecyler.setAdapter(recylerAdapter);
                    } else {
                        recylerAdapter.setData(lists);
                    }
                } else haveMoreData = false;
                isRefreshing = false;
                // Both are called because this handler answers both pull-down and load-more
                // requests.
                mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                isRefreshing = false;
                // A failed load-more (the only request past page 1) asks for the same page again.
                if (pageNo > 1) pageNo--;
                Util_Toast.ShowShortMsg(MessageLogisitcsActivity.this, response.resultMsg);
                mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });
        HashMap<String, String> map = new HashMap<String, String>();
        // The same endpoint feeds the other message screens; the type value picks which messages
        // come back.
        map.put("type", "0");
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        requestListener.doPost("/app/getMessageList.htm", map);
    }
    private void initView() {
        setCenterTitle("物流通知");

        mLogisticsRecyler = (PullableRecylerView) findViewById(R.id.message_base_recyler);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.message_base_refresh_layout);
        mRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                isRefreshing = true;
                pageNo = 1;
                // Restarts paging from page 1 at the default size.
                pageSize = 15;
                initData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (haveMoreData) {
                    // Advanced before the request and undone on failure.
                    pageNo++;
                    initData(true);
                } else {
                    Util_Toast.ShowShortMsg(MessageLogisitcsActivity.this, "没有更多数据了");
                    // No request follows, so the indicator is closed here.
                    mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }
        });


        recylerAdapter = new MessLogisRecylerAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(HYBApplication.mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLogisticsRecyler.setLayoutManager(layoutManager);
        mLogisticsRecyler.setAdapter(recylerAdapter);
        recylerAdapter.setOnItemClickListener(new IRecylerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps before any data has loaded are ignored.
                if (lists == null || lists.size() == 0)
                    return;
                MessageCommonDetailModel model = lists.get(position);
                if (model!=null) {
                    // The shared map and bean are reused; orderId is overwritten on every tap
                    // before the order page opens.
                    hashMap.put("orderId", model.orderId);
                    jsDataBean.setHashMap(hashMap);
                    BaseWebViewActivity.startWebViewActivity(MessageLogisitcsActivity.this,
                            "file:///android_asset/html_new/order/orderDetail.html", jsDataBean);
                }
            }
        });
    }

}
