/*
 * Shows a list of coupons whose code status is "1" and pages it in steps of five through pull
 * gestures. When the arguments carry where == 1, onViewCreated filters the passed model down to
 * status "1" entries and shows at most the first five; otherwise the list starts empty. A
 * pull-down resets pageNo to 1, and getData replaces the adapter's rows with the first page. A
 * pull-up advances pageNo, and AddData appends the next page. Both requests post type "1" to
 * /customer/getcoupons.htm, and the inner CouponRvAdapter binds each row's price, condition, scope
 * and date range.
 */
package com.valvalio.haiyibao.ui.myInfoUI;

import ai.eve.util.ELog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.pullRefresh.PullToRefreshLayout;
import com.valvalio.haiyibao.libs.pullRefresh.PullableRecylerView;
import com.valvalio.haiyibao.model.CouponModel;
import com.valvalio.haiyibao.ui.baseUI.BaseFragment;
import com.valvalio.haiyibao.util.Util_Date;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

/*
* 待使用优惠券 fragment
* */
public class CouponNotUseFragment extends BaseFragment {
    /**
     * Read from the arguments in onViewCreated; only the value 1 makes the fragment load rows from
     * a passed model instead of starting empty.
     */
    private int where;
    private PullableRecylerView mRecyclerView;
    private CouponRvAdapter adapter;
    /**
     * Page number sent with each request, shared by getData and AddData, which both read it while
     * building their parameters. It starts at 1, a pull-down resets it to 1, a pull-up raises it,
     * and a failed pull-up request lowers it again.
     */
    private int pageNo=1;
    private CouponModel.ResultDataBean resultBean;
    /**
     * Holds the status "1" entries filtered from the passed model; when there are five or fewer,
     * this very list becomes the adapter's data, so later appends also land in it.
     */
    private ArrayList<CouponModel.ResultDataBean.PbBean.ListBean> listNotUse;
    private PullToRefreshLayout refreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_not_use,null);
        mRecyclerView = (PullableRecylerView) view.findViewById(R.id.rvCouponNotUse);
        refreshLayout= (PullToRefreshLayout) view.findViewById(R.id.refreshRecyclerView_coupon);
        // Created here, before onViewCreated runs, so the argument handling there can already hand
        // rows to it.
        adapter = new CouponRvAdapter(getContext());
        // Placeholder that onViewCreated overwrites with the bundled model when where is 1.
        resultBean=new CouponModel.ResultDataBean();
        listNotUse=new ArrayList<>();
        mRecyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Must run after refreshLayout is looked up above, since the listener registration
        // dereferences that field.
        setOnRefresh();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the bundle set on the fragment; a missing "where" key reads as 0, which leaves the
        // list empty until a pull gesture loads it.
        Bundle bundle = getArguments();//获得where
        where=bundle.getInt("where");
        if(where==1){
            // The model arrives as a Serializable under the key "couponNotUse"; a null result
            // skips the whole block and keeps the empty list.
            resultBean= (CouponModel.ResultDataBean) bundle.getSerializable("couponNotUse");//获得传入的model
            if(resultBean!=null){
                listNotUse.clear();
                // Keeps only entries whose code status is "1", in the model's order; the model's
                // own list is left untouched.
                for (int i = 0; i < resultBean.getPb().getList().size(); i++) {
                    if (resultBean.getPb().getList().get(i).getCodeStatus().equals("1")) {
                        listNotUse.add(resultBean.getPb().getList().get(i));
                    }
                }
                // Caps the first display at five rows: with 3 matching entries all 3 are shown,
                // and with 8 only the first five are shown. With 0 matches setDatas is not called
                // and the adapter stays empty.
                if(listNotUse.size()>0&&listNotUse.size()<6){
                    adapter.setDatas(listNotUse);
                }else if(listNotUse.size()>5){
                    // A new list is built for the capped case, so listNotUse keeps all matching
                    // entries while the adapter holds only the first five.
                    ArrayList<CouponModel.ResultDataBean.PbBean.ListBean> listNewNotUse=new ArrayList<>();
                    for (int i = 0; i < 5; i++) {
                        listNewNotUse.add(listNotUse.get(i));
                    }
                    adapter.setDatas(listNewNotUse);
                }
            }
        }
    }
    //假脱拉刷新
    private void setOnRefresh() {
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to 1 before getData makes a pull-down always fetch the first page,
                // whatever pages were loaded before.
                pageNo=1;
                getData();
                // Runs right after the request is sent, not in its callback, so the indicator
                // closes with SUCCEED before the response arrives, whatever that response holds.
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The counter advances even if the request returns nothing, and a following
                // pull-up then asks for the next page number; a failed request gives it back.
                pageNo++;
                AddData();
                // Also closed at once; the appended rows appear later, when AddData's callback
                // runs.
                refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

            }
        });
    }

    //添加数据方法
    private void AddData() {
        // The response is parsed as CouponModel; the callback receives it as a BaseResponse and
        // casts it back to that type.
        HYBRequestListener hybRequestListener = new HYBRequestListener(getActivity(), CouponModel.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                CouponModel couponModel = (CouponModel) response;

                // Every level is checked for null and the list for emptiness, so a page with no
                // coupons leaves the adapter's rows unchanged.
                if (couponModel.getResultData() != null &&
                        couponModel.getResultData().getPb() != null && couponModel.getResultData().getPb().getList() != null &&
                        couponModel.getResultData().getPb().getList().size() > 0) {
                    // The list is cast to ArrayList because addDatas takes that type.
                    ArrayList<CouponModel.ResultDataBean.PbBean.ListBean> model = (ArrayList<CouponModel.ResultDataBean.PbBean.ListBean>) couponModel.getResultData().getPb().getList();
                    adapter.addDatas(model);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                ELog.D("error", response.resultMsg);
                // For example, if page 3 fails, pageNo drops back to 2 and the next pull-up asks
                // for page 3 again.
                pageNo--;
            }
        });
        //POST请求参数
        HashMap<String, String> map = new HashMap<>();
        // Type "1" is the same value as the code status this fragment filters for in
        // onViewCreated; getData sends it too.
        map.put("type", "1");
        //上传分页参数
        map.put("pageNo", String.valueOf(pageNo));
        // Page size 5 is the same count as the cap applied to the bundled rows in onViewCreated.
        map.put("pageSize", "5");
        hybRequestListener.doPost("/customer/getcoupons.htm", map);
    }
    //下拉获取数据方法
    private void getData() {
        // Sends the same request as AddData, but on success it replaces the rows instead of
        // appending them, and on error it leaves pageNo at 1.
        HYBRequestListener hybRequestListener = new HYBRequestListener(getActivity(), CouponModel.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                CouponModel couponModel = (CouponModel) response;

                if (couponModel.getResultData() != null &&
                        couponModel.getResultData().getPb() != null && couponModel.getResultData().getPb().getList() != null &&
                        couponModel.getResultData().getPb().getList().size() > 0) {
                    ArrayList<CouponModel.ResultDataBean.PbBean.ListBean> model = (ArrayList<CouponModel.ResultDataBean.PbBean.ListBean>) couponModel.getResultData().getPb().getList();
                    // Replaces all rows with the first page; setDatas keeps this list itself, so
                    // later appends go into it.
                    adapter.setDatas(model);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                ELog.D("error", response.resultMsg);
            }
        });
        //POST请求参数
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        //上传分页参数
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", "5");
        hybRequestListener.doPost("/customer/getcoupons.htm", map);
    }

    //recyclerView adapter
    class CouponRvAdapter extends RecyclerView.Adapter<CouponRvAdapter.ViewHolder> {
        /**
         * Null until setDatas or addDatas runs; getItemCount reports 0 while it is null.
         */
        private ArrayList<CouponModel.ResultDataBean.PbBean.ListBean> datas;
        private Context context;
        /**
         * Overwritten for each bound row and read only within onBindViewHolder.
         */
        private String mCouponRulesType;//判断优惠券类型

        /**
         * Keeps the passed list itself rather than a copy, then redraws every row.
         */
        public void setDatas(ArrayList<CouponModel.ResultDataBean.PbBean.ListBean> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        /**
         * Creates the list on first use, so appending works before any setDatas call. The entries
         * are added to whatever list is held, which may be one handed in through setDatas.
         */
        public void addDatas(ArrayList<CouponModel.ResultDataBean.PbBean.ListBean> datas) {
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }

        public CouponRvAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent with attachToRoot false, so the item gets the RecyclerView's
            // layout parameters while the RecyclerView does the attaching.
            View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_recyclerview, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CouponModel.ResultDataBean.PbBean.ListBean itemModel = datas.get(position);
            //判断优惠券优惠规则类型
            mCouponRulesType = itemModel.getCouponRulesType();
            // Stays 0 when the rules type is neither "1" nor "2"; in that case neither the
            // condition nor the price text is set here.
            int price = 0;
            // For type "1" the down price fills both texts; a down price of 10 gives "直降10元" and a
            // price of "10".
            if (mCouponRulesType.equals("1")) {//直降金额

                holder.condition.setText("直降" + itemModel.getCouponStraightDown().getDownPrice() +"元");
                price = itemModel.getCouponStraightDown().getDownPrice();
                holder.price.setText(String.valueOf(price));
            }
            // For type "2" the condition uses getFullPrice and the price uses getReductionPrice;
            // full price 100 and reduction 20 give "满100元可用" and "20".
            if (mCouponRulesType.equals("2")) {//满减金额
                holder.condition.setText("满" + itemModel.getCouponFullReduction().getFullPrice() +"元可用");
                price = itemModel.getCouponFullReduction().getReductionPrice();
                holder.price.setText(String.valueOf(price));
            }
            holder.type.setText(itemModel.getCouponName());
            // The status text is set only for code status "1"; other statuses leave useSituation
            // unchanged here.
            if(itemModel.getCodeStatus().equals("1")){
                holder.useSituation.setText("未使用");
            }
            //根据优惠券使用范围显示不同List
            if (itemModel.getGclist() != null && itemModel.getGclist().size() > 0) {
                // The scope lists are tried in the order category, brand, goods; the first
                // non-empty one decides the text, and only its first entry is named.
                String content = "仅限" + itemModel.getGclist().get(0).getCatName() + "分类使用";
                // Text longer than 18 characters is cut to its first 18 plus "...". For example,
                // 20 characters become 18 + "..." = 21. A length of exactly 18 is shown whole.
                if (content.length() > 18) {
                    content = content.substring(0, 18) + "...";
                }
                holder.limiting.setText(content);
            } else if (itemModel.getGblist() != null && itemModel.getGblist().size() > 0) {
                String content = "仅限" + itemModel.getGblist().get(0).getBrandName() + "品牌使用";
                // Same 18-character cut as the category text above.
                if (content.length() > 18) {
                    content = content.substring(0, 18) + "...";
                }
                holder.limiting.setText(content);
            } else if (itemModel.getGplist() != null && itemModel.getGplist().size() > 0) {
                String content = "仅限" + itemModel.getGplist().get(0).getGoodsInfoName() + "商品使用";
                if (content.length() > 18) {
                    content = content.substring(0, 18) + "...";
                }
                holder.limiting.setText(content);
            } else {
                // Used when all three scope lists are null or empty.
                holder.limiting.setText("全商城通用");
            }
            // Formats the start and end times with the pattern yyyy-MM-dd and joins them with "至".
            holder.date.setText(Util_Date.longToDate(itemModel.getCouponStartTime(),"yyyy-MM-dd") + "至" + Util_Date.longToDate(itemModel.getCouponEndTime(),"yyyy-MM-dd"));
        }

        @Override
        public int getItemCount() {
            // Reports 0 before any data arrives, so binding is never requested against a null
            // list.
            return datas == null ? 0 : datas.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Looked up once per holder in the constructor, so binding only has to set text.
             */
            TextView price, condition, type, useSituation, limiting, date;

            public ViewHolder(View itemView) {
                super(itemView);
                price = (TextView) itemView.findViewById(R.id.tvCouponPrice);
                condition = (TextView) itemView.findViewById(R.id.tvUseCondition);
                type = (TextView) itemView.findViewById(R.id.tvCouponType);
                useSituation = (TextView) itemView.findViewById(R.id.tvUseSituation);
                limiting = (TextView) itemView.findViewById(R.id.tvLimitingCondition);
                date = (TextView) itemView.findViewById(R.id.tvCouponDate);
            }
        }
    }
}
