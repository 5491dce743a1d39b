/*
 * Lists "like" messages in pages with pull-to-refresh and load-more, and opens the related topic
 * page in a web view on tap. onCreate requests the first page and then wires the views. The
 * refresh layout's callbacks reset or advance pageNo and call initData again. Each response
 * replaces or extends the lists field depending on isRefreshing, recomputes haveMoreData from the
 * page length, and hands the list to the adapter. Item taps read that same list by position.
 */
package com.valvalio.haiyibao.ui.myInfoUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.valvalio.haiyibao.HYBApplication;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.adapter.MessageLikeAdapter;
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
 * 喜欢的消息界面
 */
public class MessageLikeActivity extends BaseTitleActivity {
    private PullableRecylerView mLikeRecyler;//喜欢列表
    private MessageLikeAdapter recylerAdapter;//喜欢适配器
    private PullToRefreshLayout mRefreshLayout;
    /**
     * One-based page number; set to 1 on pull-down, incremented before a load-more request and
     * decremented if that request fails.
     */
    private  int pageNo = 1;
    private  int pageSize = 15;
    /**
     * Goes false once a page shorter than pageSize, or an empty page, arrives; load-more then
     * stops sending requests.
     */
    private boolean haveMoreData=true;
    /**
     * Reused for every tap; topicId is overwritten each time before the bean is re-filled.
     */
    HashMap<String, String> hashMap=new HashMap<>();
    JSDataBean jsDataBean=new JSDataBean();

    /**
     * All loaded items in order; tap positions index straight into it.
     */
    private   List<MessageCommonDetailModel> lists=new ArrayList<>();
    /**
     * True only between a pull-down and its reply, which then replaces the list instead of
     * appending to it.
     */
    private boolean isRefreshing=false;

    //喜欢的消息界面
    public static void startMessageLike(Context context) {
        Intent intent = new Intent(context, MessageLikeActivity.class);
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
     * Sends one request for pageNo; isRefresh is only handed to HYBRequestListener.
     */
    private void initData(boolean isRefresh) {
        HYBRequestListener reqListener = new HYBRequestListener<MessageCommonModel>(this, MessageCommonModel.class, isRefresh,
                new ResultCallback<MessageCommonModel>() {
                    @Override
                    public void onResponse(MessageCommonModel response) {
                        MessageCommonModel.MessageModel model = response.resultData;
                        List<MessageCommonDetailModel> lists2 = model.list;
                        if (lists2 != null && lists2.size() != 0) {
                            // Initial and load-more replies append; a pull-down reply takes the
                            // new page as the whole list.
                            if (isRefreshing) {
                                lists.clear();
                                lists=lists2;
                            } else {
                                lists.addAll(lists2);
                            }
                            // A full page keeps load-more enabled: with size 15, a reply of 15
                            // gives true and a reply of 7 gives false.
                            haveMoreData=lists2.size() >= pageSize;
                            // Once initView has created the adapter, replies go through setData
                            // instead of building a new one.
                            if (recylerAdapter == null) {
                                recylerAdapter = new MessageLikeAdapter(MessageLikeActivity.this,lists);
                                mLikeRecyler.setAdapter(recylerAdapter);
                            } else {
                                recylerAdapter.setData(lists);
                            }
                        } else haveMoreData = false;
                        isRefreshing = false;
                        // Both finish calls run because the same handler serves pull-down and
                        // load-more replies.
                        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }

                    @Override
                    public void onErrorResponse(BaseResponse response) {
                        isRefreshing = false;
                        // A failed load-more (the only request past page 1) asks for the same page again.
                        if (pageNo > 1) pageNo--;
                        Util_Toast.ShowShortMsg(MessageLikeActivity.this, response.resultMsg);
                        mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }

        );
        HashMap<String, String> map = new HashMap<>();
        // Same endpoint as the other message screens; only the type value differs.
        map.put("type", "4");
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        reqListener.doPost("/app/getMessageList.htm", map);
    }

    private void initView() {
        setCenterTitle("喜欢");
        mLikeRecyler = (PullableRecylerView) findViewById(R.id.message_base_recyler);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.message_base_refresh_layout);

        mRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                isRefreshing = true;
                pageNo = 1;
                // Keeps the page size at its default of 15 for the restarted paging.
                pageSize = 15;
                initData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (haveMoreData) {
                    // Advanced before the request and undone if the request fails.
                    pageNo++;
                    initData(true);
                } else {
                    Util_Toast.ShowShortMsg(MessageLikeActivity.this, "没有更多数据了");
                    // Closes the load-more indicator directly, since no request will close it.
                    mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }
        });
        recylerAdapter = new MessageLikeAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(HYBApplication.mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLikeRecyler.setLayoutManager(layoutManager);
        mLikeRecyler.setAdapter(recylerAdapter);
        recylerAdapter.setOnItemClickListener(new IRecylerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores taps while nothing has loaded.
                if (lists==null  ||  lists.size() == 0 )
                    return;
                MessageCommonDetailModel model = lists.get(position);
                // Every non-null item opens the same post page, keyed by its topicId; no reply
                // type is checked here.
                if (model!=null) {
                    hashMap.put("topicId", model.topicId);
                    jsDataBean.setHashMap(hashMap);
                    BaseWebViewActivity.startWebViewActivity(MessageLikeActivity.this,
                            "file:///android_asset/html_new/discovery/postDetail.html", jsDataBean);
                }
            }
        });
    }
}
