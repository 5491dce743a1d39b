/*
 * Shows a paged list of notification messages with pull-to-refresh and load-more. onCreate sends
 * the request for the first page, then initView sets up the views and the refresh listener. After
 * that, every request comes from onRefresh or onLoadMore, which set pageNo, pageSize and
 * isRefreshing before calling initData. The response callback either replaces or extends lists
 * depending on isRefreshing, passes it to the adapter and closes both indicators. pageNo,
 * haveMoreData, isRefreshing and lists are shared between the listener and the callbacks, which
 * read them when a reply arrives.
 */
package com.valvalio.haiyibao.ui.myInfoUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.valvalio.haiyibao.HYBApplication;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.adapter.MessageNotifiAdapter;
import com.valvalio.haiyibao.libs.pullRefresh.PullToRefreshLayout;
import com.valvalio.haiyibao.libs.pullRefresh.PullableRecylerView;
import com.valvalio.haiyibao.model.MessageCommonDetailModel;
import com.valvalio.haiyibao.model.MessageCommonModel;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageNotifiActivity extends BaseTitleActivity {
    private PullableRecylerView mNotifiRecyler;
    private PullToRefreshLayout mRefreshLayout;
    private MessageNotifiAdapter recylerAdapter;
    /**
     * One-based page index sent as pageNo; only onLoadMore raises it, and only onRefresh sets it
     * back to 1.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * Set by each successful response; onLoadMore checks it before asking for the next page.
     */
    private boolean haveMoreData = true;
    /**
     * Items shown so far; after a refresh it becomes the list object from the response itself, so
     * later pages are appended into that list.
     */
    private List<MessageCommonDetailModel> lists = new ArrayList<>();
    private   boolean  isRefreshing=false;//是否为下拉刷新

    public static void startMessageNotifi(Context context) {
        Intent intent = new Intent(context, MessageNotifiActivity.class);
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
     * Builds the callback and posts type, pageNo and pageSize; the callback reads pageSize and
     * isRefreshing when the reply arrives, not when this method runs.
     */
    private void initData(boolean isRefresh) {
        HYBRequestListener request=new HYBRequestListener(MessageNotifiActivity.this, MessageCommonModel.class, isRefresh, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                MessageCommonModel commonModels= (MessageCommonModel) response ;
                MessageCommonModel.MessageModel resultData=commonModels.resultData;
                List<MessageCommonDetailModel> detailModels=resultData.list ;
                // An empty or missing page ends paging and leaves lists and the adapter as they
                // were.
                if (detailModels==null || detailModels.size()==0){
                    haveMoreData=false;
                }else{
                    // With pageSize 15, a page of 15 items keeps load-more enabled, while a page
                    // of 9 turns it off.
                    haveMoreData=detailModels.size()>=pageSize;//返回条数>=pageSize则可能还有下一页
                    if (isRefreshing){//如果是下拉刷新，先清除数据
                        lists.clear();
                        lists=detailModels;
                    }else{
                        lists.addAll(detailModels);
                    }
                    // A new adapter is built here only if none exists; initView already assigns
                    // one, so once it has run the setData branch is taken.
                    if (recylerAdapter==null){
                        recylerAdapter = new MessageNotifiAdapter(MessageNotifiActivity.this,lists);
                        mNotifiRecyler.setAdapter(recylerAdapter);
                    }else{
                        recylerAdapter.setData(lists);
                    }
                }
                  // Cleared after every successful reply, so only the first reply after a pull
                  // replaces the list.
                  isRefreshing=false;
                //设置刷新完成
                mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                // Both indicators are closed, whichever gesture started the request.
                mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
            @Override
            public void onErrorResponse(BaseResponse response) {
                  // On failure the flag is reset too, and a failed load-more (the only request past
                  // page 1) gives back its increment, so the next one asks for the same page.
                  isRefreshing=false;
                  if (pageNo>1) pageNo--;
                Util_Toast.ShowShortMsg(MessageNotifiActivity.this,response.resultMsg);
                mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                //设置刷新完成
            }
        });
        HashMap<String, String> map=new HashMap<>();
        map.put("type","2");//获取通知信息
        map.put("pageNo",String.valueOf(pageNo)); //页数
        map.put("pageSize",String.valueOf(pageSize));//数量
        // Same endpoint as the asset-message screen, which sends type "1" instead of "2".
        request.doPost("/app/getMessageList.htm",map);
    }

    private void initView() {
        setCenterTitle("通知消息");
         mNotifiRecyler=(PullableRecylerView)findViewById(R.id.message_base_recyler);
         mRefreshLayout=(PullToRefreshLayout)findViewById( R.id.message_base_refresh_layout);
        mRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                isRefreshing=true;
                //下拉，页重新加载为1页
                pageNo=1;
                // Resetting pageSize keeps the haveMoreData check in onResponse against the same
                // page size as the request.
                pageSize=15;
                //下拉刷新
                initData(true);
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
               // When the last page was short or empty, no request is sent; the toast is shown and
               // only the load-more indicator is closed.
               if (haveMoreData){
                   //还有下一页数据，加载下一页
                   pageNo++;
                   // The map built in initData carries the pageNo already raised here, and
                   // onErrorResponse lowers it again if the request fails.
                   initData(true);
               }else{
                   Util_Toast.ShowShortMsg(MessageNotifiActivity.this,"没有更多数据了");
                   mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                   //设置刷新完成
               }
            }
        });
        // An empty adapter is attached so the list has one before the first response arrives.
        recylerAdapter = new MessageNotifiAdapter(this);
        // Vertical list whose layout manager uses the application context from HYBApplication.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(HYBApplication.mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mNotifiRecyler.setLayoutManager(linearLayoutManager);
        mNotifiRecyler.setAdapter(recylerAdapter);
    }

}
