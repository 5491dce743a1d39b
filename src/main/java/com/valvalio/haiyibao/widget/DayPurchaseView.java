/*
 * Home-page widget that inflates a layout holding a countdown, a start-time label and a horizontal
 * product row, then fetches marketing goods as soon as it is constructed. The response drives two
 * parts: its time section sets and starts the countdown and fills the label, and its goods list
 * goes to the inner adapter. When the countdown finishes, its listener calls getMarkingGoods
 * again, so fetching and displaying repeats slot after slot. Tapping the label or the header area
 * opens a local purchase page. Tapping a product opens a local detail page carrying that product's
 * id.
 */
package com.valvalio.haiyibao.widget;

import ai.eve.http.EImageLoader;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.countDownTimer.OnCountDownTimerListener;
import com.valvalio.haiyibao.model.GoodsInfo;
import com.valvalio.haiyibao.model.GoodsListInfo;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.model.MarkingGoodsResponse;
import com.valvalio.haiyibao.model.MarkingGoodsResultData;
import com.valvalio.haiyibao.model.TimeInfo;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.util.HomeDownTimerView;
import com.valvalio.haiyibao.util.Util_Density;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * desc  首页 每日首抢组件
 */
public class DayPurchaseView extends FrameLayout {
    private RelativeLayout rl_all_recommend;
    private HomeDownTimerView downTimeView;
    private TextView tv_start_buy;
    private RecyclerView recyclerView_day_buy;
    /**
     * Stored by initViews and used later for the request, toasts, row inflation and web page
     * launches.
     */
    private Context context;
    private BuyAdapter buyAdapter;

    /**
     * Every constructor funnels into initViews, so the widget starts its first fetch whichever way
     * it is created.
     */
    public DayPurchaseView(Context context) {
        super(context);
        initViews(context);
    }

    public DayPurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DayPurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Builds a GET to the marketing-goods path with null as the second argument, and handles the
     * reply in the callback below.
     */
    public void getMarkingGoods() {
        HYBRequestListener requestListener = new HYBRequestListener(context,MarkingGoodsResponse.class,true,true, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                // The cast relies on the listener having been built with
                // MarkingGoodsResponse.class.
                MarkingGoodsResponse goodsResponse=(MarkingGoodsResponse)response;
                MarkingGoodsResultData markingGoodsResultData = goodsResponse.resultData;
                if(markingGoodsResultData !=null){
                    GoodsInfo goods = markingGoodsResultData.goods;
                    TimeInfo time = markingGoodsResultData.time;
                    if(time!=null){
                        // The server gives seconds and the countdown takes milliseconds, so 90
                        // becomes 90000; the 1000L literal keeps the product in long arithmetic.
                        long downTime = time.second * 1000L;
                        downTimeView.setDownTime(downTime);
                        downTimeView.startDownTimer();
                        // Shows the hour buying opens, so hour 10 gives "10点准时开抢".
                        tv_start_buy.setText(time.hour+"点准时开抢");
                    }else {
                        // Without time data the countdown is left as it was and only the label
                        // changes.
                        tv_start_buy.setText("本时段暂无活动");
                    }
                    // If goods or its list is null, the adapter keeps whatever rows it already
                    // had.
                    if(goods!=null){
                        ArrayList<GoodsListInfo> goodsList = goods.list;
                        if(goodsList!=null){
                            buyAdapter.upData(goodsList);
                        }
                    }

                }else {
                    // A reply with no result data is treated as a failure, and the server message
                    // is shown briefly.
                    Util_Toast.ShowShortMsg(context,response.resultMsg);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                // Error replies show the server message as a long toast.
                Util_Toast.ShowLongMsg(context,response.resultMsg);
            }
        });
        requestListener.doGet("/app/queryMarkingGoods.htm",null);
    }


    /**
     * The context is stored first because the adapter and the request need it; listeners are
     * attached before the first fetch, so the finish callback is in place before any countdown
     * starts.
     */
    private void initViews(Context context) {
        this.context=context;
        // Inflating with this as root attaches the layout to this frame and returns this, so
        // view.findViewById and findViewById search the same tree.
        View view = LayoutInflater.from(context).inflate(R.layout.day_purchase_layout, this);
        tv_start_buy = (TextView) findViewById(R.id.tv_start_buy);
        downTimeView = (HomeDownTimerView) view.findViewById(R.id.downTimeView);

        rl_all_recommend = (RelativeLayout) view.findViewById(R.id.rl_all_recommend);
        recyclerView_day_buy = (RecyclerView) view.findViewById(R.id.recyclerView_day_buy);
        recyclerView_day_buy.setFocusable(false);
        setDivideLine(context);
        buyAdapter = new BuyAdapter();
        recyclerView_day_buy.setAdapter(buyAdapter);
        setOnclick();
        getMarkingGoods();
    }

    /**
     * Puts the items in one horizontal row and adds a divider decoration whose vertical padding is
     * 10dp converted to pixels for the screen density.
     */
    private void setDivideLine(Context context) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_day_buy.setLayoutManager(linearLayoutManager);
        DividerLineItemDecoration dividerLineItemDecoration = new DividerLineItemDecoration(context, 1);

        dividerLineItemDecoration.setVerticalLinePadding(Util_Density.dip2px(context,10));

        recyclerView_day_buy.addItemDecoration(dividerLineItemDecoration);
    }

    private void setOnclick() {
        tv_start_buy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseWebViewActivity.startWebViewActivity(context,"file:///android_asset/html_new/purchase/purchase.html");
            }
        });
        //倒计时的最终回调
        downTimeView.setDownTimerListener(new OnCountDownTimerListener() {
            // Refetching here restarts the countdown with the next slot's time, if the server
            // returns one.
            @Override
            public void onFinish() {
                getMarkingGoods();
            }
        });

        // The header area opens the same purchase page as the start label.
        rl_all_recommend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseWebViewActivity.startWebViewActivity(context,"file:///android_asset/html_new/purchase/purchase.html");
            }
        });
    }

    /**
     * Keeps goodsList null until the first upData; getItemCount then reports 0, so rows are never
     * bound from a null list.
     */
    private class BuyAdapter extends RecyclerView.Adapter<BuyAdapter.BuyViewHolder>{

        private  ArrayList<GoodsListInfo> goodsList;
        public BuyAdapter(ArrayList<GoodsListInfo> goodsList) {
            this.goodsList = goodsList;
        }

        public BuyAdapter() {
        }

        /**
         * Keeps the caller's list reference and redraws every row.
         */
        private void  upData(ArrayList<GoodsListInfo> goodsList){
            this.goodsList=goodsList;
            notifyDataSetChanged();
        }

        @Override
        public BuyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but does not attach, as RecyclerView
            // attaches rows itself.
            View view= LayoutInflater.from(context).inflate(R.layout.item_day_buy,parent,false);
            BuyViewHolder buyViewHolder=new BuyViewHolder(view);
            return buyViewHolder;
        }

        @Override
        public void onBindViewHolder(BuyViewHolder holder, int position) {
            final GoodsListInfo itemGoodsInfo = goodsList.get(position);
            holder.tv_name.setText(itemGoodsInfo.productName);
            // Adding 0.5 before the int cast rounds to the nearest yuan: 12.5 shows ￥13 and 12.4
            // shows ￥12.
            holder.tv_price.setText("￥"+(int)(itemGoodsInfo.goodsInfoPreferPrice+0.5));

            // The discount price overrides the preferred price unless its string form is "0.0"; a
            // discount of 0.0 keeps the preferred price, while 9.6 shows ￥10.
            if(String.valueOf(itemGoodsInfo.goodsInfoDiscountPrice)!=null && !String.valueOf(itemGoodsInfo.goodsInfoDiscountPrice).equals("0.0")){
                holder.tv_price.setText("￥"+(int)(itemGoodsInfo.goodsInfoDiscountPrice+0.5));
            }

            EImageLoader.loadImage(itemGoodsInfo.goodsInfoImgId,holder.iv_icon, R.drawable.ic_default_picture,0);
            holder.ll_purchase_main.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail page receives the goods id as text and a shopId of "0" through
                    // the JSDataBean map.
                    HashMap<String,String> map = new HashMap<String,String>();
                    map.put("goodsInfoId",""+itemGoodsInfo.goodsInfoId);
                    map.put("shopId","0");

                    JSDataBean jsDataBean=new JSDataBean();
                    jsDataBean.setHashMap(map);
                    BaseWebViewActivity.startWebViewActivity(context,"file:///android_asset/html_new/detail/goodsDetail.html",jsDataBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return goodsList==null?0:goodsList.size();
        }
        /**
         * Caches the row's four views; the name text view comes from the tv_team_name id.
         */
        class BuyViewHolder extends RecyclerView.ViewHolder{
            private TextView tv_name;
            private TextView tv_price;
            private ImageView iv_icon;
            private LinearLayout ll_purchase_main;

            public BuyViewHolder(View itemView) {
                super(itemView);
                ll_purchase_main = (LinearLayout) itemView.findViewById(R.id.ll_purchase_main);
                iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                tv_name = (TextView) itemView.findViewById(R.id.tv_team_name);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            }
        }
    }



}
