/*
 * Wholesale goods screen built on the base search-goods screen. Each getData call posts the
 * current filters (first-load flag, sort, producing area, category id and search title) to
 * /listYPPF.htm. The response refills the goods list, the producing-area list and the two-column
 * category picker. The filters live in fields; picking an area, picking a right-column category,
 * pulling to refresh and clearing the search box each trigger a new request. The popup shows
 * either the category columns or the area list, depending on the type asked for, and each goods
 * row opens a local HTML detail page with the goods id passed in a JSDataBean.
 */
package com.valvalio.haiyibao.ui.homeUI;

import ai.eve.util.ELog;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.pullRefresh.PullToRefreshLayout;
import com.valvalio.haiyibao.model.GoodsArea;
import com.valvalio.haiyibao.model.GoodsVarietie;
import com.valvalio.haiyibao.model.GoodsVarietieChildInfo;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.model.WholesaleData;
import com.valvalio.haiyibao.model.WholesaleInfo;
import com.valvalio.haiyibao.model.WholesaleList;
import com.valvalio.haiyibao.model.WholesaleResponse;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.util.Util_Density;
import com.valvalio.haiyibao.util.Util_String;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;
import com.valvalio.haiyibao.widget.DividerItemDecoration;
import com.facebook.drawee.view.SimpleDraweeView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class WholesaleActivity extends BaseSearchGoodsActivity {
    /**
     * Stays null until a response carries a list, then is replaced by a new adapter for each such
     * list; the null-list paths check it for this reason.
     */
    private GoodsAdapter goodsAdapter;
    /**
     * True only until the first request is built.
     */
    private boolean isFirst = true;
    /**
     * Set from the area pick; every value except "所有" is sent, including the initial empty string.
     */
    private String productingArea = "";
    private String goodsLeftType;
    /**
     * Search keyword, sent URL-encoded on every request and reset to "" when the search box is
     * cleared.
     */
    private String title = "";
    /**
     * Last non-null variety list from the server, used to find the children of a left-column pick.
     */
    ArrayList<GoodsVarietie> YPPFVarieties;
    /**
     * Category id sent as catIds; an empty string means no category is picked.
     */
    private String rightCatId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("优品批发");
    }

    @Override
    public void getData() {
        // Both callback paths end the pull-to-refresh state first, so the indicator closes whether
        // the request succeeds or fails.
        HYBRequestListener requestListener = new HYBRequestListener(this, WholesaleResponse.class  , new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                rl_goods_content.refreshFinish(PullToRefreshLayout.SUCCEED);
                WholesaleResponse myResponse = (WholesaleResponse) response;
                WholesaleData resultData = myResponse.resultData;

                // Each of the three setters checks its own part of resultData for null, so a
                // partial response updates only the parts it carries.
                if (resultData != null) {
                    setGoodsRecyclerView(resultData);
                    setGoodsArea(resultData);
                    setLeftGoodsTpye(resultData);
                } else {
                    Util_Toast.ShowShortMsg(WholesaleActivity.this, response.resultMsg);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                rl_goods_content.refreshFinish(PullToRefreshLayout.SUCCEED);
                Util_Toast.ShowShortMsg(WholesaleActivity.this, response.resultMsg);

            }
        });

        HashMap<String, String> map = new HashMap<>();
        // The flag is flipped while the first request is built, so every later refresh or filter
        // change sends "false".
        if (isFirst) {
            map.put("isFirst", "true");
            isFirst = false;
        } else {
            map.put("isFirst", "false");

        }

        map.put("sort", sort);

        // Picking "所有" leaves the productingArea key out of the request; any other value is
        // URL-encoded with the platform default charset.
        if (!Util_String.Equal(productingArea, "所有")) {

            map.put("productingArea", URLEncoder.encode(productingArea));
        }
        map.put("catIds", rightCatId);



        // The title key is always present; an empty title encodes to an empty string.
        map.put("title", URLEncoder.encode(title));


        requestListener.doPost("/listYPPF.htm", map);

    }

    /**
     * The left column is filled with the catSeoTitle of each variety, and the right column shows
     * the children of the first variety. A null list from the server keeps the previous
     * YPPFVarieties. An empty list leaves the right column as it is.
     */
    private void setLeftGoodsTpye(WholesaleData resultData) {
        ArrayList<GoodsVarietie> temYppfVarierties = resultData.YPPFVarieties;
        if (temYppfVarierties != null) {
            YPPFVarieties = temYppfVarierties;
            ArrayList<String> varietiesList = new ArrayList<>();
            for (GoodsVarietie goodsVarietie : YPPFVarieties) {
                String catSeoTitle = goodsVarietie.catSeoTitle;
                varietiesList.add(catSeoTitle);
            }
            adapterLeftType.setDatas(varietiesList);
            GoodsVarietie childType = YPPFVarieties.isEmpty() ? null : YPPFVarieties.get(0);
            if (childType != null) {
                ArrayList<GoodsVarietieChildInfo> childTypeList = childType.childCategoryBean;
                if (childTypeList != null) {
                    adapterRightTypeContent.setDatas(childType.childCategoryBean, 1);
                }
            }
        }
    }

    /**
     * Only the first GoodsArea is read: its valueName holds all the area names joined by '|', so
     * "A|B|C" gives three entries. A null or empty list, or an empty name, leaves the area adapter
     * unchanged.
     */
    private void setGoodsArea(WholesaleData resultData) {
        ArrayList<GoodsArea> goodsAreas = resultData.YPPFPlace;
        if (goodsAreas != null) {
            if (goodsAreas.size() > 0) {
                GoodsArea goodsAreaModel = goodsAreas.get(0);
                String areasName = goodsAreaModel.valueName;
                if (!TextUtils.isEmpty(areasName)) {
                    // "[|]" is a character class, so the pipe is matched literally and not as
                    // regex alternation.
                    String[] areas = areasName.split("[|]");
                   ELog.E("areas",areas);
                    goodsAreaAdapter.upData(areas);

                }

            }
        }
    }

    /**
     * A present list gets a new adapter set on the RecyclerView. A missing goodsList or list
     * clears the current adapter's data, or does nothing if no adapter has been made yet.
     */
    private void setGoodsRecyclerView(WholesaleData resultData) {
        WholesaleList goodsList = resultData.goodsList;
        if (goodsList == null) {
            if (goodsAdapter != null) {
                goodsAdapter.upData(null);
            }
        } else {
            ArrayList<WholesaleInfo> list = goodsList.list;
            if (list == null) {
                if (goodsAdapter != null) {
                    goodsAdapter.upData(null);
                }
            } else {
                goodsAdapter = new GoodsAdapter(list);
                recyclerView_goods.setAdapter(goodsAdapter);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The vertical layout and divider are set up once here, while the adapter is swapped on
        // each response.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView_goods.setLayoutManager(manager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, 0, R.drawable.shape_linearlayout_line);
        recyclerView_goods.addItemDecoration(decoration);

        rl_goods_content.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The refresh indicator is closed when the response (or error) arrives.
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }

    @Override
    public void setOnclick() {
        super.setOnclick();
        // This activity receives the area, left-type and right-type picks from the three adapters.
        goodsAreaAdapter.setOnGoodsAreaItemListener(this);
        adapterLeftType.setGoodsTypeItemListener(this);
        adapterRightTypeContent.setOnRIghtGoodsTypeItemListener(this);
        et_search_goods_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only clearing the box triggers a request; non-empty text just updates title for
                // the next request.
                title = et_search_goods_name.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    title = "";
                    getData();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void showPopWindow(int type) {
        super.showPopWindow(type);
        // GOODS_TYPE shows the category columns and hides the areas; any other type does the
        // reverse.
        if (type == GOODS_TYPE) {
            setAreaVisible(false);
            setGoodsTypeVisible(true);
        } else {
            setAreaVisible(true);
            setGoodsTypeVisible(false);
        }
    }

    @Override
    public void onAreaItemClick(String area) {
        // The area is stored before getData so the request carries it; the popup is closed and
        // isChecked reset afterwards.
        productingArea = area;
        getData();
        dismissPopupwindow();
        isChecked =false;
    }

    @Override
    public void OnLeftTypeItemListener(String type) {
        // Shows the children of the first variety whose catSeoTitle equals the picked text. With
        // no match, or with no varieties loaded, the right column is left as it is. A left pick
        // sends no request.
        goodsLeftType = type;
        if (YPPFVarieties != null) {
            for (GoodsVarietie goodsVarietie : YPPFVarieties) {
                String leftType = goodsVarietie.catSeoTitle;
                if (Util_String.Equal(type, leftType)) {
                    ArrayList<GoodsVarietieChildInfo> childList = goodsVarietie.childCategoryBean;
                    adapterRightTypeContent.setDatas(childList, 1);
                    return;
                }
            }

        }
    }

    @Override
    public void OnrightTypeItemListener(int catId) {
        // Choosing the picked category again clears the filter.
        this.rightCatId = Util_String.Equal(rightCatId, "" + catId) ? "" : "" + catId;
        isChecked = false;
        getData();
        dismissPopupwindow();
    }

    /**
     * Binds WholesaleInfo items to rows; a null list shows no rows.
     */
    private class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsHolder> {
        private ArrayList<WholesaleInfo> list;

        public GoodsAdapter(ArrayList<WholesaleInfo> list) {
            this.list = list;
        }

        public void upData(ArrayList<WholesaleInfo> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(WholesaleActivity.this)
                    .inflate(R.layout.item_wholesale_layout, parent, false);
            GoodsHolder holder = new GoodsHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(GoodsHolder holder, int position) {
            // The first item gets a 10dp top margin; a holder recycled to another position loses
            // it again.
            if (position == 0) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.ll_main_wholesale.getLayoutParams();
                params.topMargin = Util_Density.dip2px(WholesaleActivity.this, 10);

            } else {
                ((RecyclerView.LayoutParams) holder.ll_main_wholesale.getLayoutParams()).topMargin = 0;
            }

            final WholesaleInfo itemModel = list.get(position);
            holder.iv_icon.setImageURI(Uri.parse(itemModel.goodsInfoImgId));
            holder.tv_goods_name.setText(itemModel.productName);
            // The span covers only index 0, so only the "￥" sign is drawn at 10 dp while the
            // digits keep the view's own text size.
            String price = "￥" + String.valueOf(itemModel.goodsInfoPreferPrice);
            SpannableString mSpannableString = new SpannableString(price);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(10, true);
            mSpannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_wholesale_price.setText(mSpannableString);

            String subtitle = itemModel.subtitle;
            // The subtitle is split on single spaces, and the sale count is shown only when there
            // are exactly two parts, taking the second. With other shapes no count is shown.
            String[] titles = subtitle.split("[ ]");
            // For example, "X Y" splits into two parts and shows "Y", while "X Y Z" has three
            // parts and shows an empty count.
            if (titles!=null){
                if (titles.length==2){
                    String countSales = titles[1];
                    holder.tv_sale_count.setText(countSales);
                } else {
                    holder.tv_sale_count.setText("");
                }
            }
            holder.ll_main_wholesale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳到详情页面
                    HashMap<String, String> map = new HashMap<>();
                    // shopId and wholeSales are fixed at "0", so only goodsInfoId changes from row
                    // to row; the map reaches the detail page through the JSDataBean.
                    map.put("goodsInfoId", itemModel.goodsInfoId);
                    map.put("shopId","0");
                    map.put("wholeSales","0");
                    JSDataBean jsDataBean = new JSDataBean();
                    jsDataBean.setHashMap(map);
                    BaseWebViewActivity.startWebViewActivity(WholesaleActivity.this, "file:///android_asset/html_new/detail/goodsDetail.html", jsDataBean);
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list, as set by upData(null), counts as zero items.
            return list == null ? 0 : list.size();
        }

        /**
         * The row's views are looked up once per inflated row, so binding only sets their
         * contents.
         */
        class GoodsHolder extends RecyclerView.ViewHolder {
            private TextView tv_goods_name;
            private TextView tv_wholesale_price;
            private TextView tv_sale_count;
            private SimpleDraweeView iv_icon;
            private LinearLayout ll_main_wholesale;


            public GoodsHolder(View itemView) {
                super(itemView);
                ll_main_wholesale = (LinearLayout) itemView.findViewById(R.id.ll_main_wholesale);
                tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
                tv_wholesale_price = (TextView) itemView.findViewById(R.id.tv_wholesale_price);
                tv_sale_count = (TextView) itemView.findViewById(R.id.tv_sale_count);
                iv_icon = (SimpleDraweeView)itemView.findViewById(R.id.iv_icon);

            }
        }
    }
}
