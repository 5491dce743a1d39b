/*
 * Shows the goods of one production area in a two-column grid that can be refreshed by pulling.
 * The area comes from the "Area" argument and is sent as a GET filter; the answer replaces datas
 * and feeds the adapter. Scrolling is counted twice: once in the layout manager, which posts
 * ForeignMissSearchEvent to the activity, and once in a scroll listener, which calls the
 * activity's static missSearch and showSearch. Tapping an item opens its detail page once per
 * resume.
 */
package com.valvalio.haiyibao.ui.homeUI;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.adapter.ForeignReuseAdapter;
import com.valvalio.haiyibao.libs.pullRefresh.PullToRefreshLayout;
import com.valvalio.haiyibao.model.ForeignFreshReuseModel;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.myInterface.RecyclerClickListener;
import com.valvalio.haiyibao.ui.baseUI.BaseFragment;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.util.event.ForeignMissSearchEvent;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;
import com.valvalio.haiyibao.widget.DividerGridItemDecoration;
import com.valvalio.haiyibao.widget.DomesticOrForeignFreshRecycler;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ForeignReuseFragment extends BaseFragment implements View.OnTouchListener,RecyclerClickListener {


    private DomesticOrForeignFreshRecycler mRecyclerView;
    private ForeignReuseAdapter adapter;
    private ArrayList<ForeignFreshReuseModel.ResultDataBean.GoodsListBean.ListBean> datas;
    private ArrayList<ForeignFreshReuseModel.ResultDataBean.GoodsListBean.ListBean> list;
    /**
     * Only the scroll listener's own record of whether the bar is shown; nothing ties it to the
     * activity's currentIsShow.
     */
    private boolean isShowSearch = true;
    private int scrollResult = 0;//计算出滚动的距离
    // The scroll listener's own count: the layout manager already counts each dy in scrollResult.
    private int listScrollResult = 0;
    private String mArea = "";     //用来标志产地
    private PullToRefreshLayout refreshLayout;
    private String title = "";
    /**
     * Stops repeated taps from opening several detail pages; onResume clears the guard.
     */
    private boolean isOnlyClick = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_foreign_fresh, null);
        mRecyclerView = ((DomesticOrForeignFreshRecycler) view.findViewById(R.id.rvForeignFresh));
        refreshLayout = ((PullToRefreshLayout) view.findViewById(R.id.refreshRecyclerView_foreign_fresh));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        initData();
    }

    private void initData() {

        adapter = new ForeignReuseAdapter(getActivity());
        list = new ArrayList<>();
        // The activity sets "Area" on every page it creates, and getData sends it as
        // productingArea.
        mArea = getArguments().getString("Area");
        getData();
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                // This override counts dy in scrollResult, the onScrolled listener below in its
                // own listScrollResult. This one drives the bar through events and the activity's
                // currentIsShow; the other calls the static methods directly and uses the local
                // isShowSearch.
                if (ForeignFreshActivity.currentIsShow){
                    if (dy > 0){
                        if (scrollResult < 0)
                            scrollResult = 0;
                        scrollResult = scrollResult + dy;
                    }
                }

                if (!ForeignFreshActivity.currentIsShow){
                    if (dy < 0){
                        if (scrollResult > 0)
                            scrollResult = 0;
                        scrollResult = scrollResult + dy;
                    }
                }

                if (scrollResult > 100 && ForeignFreshActivity.currentIsShow){
                    EventBus.getDefault().post(new ForeignMissSearchEvent(100));
                    scrollResult = 0;
                }else if (scrollResult < -100 && !ForeignFreshActivity.currentIsShow){
                    EventBus.getDefault().post(new ForeignMissSearchEvent(110));
                    scrollResult = 0;
                }

                // Counting does not change the scroll; the super call performs it as usual.
                return super.scrollVerticallyBy(dy, recycler, state);
            }
        };
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    private void getData() {

        // A refresh keeps the rows shown (and onClick's list) until its answer replaces them.
        if (datas == null)
            datas = new ArrayList<>();
        HYBRequestListener hybRequestListener = new HYBRequestListener(getActivity(), ForeignFreshReuseModel.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                ForeignFreshReuseModel bean = (ForeignFreshReuseModel) response;
                //完成刷新操作
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                if (bean == null || bean.getResultData() == null) {
                    return;
                }else {
                    // onClick indexes into this same list, so rows and taps stay in step after
                    // each refresh.
                    datas = (ArrayList<ForeignFreshReuseModel.ResultDataBean.GoodsListBean.ListBean>) bean.getResultData().getGoodsList().getList();
                    adapter.setDatas(datas);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("inOrOut", "1");
        map.put("productingArea", URLEncoder.encode(mArea));
        map.put("title", URLEncoder.encode(title));
        hybRequestListener.doGet("/listFresh.htm", map);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-arms the tap guard when returning from the detail page.
        isOnlyClick = true;

    }

    private void initView() {

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Example while isShowSearch is true: dy of 60 then 50 gives 60 and 110, which
                // calls missSearch and clears the count. After that, only upward steps (dy < 0)
                // count, until the total drops below -100 and showSearch runs.
                if (isShowSearch){
                    if (dy > 0){
                        if (listScrollResult < 0)
                            listScrollResult = 0;
                        listScrollResult = listScrollResult + dy;
                    }
                }

                if (!isShowSearch){
                    if (dy < 0){
                        if (listScrollResult > 0)
                            listScrollResult = 0;
                        listScrollResult = listScrollResult + dy;
                    }
                }

                if (listScrollResult > 100 && isShowSearch){
                    ForeignFreshActivity.missSearch();
                    isShowSearch = false;
                    listScrollResult = 0;
                }

                if (listScrollResult < -100 && !isShowSearch){
                    ForeignFreshActivity.showSearch();
                    isShowSearch = true;
                    listScrollResult = 0;
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mRecyclerView.setOnTouchListener(this);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                //刷新数据
                getData();

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.rvForeignFresh:
                // Touching the grid drops the search focus; returning false lets the list go on
                // scrolling.
                ForeignFreshActivity.RemoveFocusable();
                break;
        }
        return false;
    }

    @Override
    public void onClick(int pos) {
        // The goods id is taken from datas at the tapped position, shopId is fixed at "0", and
        // both are handed to the detail page in a JSDataBean.
        if (isOnlyClick){
            HashMap<String, String> map = new HashMap<>();
            map.put("goodsInfoId", String.valueOf(datas.get(pos).getGoodsInfoId()));
            map.put("shopId", "0");
            JSDataBean jsDataBean = new JSDataBean();
            jsDataBean.setHashMap(map);
            BaseWebViewActivity.startWebViewActivity(getActivity(), "file:///android_asset/html_new/detail/goodsDetail.html", jsDataBean);
            isOnlyClick = false;
        }
    }
}
