/*
 * Shows one tab of foreign fresh goods. It starts as a vertical list built from the result passed
 * in the fragment arguments; a search swaps it for a two-column grid of results fetched from the
 * server, and an empty search text switches back. All three layout managers add vertical scroll
 * distance to the shared scrollResult, and once it passes 100 in the direction that
 * ForeignFreshActivity.currentIsShow allows, they post a ForeignMissSearchEvent on EventBus. A
 * separate scroll listener calls ForeignFreshActivity's missSearch and showSearch directly. Taps
 * on list images or grid items open a goods detail page in BaseWebViewActivity, and a tap on a
 * row's left image switches the host activity's tab.
 */
package com.valvalio.haiyibao.ui.homeUI;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.adapter.ForeignReuseAdapter;
import com.valvalio.haiyibao.libs.pullRefresh.PullToRefreshLayout;
import com.valvalio.haiyibao.model.ForeignFreshAllModel;
import com.valvalio.haiyibao.model.ForeignFreshReuseModel;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.myInterface.RecyclerClickListener;
import com.valvalio.haiyibao.ui.baseUI.BaseFragment;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.event.ForeignMissSearchEvent;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;
import com.valvalio.haiyibao.widget.DividerGridItemDecoration;
import com.valvalio.haiyibao.widget.DomesticOrForeignFreshRecycler;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as the touch listener of its RecyclerView and as the click listener of the grid
 * adapter, so onTouch and onClick below are reached only through those registrations.
 */
public class ForeignAllFragment extends BaseFragment implements View.OnTouchListener,RecyclerClickListener {




    /**
     * Holds either the list adapter with a linear manager or the search adapter with a grid
     * manager; getSearchData and changeAdapter swap the two together.
     */
    private DomesticOrForeignFreshRecycler mRecyclerView;
    private PullToRefreshLayout refreshLayout;
    private ForeignFreshAdapter adapter;
    /**
     * List rows from the fragment arguments, kept so that an empty search can put them back.
     */
    private ArrayList<ForeignFreshAllModel.ResultDataBean.GoodsListBean.ListBean> datas;
    private ForeignFreshAllModel.ResultDataBean beans;
    private ForeignReuseAdapter reuseAdapter;
    /**
     * Latest search results; onClick indexes this list by the grid position it receives.
     */
    private ArrayList<ForeignFreshReuseModel.ResultDataBean.GoodsListBean.ListBean> reuseDatas;





    /**
     * True while the scroll listener in initView treats the search bar as shown; only that
     * listener reads and flips it.
     */
    private boolean isShowSearch=true;
    /**
     * Running scroll total shared by the three layout managers, positive while counting positive
     * dy and negative while counting negative dy; swapping managers does not reset it.
     */
    private int scrollResult = 0;
    // The scroll listener's own count, apart from the layout managers' scrollResult.
    private int listScrollResult = 0;
    // The search grid's divider, added once and removed again with the grid.
    private DividerGridItemDecoration gridDecoration;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout_ attributes on the inflated top view are not applied.
        View view = inflater.inflate(R.layout.fragment_foreign_fresh,null);
        mRecyclerView = (DomesticOrForeignFreshRecycler) view.findViewById(R.id.rvForeignFresh);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refreshRecyclerView_foreign_fresh);
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView needs the views found in onCreateView, so the order matters; the refresh
        // listener it installs reads adapter and datas only when a refresh happens, after initData
        // has set them.
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /**
     * Lets onClick open only one detail page; it is reset on each resume, so another grid tap
     * works once this fragment is shown again.
     */
    private boolean isOnlyClick = true;
    @Override
    public void onResume() {
        super.onResume();
        isOnlyClick = true;
    }

    /**
     * Builds both adapters and the grid divider, loads the list from the arguments and installs
     * the linear layout; the grid adapter stays off screen until a search reply arrives.
     */
    private void initData() {
        datas = new ArrayList<>();
        reuseDatas = new ArrayList<>();
        beans = new ForeignFreshAllModel().getResultData();
        adapter = new ForeignFreshAdapter(getActivity());
        reuseAdapter = new ForeignReuseAdapter(getActivity());
        gridDecoration = new DividerGridItemDecoration(getActivity());
        // The arguments must hold a ForeignFreshAllModel.ResultDataBean under "AllFragment";
        // without it beans is null and the next line throws.
        beans = (ForeignFreshAllModel.ResultDataBean) getArguments().getSerializable("AllFragment");
        // The list from the model must itself be an ArrayList for this cast to pass.
        datas = (ArrayList<ForeignFreshAllModel.ResultDataBean.GoodsListBean.ListBean>) beans.getGoodsList().getList();
        adapter.setDatas(datas);
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()){
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                // Example while currentIsShow is true: dy values 40, 40 and 30 give 40, 80 and
                // 110; past 100 the event with code 100 is posted and the total returns to 0. A
                // leftover negative total is cleared first so the count starts fresh.
                if(ForeignFreshActivity.currentIsShow && dy>0){
                    if(scrollResult < 0){
                        scrollResult = 0;
                    }
                    scrollResult = scrollResult + dy;
                }
                // While currentIsShow is false only negative dy counts; for example -60 then -50
                // reach -110 and post code 110.
                if(!ForeignFreshActivity.currentIsShow && dy <0){
                    if(scrollResult > 0){
                        scrollResult = 0;
                    }
                    scrollResult = scrollResult + dy;
                }
                if(scrollResult > 100 && ForeignFreshActivity.currentIsShow ){
                    EventBus.getDefault().post(new ForeignMissSearchEvent(100));
                    scrollResult = 0;
                }else if(scrollResult < -100 && !ForeignFreshActivity.currentIsShow){
                    EventBus.getDefault().post(new ForeignMissSearchEvent(110));
                    scrollResult = 0;
                }
                // The count only watches the scroll; the scroll itself still goes to the default
                // handling.
                return super.scrollVerticallyBy(dy, recycler, state);
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Taps on grid items arrive in this fragment's onClick.
        reuseAdapter.setListener(this);
    }

    /**
     * An empty title returns to the stored list; any other title is URL-encoded and sent as a GET
     * to /listFresh.htm with fixed inOrOut and isFirst values, and the grid is shown when the
     * reply arrives. The title must not be null, since its length is read first.
     */
    public void getSearchData(final String title) {//切换搜索
        if(title.length() == 0){
            adapter.setDatas(datas);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity()){
                @Override
                public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                    // Same counting as the list manager in initData.
                    if(ForeignFreshActivity.currentIsShow && dy>0){
                        if(scrollResult < 0){
                            scrollResult = 0;
                        }
                        scrollResult = scrollResult + dy;
                    }
                    if(!ForeignFreshActivity.currentIsShow && dy <0){
                        if(scrollResult > 0){
                            scrollResult = 0;
                        }
                        scrollResult = scrollResult + dy;
                    }
                    if(scrollResult > 100 && ForeignFreshActivity.currentIsShow ){
                        EventBus.getDefault().post(new ForeignMissSearchEvent(100));
                        scrollResult = 0;
                    }else if(scrollResult < -100 && !ForeignFreshActivity.currentIsShow){
                        EventBus.getDefault().post(new ForeignMissSearchEvent(110));
                        scrollResult = 0;
                    }
                    return super.scrollVerticallyBy(dy, recycler, state);
                }
            };
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            // The grid divider must go, or the restored list would keep the grid spacing.
            mRecyclerView.removeItemDecoration(gridDecoration);
            mRecyclerView.setAdapter(adapter);
        }else{
            HYBRequestListener hybRequestListener = new HYBRequestListener(getActivity(), ForeignFreshReuseModel.class,new ResultCallback(){

                @Override
                public void onResponse(BaseResponse response) {
                    // The reply is cast to the model class that was passed to HYBRequestListener
                    // above.
                    ForeignFreshReuseModel bean = (ForeignFreshReuseModel) response;
                    // A null result list leaves the grid adapter and reuseDatas (which onClick
                    // indexes) with their previous data and shows a toast. changeAdapter still
                    // runs in both cases.
                    if(bean.getResultData().getGoodsList().getList() != null){
                        reuseDatas = (ArrayList<ForeignFreshReuseModel.ResultDataBean.GoodsListBean.ListBean>) bean.getResultData().getGoodsList().getList();
                        reuseAdapter.setDatas(reuseDatas);
                    }else{
                        Util_Toast.ShowLongMsg(getActivity(),"未搜索到对应结果");
                    }
                    changeAdapter();
                }

                // An error reply leaves the current layout and adapter as they are.
                @Override
                public void onErrorResponse(BaseResponse response) {

                }
            });
            HashMap<String,String> map = new HashMap<>();
            map.put("inOrOut","1");
            map.put("isFirst","true");
            // URLEncoder.encode(String) uses the platform default charset.
            map.put("title", URLEncoder.encode(title));
            hybRequestListener.doGet("/listFresh.htm",map);
        }
    }
    /**
     * Switches the view to a two-column grid that shows reuseAdapter, counting scroll into
     * scrollResult in the same way as the linear managers.
     */
    private void changeAdapter() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(),2){
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                if(ForeignFreshActivity.currentIsShow && dy>0){
                    if(scrollResult < 0){
                        scrollResult = 0;
                    }
                    scrollResult = scrollResult + dy;
                }
                if(!ForeignFreshActivity.currentIsShow && dy <0){
                    if(scrollResult > 0){
                        scrollResult = 0;
                    }
                    scrollResult = scrollResult + dy;
                }
                if(scrollResult > 100 && ForeignFreshActivity.currentIsShow ){
                    EventBus.getDefault().post(new ForeignMissSearchEvent(100));
                    scrollResult = 0;
                }else if(scrollResult < -100 && !ForeignFreshActivity.currentIsShow){
                    EventBus.getDefault().post(new ForeignMissSearchEvent(110));
                    scrollResult = 0;
                }
                return super.scrollVerticallyBy(dy, recycler, state);
            }
        };
        mRecyclerView.setLayoutManager(manager);
        // The one grid decoration: a later search does not add a second.
        mRecyclerView.removeItemDecoration(gridDecoration);
        mRecyclerView.addItemDecoration(gridDecoration);
        mRecyclerView.setAdapter(reuseAdapter);
    }
    /**
     * Wires the scroll, touch and refresh listeners once; they stay on mRecyclerView across every
     * swap of layout manager and adapter.
     */
    private void initView() {
        datas = new ArrayList<>();
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This listener follows its own isShowSearch flag, not
                // ForeignFreshActivity.currentIsShow, and counts in its own listScrollResult: the
                // layout managers already count each dy in scrollResult.
                if(isShowSearch && dy > 0){
                    if(listScrollResult < 0){
                        listScrollResult = 0 ;
                    }
                    listScrollResult = listScrollResult + dy;
                }
                if(!isShowSearch && dy < 0){
                    if(listScrollResult > 0){
                        listScrollResult = 0;
                    }
                    listScrollResult = listScrollResult + dy;
                }
                // Example: with the search shown, dy 70 then 50 gives 120, so missSearch is
                // called, the flag flips and the count restarts; showing the search again takes
                // more than 100 of negative dy.
                if(listScrollResult > 100 && isShowSearch){
                    ForeignFreshActivity.missSearch();
                    isShowSearch = false;
                    listScrollResult = 0;
                }
                if(listScrollResult < -100 && ! isShowSearch){
                    ForeignFreshActivity.showSearch();
                    isShowSearch = true;
                    listScrollResult = 0;
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // onTouch below reacts to touches on the list itself.
        mRecyclerView.setOnTouchListener(this);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull refresh only rebinds the stored list and reports success at once, with no
                // request. setDatas touches only the list adapter, so while the grid is on screen
                // the visible results stay the same.
                adapter.setDatas(datas);
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the RecyclerView registers this listener, so its id is the one case handled.
        switch (v.getId()){
            case R.id.rvForeignFresh://点击其他
                ForeignFreshActivity.RemoveFocusable();
                break;
        }
        // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls and its
        // items still get their clicks.
        return false;
    }

    /**
     * item里的监听事件之跳转网页详情
     * @param pos
     */
    @Override
    public void onClick(int pos) {
        // A second tap before the next onResume is dropped.
        if(isOnlyClick){
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("goodsInfoId",String.valueOf(reuseDatas.get(pos).getGoodsInfoId()));
            map.put("shopId","0");
            JSDataBean jsDataBean = new JSDataBean();
            jsDataBean.setHashMap(map);

            // The detail page is a bundled asset; the goods id and a shopId of 0 reach it through
            // the map held by JSDataBean.
            BaseWebViewActivity.startWebViewActivity(getActivity(), "file:///android_asset/html_new/detail/goodsDetail.html", jsDataBean);
            isOnlyClick = false;
        }
    }

    /**
     * Row adapter for the list: each row is one ListBean, with a left image and up to two of its
     * production entries on the right.
     */
    class ForeignFreshAdapter extends RecyclerView.Adapter<ForeignFreshAdapter.ViewHolder>{
        private Context context;
        private ArrayList<ForeignFreshAllModel.ResultDataBean.GoodsListBean.ListBean> datas;
        public ForeignFreshAdapter(Context context){
            this.context = context;
        }

        /**
         * Keeps the caller's list itself and redraws all rows; later changes to that list show
         * only after another notify.
         */
        public void setDatas(ArrayList<ForeignFreshAllModel.ResultDataBean.GoodsListBean.ListBean> datas){
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_foreign_fresh,parent,false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Holders are kept out of the recycle pool, so each row binds into its own views.
            holder.setIsRecyclable(false);
            final ForeignFreshAllModel.ResultDataBean.GoodsListBean.ListBean itemModel = datas.get(position);
            Uri imageUri = Uri.parse(itemModel.getImgUrl());
            holder.ivLeft.setImageURI(imageUri);
            // A row with fewer than two entries fills only the top slot and hides the bottom
            // title, price and price icon; the bottom image is left as it was.
            if(itemModel.getProductionInfo().size()<2){//取上面
                String titleTop = itemModel.getProductionInfo().get(0).getGoodsName();
                // Names over six characters are cut; for example, an eight-character name becomes
                // its first six characters followed by "...".
                if(titleTop.length() > 6){
                    titleTop = titleTop.substring(0,6)+"...";
                }
                holder.tvTitleTop.setText(titleTop);
                // Adding 0.5 before the int cast rounds to the nearest whole price: 12.6 shows 13
                // and 12.4 shows 12.
                holder.tvPriceTop.setText(""+(int)(itemModel.getProductionInfo().get(0).getGoodsPrice()+0.5));
                Uri imageTopUri = Uri.parse(itemModel.getProductionInfo().get(0).getGoodsImgUrl());
                holder.ivRightTop.setImageURI(imageTopUri);
                holder.tvTitleBottom.setVisibility(View.INVISIBLE);
                holder.tvPriceBottom.setVisibility(View.INVISIBLE);
                holder.tvPriceBottomIcon.setVisibility(View.INVISIBLE);
            }else{//上下都可以去
                String titleTop = itemModel.getProductionInfo().get(0).getGoodsName();
                if(titleTop.length() > 6){
                    titleTop = titleTop.substring(0,6)+"...";
                }
                holder.tvTitleTop.setText(titleTop);
                holder.tvPriceTop.setText(""+(int)(itemModel.getProductionInfo().get(0).getGoodsPrice()+0.5));
                Uri imageTopUri = Uri.parse(itemModel.getProductionInfo().get(0).getGoodsImgUrl());
                holder.ivRightTop.setImageURI(imageTopUri);

                String titleBottom = itemModel.getProductionInfo().get(1).getGoodsName();
                if(titleBottom.length() > 6){
                    titleBottom = titleBottom.substring(0,6)+"...";
                }
                holder.tvTitleBottom.setText(titleBottom);
                holder.tvPriceBottom.setText(""+(int)(itemModel.getProductionInfo().get(1).getGoodsPrice()+0.5));
                Uri imageBottomUri = Uri.parse(itemModel.getProductionInfo().get(1).getGoodsImgUrl());
                holder.ivRightBottom.setImageURI(imageBottomUri);
            }
            // The position captured at bind time picks the row in datas when the tap happens.
            holder.ivRightTop.setOnClickListener(new View.OnClickListener() {//点击跳转网页 位置一
                @Override
                public void onClick(View v) {
                    HashMap<String,String> map = new HashMap<String,String>();
                    map.put("goodsInfoId",String.valueOf(datas.get(position).getProductionInfo().get(0).getGoodsInfoId()));
                    map.put("shopId","0");
                    JSDataBean jsDataBean = new JSDataBean();
                    jsDataBean.setHashMap(map);

                    BaseWebViewActivity.startWebViewActivity(getActivity(), "file:///android_asset/html_new/detail/goodsDetail.html", jsDataBean);
                }
            });
            holder.ivRightBottom.setOnClickListener(new View.OnClickListener() {//点击跳转网页 位置二
                @Override
                public void onClick(View v) {
                    // Guards single-entry rows, whose bottom slot has no entry 1 to open.
                    if(itemModel.getProductionInfo().size()>1) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("goodsInfoId", String.valueOf(datas.get(position).getProductionInfo().get(1).getGoodsInfoId()));
                        map.put("shopId", "0");
                        JSDataBean jsDataBean = new JSDataBean();
                        jsDataBean.setHashMap(map);
                        BaseWebViewActivity.startWebViewActivity(getActivity(), "file:///android_asset/html_new/detail/goodsDetail.html", jsDataBean);
                    }
                }
            });
            holder.ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host must be ForeignFreshActivity; the row position is passed as the tab
                    // index.
                    ForeignFreshActivity foreignFreshActivity = (ForeignFreshActivity) getActivity();
                    foreignFreshActivity.setCurrentTab(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Before setDatas is first called, the adapter counts as empty.
            return datas==null?0:datas.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            SimpleDraweeView ivLeft,ivRightTop,ivRightBottom;
            TextView tvTitleTop,tvPriceTop,tvTitleBottom,tvPriceBottom,tvPriceBottomIcon;
            /**
             * Views are looked up once per holder and reused on each bind.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ivLeft = (SimpleDraweeView) itemView.findViewById(R.id.ivItemForeignLeft);
                ivRightTop = (SimpleDraweeView) itemView.findViewById(R.id.ivItemForeignRightTop);
                ivRightBottom = (SimpleDraweeView) itemView.findViewById(R.id.ivItemForeignRightBottom);
                tvTitleTop = (TextView) itemView.findViewById(R.id.tvTitleItemForeignFresh);
                tvPriceTop = (TextView) itemView.findViewById(R.id.tvPriceTopItemForeignFresh);
                tvTitleBottom = (TextView) itemView.findViewById(R.id.tvTitleBottomItemForeignFresh);
                tvPriceBottom = (TextView) itemView.findViewById(R.id.tvPriceDownForeign);
                tvPriceBottomIcon = (TextView) itemView.findViewById(R.id.tvPriceDownForeignIcon);
            }
        }
    }

}
