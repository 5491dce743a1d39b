/*
 * Shows the home "recommended for you" grid. On construction it reads the locally cached browsing
 * history, joins the goods ids into a comma string, posts that string to the guess endpoint and
 * puts at most six returned goods into a two-column RecyclerView. initViews fills the data field
 * before it calls getYouLikeData, which sends that field as the request parameter. LikeAdapter
 * binds each item's rounded price, name and image, and a tap on an item opens the goods detail web
 * page for that item's id.
 */
package com.valvalio.haiyibao.widget;

import ai.eve.http.EImageLoader;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.model.LikeGoodResultData;
import com.valvalio.haiyibao.model.LikeGoodsData;
import com.valvalio.haiyibao.model.LikeGoodsInfo;
import com.valvalio.haiyibao.model.LikeGoodsResponse;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.util.Constant;
import com.valvalio.haiyibao.util.Util_File;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 首页"为你推荐"模块
 */
public class HomeLikeRecycleView extends FrameLayout {

    private RecyclerView recyclerView_like;
    private LikeAdapter likeAdapter;
    private Context context;
    /**
     * Comma-joined goods ids from the local history, built once in initViews and reused by every
     * later getYouLikeData call, so history written after construction is not sent by this view.
     */
    private String data;

    public HomeLikeRecycleView(Context context) {
        super(context);
        initViews(context);
    }

    public HomeLikeRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomeLikeRecycleView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        recyclerView_like = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.home_like_layout, this).findViewById(R.id.recyclerView_like);
        recyclerView_like.setLayoutManager(new GridLayoutManager(context, 2));
        //设置间隙
        recyclerView_like.addItemDecoration(new DividerGridItemDecoration(context));
        // Must run before getYouLikeData, because the request sends this value; an empty or
        // missing cache file gives an empty string here.
        data = initData();

        getYouLikeData();
    }

    /**
     * Builds the request value by joining the parsed history ids with commas and no trailing
     * comma, e.g. ids 12, 34 and 56 give "12,34,56", and a single record gives just "12".
     */
    private String initData() {
        String jsonStr = Util_File.readFile(Constant.CACHE_FILE + "/jsonLocalHistoryData");
        List<LikeGoodsInfo> localDataList = getLocalStoryData(jsonStr);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < localDataList.size(); i++) {
            builder.append(localDataList.get(i).goodsInfoId);
            if (i != localDataList.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }


    /**
     * Public so the host can refresh; each response that carries mconfGuess builds a new
     * LikeAdapter and replaces the current one rather than updating it in place.
     */
    public void getYouLikeData() {

        HYBRequestListener listener = new HYBRequestListener(context, LikeGoodsResponse.class, true, true,
                new ResultCallback() {

                    @Override
                    public void onResponse(BaseResponse response) {
                        LikeGoodsResponse likeGoodsResponse = (LikeGoodsResponse) response;
                        LikeGoodResultData resultData = likeGoodsResponse.resultData;
                        LikeGoodsData mconfGuess = resultData.mconfGuess;
                        if (mconfGuess != null) {
                            List<LikeGoodsInfo> requestDatalist = mconfGuess.list;
                            if (requestDatalist != null && requestDatalist.size() != 0) {
                                //若果数据大于六条，则只取六条数据
                                if (requestDatalist.size() > 6)
                                    requestDatalist = requestDatalist.subList(0, 6);
                            }
                            // A null list is handed over as is; getItemCount turns it into 0 rows,
                            // so the grid shows empty rather than failing.
                            likeAdapter = new LikeAdapter(requestDatalist);
                            recyclerView_like.setAdapter(likeAdapter);
                        } else {
                            // The toast only covers a response with no mconfGuess block; a block
                            // with an empty list shows an empty grid without a message.
                            Util_Toast.ShowLongMsg(context, response.resultMsg);
                        }

                    }

                    @Override
                    public void onErrorResponse(BaseResponse response) {
                        Util_Toast.ShowLongMsg(context, response.resultMsg);
                    }
                });
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsInfo", data);
        listener.doPost("/mconfGuess/queryGuess.htm", map);
    }

    /**
     * 获得历史浏览本地商品数据
     */
    private ArrayList<LikeGoodsInfo> getLocalStoryData(String jsonStr) {
        // Records are separated by | and the fields within a record by +, in the order id, image
        // url, name, preferred price and an optional discount price; e.g. "7+a.png+Tea+19.9+15.0"
        // gives id 7 with preferred price 19.9 and discount 15.0.
        ArrayList<LikeGoodsInfo> list = new ArrayList<LikeGoodsInfo>();
        if (TextUtils.isEmpty(jsonStr)) {
            return list;
        } else {
            // "[|]" and "[+]" are character classes, so the regex metacharacters | and + are
            // matched literally.
            String[] jsonData = jsonStr.split("[|]");
            int size = jsonData.length;
            for (int i = 0; i < size; i++) {
                String[] itemJsonData = jsonData[i].split("[+]");
                if (itemJsonData != null) {
                    try {
                        LikeGoodsInfo likeGoodsInfo = new LikeGoodsInfo();
                        // Fields 0 to 3 are required; a short record or a non-numeric id or price (a
                        // name holding a + or |) is skipped.
                        int goodsInfoId = Integer.parseInt(itemJsonData[0]);
                        String imageUrl = itemJsonData[1];
                        String goodsName = itemJsonData[2];
                        double goodsPrice = Double.parseDouble(itemJsonData[3]);
                        // When the fifth field is absent or spelled "null", goodsInfoDiscountPrice
                        // is left unset for this item.
                        if (itemJsonData.length >= 5 && !itemJsonData[4].equals("null")) {
                            likeGoodsInfo.goodsInfoDiscountPrice = Double.parseDouble(itemJsonData[4]);
                        }
                        likeGoodsInfo.goodsInfoPreferPrice = goodsPrice;
                        likeGoodsInfo.goodsInfoId = goodsInfoId;
                        likeGoodsInfo.goodsInfoImgId = imageUrl;
                        likeGoodsInfo.productName = goodsName;

                        list.add(likeGoodsInfo);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    }
                }
            }
        }
        return list;
    }


    /**
     * RecyclerView适配器数据
     */
    private class LikeAdapter extends
            RecyclerView.Adapter<LikeAdapter.LikeViewHolder> implements
            View.OnClickListener {
        /**
         * Holds whatever list the response gave, which may be a subList view or null.
         */
        List<LikeGoodsInfo> list;

        public LikeAdapter(List<LikeGoodsInfo> list) {
            this.list = list;
        }


        /**
         * 更新数据
         */
        private void upData(List<LikeGoodsInfo> list) {
            this.list = list;
            notifyDataSetChanged();
        }


        /**
         * ViewHolder初始化
         */
        @Override
        public LikeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against parent with attachToRoot false, so the RecyclerView attaches the
            // view itself while the grid's layout params still apply.
            View view = LayoutInflater.from(context).inflate(R.layout.item_like_layout, parent, false);
            LikeViewHolder holder = new LikeViewHolder(view);
            //为item注册点击事件
            view.setOnClickListener(this);
            return holder;
        }

        /**
         * ViewHolder绑定数据
         */
        @Override
        public void onBindViewHolder(LikeViewHolder holder, int position) {
            final LikeGoodsInfo itemInfo = list.get(position);
            // Prices round half up to whole units by adding 0.5 and truncating: 19.5 shows "￥20"
            // and 19.4 shows "￥19".
            holder.tv_price.setText("￥" + (int) (itemInfo.goodsInfoPreferPrice + 0.5));
            // The discount overrides the preferred price whenever its text form is not "0.0", so a
            // discount of 15.0 on a 19.9 item shows "￥15".
            if (String.valueOf(itemInfo.goodsInfoDiscountPrice) != null && !String.valueOf(itemInfo.goodsInfoDiscountPrice).equals("0.0")) {
                String discountPrice = "￥" + (int) (itemInfo.goodsInfoDiscountPrice + 0.5);
                holder.tv_price.setText(discountPrice);
            }
            holder.tv_name.setText(itemInfo.productName);
            EImageLoader.loadImage(itemInfo.goodsInfoImgId, holder.iv_icon, R.drawable.ic_default_picture, 0);

            // A new listener is set on each bind, so a recycled holder opens the item it now
            // shows, not the one it was bound to before.
            holder.ll_item_like_main.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<>();
                    // The detail page receives the id through JSDataBean, with the shop id fixed
                    // to "0".
                    map.put("goodsInfoId", itemInfo.goodsInfoId + "");
                    map.put("shopId", "0");
                    JSDataBean jsDataBean = new JSDataBean();
                    jsDataBean.setHashMap(map);
                    BaseWebViewActivity.startWebViewActivity(context, "file:///android_asset/html_new/detail/goodsDetail.html", jsDataBean);
                }
            });

        }

        private void setPrice(TextView tv_price, String price) {
            if (TextUtils.isEmpty(price)) {
                tv_price.setText("");
            }
            tv_price.setText("￥" + price);
        }


        /**
         * 列表总数
         */
        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }


        /**
         * 列表点击事件
         */
        @Override
        public void onClick(View v) {

        }


        class LikeViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_item_like_main;
            private ImageView iv_icon;
            private TextView tv_name;
            private TextView tv_price;

            /**
             * Looks up the four child views once per holder, so binding does not repeat
             * findViewById.
             */
            public LikeViewHolder(View itemView) {
                super(itemView);
                ll_item_like_main = (LinearLayout) itemView.findViewById(R.id.ll_item_like_main);
                iv_icon = (ImageView) itemView.findViewById(R.id.iv_like_icon);
                tv_name = (TextView) itemView.findViewById(R.id.tv_team_name);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            }
        }
    }
}
