/*
 * Shows a paged list of asset messages with pull-to-refresh and load-more. It requests type "1"
 * from the message-list endpoint. onCreate asks for page 1 and then initView binds the list, the
 * refresh layout and the listener. Pulling resets to page 1 and marks the next reply as a refresh,
 * and loading more raises pageNo if haveMoreData allows it. The reply callback replaces or extends
 * lists, updates the adapter and closes both indicators, and the error callback does the same
 * cleanup and rolls back pageNo.
 */
package com.valvalio.haiyibao.ui.myInfoUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.valvalio.haiyibao.HYBApplication;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.adapter.MessageSalaryAdapter;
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

/**
 *   资产消息 （分页）
 */
public class MessageSalaryActivity extends BaseTitleActivity {

    private PullToRefreshLayout mRefreshLayout;
    private PullableRecylerView mSalaryRecyler;
    private MessageSalaryAdapter recylerAdapter;
    /**
     * Page index sent to the server, starting at 1; raised by onLoadMore and reset by onRefresh.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * Updated only by successful replies and read by onLoadMore to decide whether to request
     * another page.
     */
    private boolean haveMoreData = true;
    /**
     * After a refresh this field holds the reply's own list, and later pages are added into it
     * with addAll.
     */
    private List<MessageCommonDetailModel> lists = new ArrayList<>();
    /**
     * Set only by onRefresh, and cleared by both the success and the error callbacks.
     */
    private   boolean  isRefreshing=false;//是否为下拉刷新



    public static void startMessSalaryActivity(Context context) {
        Intent intent = new Intent(context, MessageSalaryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_reclyer_layout);
        initData(false);
        initView();
    }



    /**
     * Sends one request for the current pageNo and pageSize; the callbacks act on the field values
     * at the time the reply comes back.
     */
    private void initData(boolean isRefresh) {
       HYBRequestListener request=new HYBRequestListener(MessageSalaryActivity.this, MessageCommonModel.class, isRefresh, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                MessageCommonModel commonModels= (MessageCommonModel) response ;
                MessageCommonModel.MessageModel resultData=commonModels.resultData;
                List<MessageCommonDetailModel> detailModels=resultData.list ;
                // A null or empty page stops further load-more and changes neither lists nor the
                // adapter.
                if (detailModels==null || detailModels.size()==0){
                    haveMoreData=false;
                }else{
                    // For example, 15 items against pageSize 15 allows another page, while 4 items
                    // ends paging.
                    haveMoreData=detailModels.size()>=pageSize;//返回条数>=pageSize则可能还有下一页
                    if (isRefreshing){//如果是下拉刷新，先清除数据
                        lists.clear();
                        lists=detailModels;
                    }else{
                        lists.addAll(detailModels);
                    }
                    // Only taken if no adapter exists; initView creates one, so replies that
                    // arrive after it use setData.
                    if (recylerAdapter==null){
                        recylerAdapter = new MessageSalaryAdapter(MessageSalaryActivity.this,lists);
                        mSalaryRecyler.setAdapter(recylerAdapter);
                    }else{
                        recylerAdapter.setData(lists);
                    }
                }
                  // Reset after each successful reply, so a later load-more appends rather than
                  // replaces.
                  isRefreshing=false;
                //设置刷新完成
                mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                // Both indicators are finished regardless of which gesture sent the request.
                mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
            @Override
            public void onErrorResponse(BaseResponse response) {
                  // A failed load-more (the only request past page 1) gives back its increment.
                  isRefreshing=false;
                  if (pageNo>1) pageNo--;
                Util_Toast.ShowShortMsg(MessageSalaryActivity.this,response.resultMsg);
                mRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                //设置刷新完成
            }
        });
        HashMap<String, String> map=new HashMap<>();
        // The same endpoint serves notifications, which send type "2".
        map.put("type","1");//获取资产消息
        map.put("pageNo",String.valueOf(pageNo)); //页数
        map.put("pageSize",String.valueOf(pageSize));//数量
        request.doPost("/app/getMessageList.htm",map);
    }

    private void initView() {
        setCenterTitle("我的资产");
        mSalaryRecyler=(PullableRecylerView)findViewById(R.id.message_base_recyler);
        mRefreshLayout=(PullToRefreshLayout)findViewById( R.id.message_base_refresh_layout);
        mRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                isRefreshing=true;
                //下拉，页重新加载为1页
                pageNo=1;
                // pageSize must stay equal to the value used in the "more data" check in
                // onResponse.
                pageSize=15;
                //下拉刷新
                initData(true);
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // If the previous page was short or empty, no request is made; the user gets a
                // toast and only load-more is closed.
                if (haveMoreData){
                    //还有下一页数据，加载下一页
                    pageNo++;
                    // initData sends the pageNo raised above; on failure onErrorResponse lowers it
                    // back.
                    initData(true);
                }else{
                    Util_Toast.ShowShortMsg(MessageSalaryActivity.this,"没有更多数据了");
                    mRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    //设置刷新完成
                }
            }
        });
        // The list gets an empty adapter so it has one before data arrives.
        recylerAdapter = new MessageSalaryAdapter(this);
        // Vertical layout built with the application context held by HYBApplication.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(HYBApplication.mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSalaryRecyler.setLayoutManager(linearLayoutManager);
        mSalaryRecyler.setAdapter(recylerAdapter);
    }
}
