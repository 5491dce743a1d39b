/*
 * Shows a paged, pull-to-refresh list of comment messages from the message-list endpoint and opens
 * a related screen when an item is tapped. onCreate sends the first page request and then wires
 * the views. The refresh layout's pull-down and load-more callbacks adjust pageNo and call
 * initData again. The response handler in initData either replaces or extends the shared lists
 * field and hands it to the adapter. The isRefreshing and haveMoreData flags decide how the next
 * result is merged and whether load-more sends a request at all.
 */
package com.valvalio.haiyibao.ui.myInfoUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.valvalio.haiyibao.HYBApplication;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.adapter.MessageCommentAdapter;
import com.valvalio.haiyibao.libs.pullRefresh.PullToRefreshLayout;
import com.valvalio.haiyibao.libs.pullRefresh.PullableRecylerView;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.model.MessageCommonDetailModel;
import com.valvalio.haiyibao.model.MessageCommonModel;
import com.valvalio.haiyibao.myInterface.IRecylerViewItemClickListener;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.ui.homeUI.NutritionOrKnowledgeDetailActivity;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论的消息界面
 */
public class MessageCommentActivity extends BaseTitleActivity {

    private PullableRecylerView mCommentRecyler;//评论列表
    private MessageCommentAdapter mCommentAdapter;//评论适配器
    private PullToRefreshLayout mRefreshLayout;
    /**
     * One-based page index sent with each request; reset to 1 on pull-down, raised by load-more
     * and lowered again when a request past page 1 fails.
     */
    private int pageNo = 1;
    /**
     * Page size sent to the server, and also the threshold for deciding whether more pages may
     * exist.
     */
    private int pageSize = 15;
    /**
     * Cleared when a page comes back shorter than pageSize or empty; while false, load-more only
     * shows a toast.
     */
    private boolean haveMoreData = true;
    /**
     * Reused across taps to carry the topicId for the web page; each tap overwrites the key.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    private JSDataBean jsDataBean = new JSDataBean();
    /**
     * Every item loaded so far, in page order; item clicks index into it by adapter position.
     */
    private List<MessageCommonDetailModel> lists = new ArrayList<>();
    /**
     * Set by pull-down and cleared when any reply arrives, so only the reply to a pull-down
     * replaces the list.
     */
    private boolean isRefreshing = false;

    //评论的消息界面
    public static void startMessageComment(Context context) {
        Intent intent = new Intent(context, MessageCommentActivity.class);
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
     * Posts one page request for the current pageNo and pageSize; the refresh argument is only
     * passed through to HYBRequestListener.
     */
    private void initData(boolean refresh) {
        HYBRequestListener requestListener = new HYBRequestListener<MessageCommonModel>(this,
                MessageCommonModel.class, refresh, new ResultCallback<MessageCommonModel>() {
            @Override
            public void onResponse(MessageCommonModel response) {
                MessageCommonModel.MessageModel messageModels = response.resultData;
                List<MessageCommonDetailModel> lists2 = messageModels.list;
                if (lists2 != null && lists2.size() != 0) {
                    // A full page suggests more may follow: with pageSize 15, a reply of 15 items
                    // keeps load-more on, and a reply of 9 turns it off.
                    haveMoreData = lists2.size() >= pageSize;
                    // A pull-down reply makes the new page the whole list; an initial or load-more
                    // reply is appended after the items already shown.
                    if (isRefreshing) {
                        lists.clear();
                        lists = lists2;
                    } else {
                        lists.addAll(lists2);
                    }
                    // Builds the adapter only if none exists; otherwise the merged list is pushed
                    // into the existing one.
                    if (mCommentAdapter == null) {
                        mCommentAdapter = new MessageCommentAdapter(MessageCommentActivity.this, lists);
                        mCommentRecyler.setAdapter(mCommentAdapter);
                    } else {
                        mCommentAdapter.setData(lists);
                    }
                } else haveMoreData = false;
                isRefreshing = false;
                // Each finish acts only in its own state: one ends a pull-down, the other a load-more.
                mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }


            @Override
            public void onErrorResponse(BaseResponse response) {
                isRefreshing = false;
                // A failed load-more (the only request past page 1) asks for the same page again.
                if (pageNo > 1) pageNo--;
                Util_Toast.ShowShortMsg(MessageCommentActivity.this, response.resultMsg);
                mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });
        HashMap<String, String> map = new HashMap<String, String>();
        // The same endpoint serves the other message screens; only this type value differs.
        map.put("type", "3");
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        requestListener.doPost("/app/getMessageList.htm", map);
    }

    private void initView() {
        setCenterTitle("评论");

        mCommentRecyler = (PullableRecylerView) findViewById(R.id.message_base_recyler);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.message_base_refresh_layout);
        mRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Marks the next reply as a replacement and restarts paging at page 1.
                isRefreshing = true;
                pageNo = 1;
                // Restores the default page size for the restarted paging.
                pageSize = 15;
                initData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (haveMoreData) {
                    // Advanced before the request so the call asks for the next page; it is
                    // rolled back if the call fails.
                    pageNo++;
                    initData(true);
                } else {
                    Util_Toast.ShowShortMsg(MessageCommentActivity.this, "没有更多数据了");
                    // Ends the load-more indicator here, because no request is sent to end it.
                    mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }
        });


        // Created without data; because the field is no longer null, later replies go through
        // setData instead of building a new adapter.
        mCommentAdapter = new MessageCommentAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(HYBApplication.mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCommentRecyler.setLayoutManager(layoutManager);
        mCommentRecyler.setAdapter(mCommentAdapter);
        mCommentAdapter.setOnItemClickListener(new IRecylerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Ignores taps before any data has loaded.
                if (lists == null || lists.size() == 0)
                    return;
                MessageCommonDetailModel model = lists.get(position);
                if (model != null) {
                    // replyType picks the target: "0" opens the video detail screen, "2" opens the
                    // topic page in a web view, and "1", "3" or any other value does nothing.
                    switch (model.replyType) {
                        case "0"://进知识/营养视频播放界面
                            // Passes the related id as videoId and the commenter's head image URL
                            // as iconUrl.
                            Intent mIntent = new Intent(MessageCommentActivity.this, NutritionOrKnowledgeDetailActivity.class);
                            mIntent.putExtra("videoId", model.replyRelatedId);
                            mIntent.putExtra("iconUrl", model.createCustomerHead);
                            startActivity(mIntent);
                            break;
                        case "1":

                            break;
                        case "2"://进话题界面
                            hashMap.put("topicId", model.topicId);
                            // The bean is re-filled with the map on every tap, so the web page
                            // gets the current topicId.
                            jsDataBean.setHashMap(hashMap);
                            BaseWebViewActivity.startWebViewActivity(MessageCommentActivity.this,
                                    "file:///android_asset/html_new/discovery/postDetail.html", jsDataBean);
                            break;
                        case "3":
                            break;

                    }

                }
            }
        });
    }

}
