/*
 * Shows a vertical list of group-purchase goods and opens a goods detail web page when an item is
 * tapped. The flow is onCreate to initView to initData, which creates the adapter, starts the GET
 * request in getData and attaches the adapter to the RecyclerView. When a response arrives, its
 * callback stores the item list in the activity field and hands that same list to the adapter.
 * Taps on a row call back into the activity's onClick with the row's position, which indexes that
 * shared list, so the adapter's data and the field must stay the same object.
 */
package com.valvalio.haiyibao.ui.homeUI;

import ai.eve.util.ELog;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.FreshGroupBean;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.myInterface.RecyclerClickListener;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 生鲜团购页面
 *
 */
public class FreshGroupPurchaseActivity extends BaseTitleActivity implements RecyclerClickListener {
    private RecyclerView rvFreshGroupPurchase;
    private FreshGroupAdapter adapter;
    /**
     * Starts empty and is replaced by the response list. onClick indexes it with adapter
     * positions, so it must hold the same items the adapter shows.
     */
    private ArrayList<FreshGroupBean.ResultDataBean> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_group_purchase);
        setCenterTitle("生鲜团购");
        initView();
        initData();
    }

    private void initView() {
        rvFreshGroupPurchase = (RecyclerView) findViewById(R.id.rvFreshGroupPurchase);
    }

    private void initData() {
        adapter = new FreshGroupAdapter(this);
        list = new ArrayList<>();
        // The adapter already exists here, so the response callback can call setDatas whenever it
        // runs. Until then getItemCount reports zero because the adapter's data is still null.
        getData();
        rvFreshGroupPurchase.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFreshGroupPurchase.setLayoutManager(manager);
        adapter.setListener(this);
    }

    private class FreshGroupAdapter extends RecyclerView.Adapter<FreshGroupAdapter.FreshGroupViewHolder>{
        private ArrayList<FreshGroupBean.ResultDataBean> datas;
        private RecyclerClickListener listener;
        private Context context;

        public void setListener(RecyclerClickListener listener) {
            this.listener = listener;
            notifyDataSetChanged();
        }

        public FreshGroupAdapter(Context context) {
            this.context = context;
        }

        public void setDatas(ArrayList<FreshGroupBean.ResultDataBean> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public FreshGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_fresh_group_purchase, parent, false);
            FreshGroupViewHolder holder = new FreshGroupViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final FreshGroupViewHolder holder, int position) {
            // Stops this holder from being reused for another position, so each row's countdown
            // view stays tied to the item that set its time.
            holder.setIsRecyclable(false);
            FreshGroupBean.ResultDataBean itemModel= datas.get(position);

            Uri imageUri = Uri.parse(itemModel.getGoodsInfoImgId());
            holder.imageBackGround.setImageURI(imageUri);
            holder.tvNumAll.setText("已有"+itemModel.getGrouponNum()+"人参加团购团");
            String title = itemModel.getProductName();
            // Names longer than 12 characters are cut to their first 11 characters plus "...". A
            // 15-character name shows 11 characters and the dots, while a 12-character name is
            // shown whole.
            if(title.length() >12){
                String newTitle = title.substring(0, 11)+ "...";
                holder.tvGoodsTitle.setText(newTitle);
            } else {
                holder.tvGoodsTitle.setText(itemModel.getProductName());
            }
            // Adding 0.5 before the int cast, which truncates, rounds a non-negative price half
            // up. 19.5 becomes 20 and 19.4 becomes 19.
            String pirce = "￥" + (int)(itemModel.getGoodsInfoDiscountPrice() + 0.5);
            holder.tvGoodsPrice.setText(pirce);
            holder.tvGoodsPriceOld.setText("￥" + (int)(itemModel.getWarePrice() + 0.5));
            // setFlags replaces every paint flag with strike-through, which also clears
            // anti-aliasing, so the next line turns that back on.
            holder.tvGoodsPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvGoodsPriceOld.getPaint().setAntiAlias(true);
            holder.joinGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it reflects the row's current place in the layout.
                    int pos = holder.getLayoutPosition();
                    listener.onClick(pos);
                }
            });
            holder.imageBackGround.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    listener.onClick(pos);
                }
            });
            // Hands the countdown view the item's remaining seconds.
            holder.timer.setTime(itemModel.getSecondNum());
        }



        @Override
        public int getItemCount() {
            return datas == null ? 0:datas.size();
        }


        /**
         * Looks up the row's child views once, when the holder is created, so binding only sets
         * values on them.
         */
        class FreshGroupViewHolder extends RecyclerView.ViewHolder{
            SimpleDraweeView imageBackGround;
            TextView tvNumAll;
            TextView tvGoodsTitle;
            TextView tvGoodsPrice;
            TextView tvGoodsPriceOld;
            Button joinGroup;
            FreshGroupPurchaseDownTimer timer;
            public FreshGroupViewHolder(View itemView) {
                super(itemView);
                imageBackGround = (SimpleDraweeView) itemView.findViewById(R.id.imageItemFreshGroup);
                tvNumAll = (TextView) itemView.findViewById(R.id.tvItemFreshGroupNumAll);
                tvGoodsTitle = (TextView) itemView.findViewById(R.id.tvItemFreshGroupTitle);
                tvGoodsPrice = (TextView) itemView.findViewById(R.id.tvItemFreshGroupPrice);
                tvGoodsPriceOld = (TextView) itemView.findViewById(R.id.tvItemFreshGroupPriceOld);
                joinGroup = (Button) itemView.findViewById(R.id.btnItemJoinBuy);
                timer = (FreshGroupPurchaseDownTimer) itemView.findViewById(R.id.freshGroupCountDown);
            }
        }
    }


    /**
     * Sends a GET with no parameters and has the response parsed as FreshGroupBean, the class
     * passed to the listener.
     */
    private void getData(){
        HYBRequestListener hybRequestListener = new HYBRequestListener(this, FreshGroupBean.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                ELog.D("请求生鲜团购成功", response.resultCode);
                FreshGroupBean bean = (FreshGroupBean) response;
                if(bean != null && bean.getResultData() != null){
                    // Casting assumes the result data is an ArrayList. Storing it in the field
                    // keeps onClick's indexes matched to the adapter's rows.
                    list = (ArrayList<FreshGroupBean.ResultDataBean>) bean.getResultData();
                    adapter.setDatas(list);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                // A failure is only logged. The list and the screen keep whatever they held
                // before, which is empty on the first load.
                ELog.D("请求生鲜团购失败",response.resultMsg);
            }
        });
        hybRequestListener.doGet("/app/groupgoodslist.htm", new HashMap<String, String>());
    }

    @Override
    public void onClick(int pos) {
        // The detail page receives the goods id as a string and a fixed shop id of "0", wrapped in
        // a JSDataBean and passed with the bundled asset HTML page to the web view activity.
        HashMap<String, String> map = new HashMap();
        map.put("goodsInfoId", String.valueOf(list.get(pos).getGoodsInfoId()));
        map.put("shopId", "0");
        JSDataBean jsDataBean = new JSDataBean();
        jsDataBean.setHashMap(map);
        BaseWebViewActivity.startWebViewActivity(this, "file:///android_asset/html_new/detail/goodsDetail.html", jsDataBean);
    }
}
