/*
 * RecyclerView adapter for used and expired coupons. Each row shows the coupon's value and
 * condition according to its rules type, its name, its status, one line saying what it may be
 * spent on, and its validity dates. setDatas replaces the list and addDatas appends to it, so
 * setDatas must come first with a non-null list. The spending line uses the first non-empty list
 * in the order categories, brands, goods, and falls back to store-wide use when all are empty.
 */
package com.valvalio.haiyibao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.CouponModel;
import com.valvalio.haiyibao.util.Util_Date;

import java.util.ArrayList;

public class CouponOverdueAdapter extends RecyclerView.Adapter<CouponOverdueAdapter.ViewHolder> {
    private Context context;
    private ArrayList<CouponModel.ResultDataBean.PbBean.ListBean> datas;
    /**
     * Reassigned for each row in onBindViewHolder; it carries no state between rows.
     */
    private String mCouponRulesType;

    public CouponOverdueAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(ArrayList<CouponModel.ResultDataBean.PbBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(ArrayList<CouponModel.ResultDataBean.PbBean.ListBean> datas) {
        // Appends into the list object given to setDatas, so the caller's list grows as well.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_voerdue, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CouponModel.ResultDataBean.PbBean.ListBean itemModel = datas.get(position);
        // Rules type "1" shows the straight-down price, and "2" shows the full-price threshold and
        // the reduction; any other value sets neither view. The type must be non-null, since
        // equals is called on it.
        mCouponRulesType = itemModel.getCouponRulesType();
        //判断优惠券类型，取相对应的参数值
        if (mCouponRulesType.equals("1")) {
//            直降
            holder.condition.setText("直降");
            int price = itemModel.getCouponStraightDown().getDownPrice();
            holder.price.setText(String.valueOf(price));
        }
        if (mCouponRulesType.equals("2")) {
//            满减
            holder.condition.setText("满" + itemModel.getCouponFullReduction().getFullPrice() + "元可用");
            // Example: a full price of 100 and a reduction of 20 show "满100元可用" and 20.
            int price = itemModel.getCouponFullReduction().getReductionPrice();
            holder.price.setText(String.valueOf(price));

        }
        holder.type.setText(itemModel.getCouponName());
        //优惠券使用状态
        if (itemModel.getCodeStatus().equals("2")) {
//            已使用
            holder.useSituation.setText("已使用");
        }
        // Status "3" shows expired, as "2" above shows used; any other status leaves the text as
        // it was.
        if (itemModel.getCodeStatus().equals("3")) {
//            已过期
            holder.useSituation.setText("已过期");
        }
        // Only the first entry's name is used, even when the list holds several.
        if (itemModel.getGclist() != null && itemModel.getGclist().size() > 0) {
            //                    构建使用条件
            String content = "仅限" + itemModel.getGclist().get(0).getCatName() + "分类使用";
            // A string of more than 18 characters is cut to 18 characters plus an ellipsis. A
            // string of 18 characters or fewer is shown in full.
            if (content.length() > 18) {
                // "仅限" and "分类使用" add 6 characters, so a category name longer than 12 characters
                // gets cut.
                content = content.substring(0, 18) + "...";
            }
            holder.limiting.setText(content);
        } else if (itemModel.getGblist() != null && itemModel.getGblist().size() > 0) {
            // The fixed text around the name is again 6 characters, so any brand name over 12
            // characters is cut.
            String content = "仅限" + itemModel.getGblist().get(0).getBrandName() + "品牌使用";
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
            holder.limiting.setText("全商城通用");
        }
        // Start and end times are formatted by Util_Date.longToDate with the pattern yyyy-MM-dd
        // and joined by "至".
        holder.date.setText(Util_Date.longToDate(itemModel.getCouponStartTime(), "yyyy-MM-dd") + "至" + Util_Date.longToDate(itemModel.getCouponEndTime(), "yyyy-MM-dd"));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    //ViewHolder 绑定
    class ViewHolder extends RecyclerView.ViewHolder {
        //价格
        TextView price;
        //使用条件，如满减或直降
        TextView condition;
        //优惠券类型：包邮券、红包券
        TextView type;
        //优惠券使用情况：1.未使用，2.已使用，3.已过期
        TextView useSituation;
        //优惠券使用限制条件
        TextView limiting;
        //优惠券使用日期
        TextView date;

        public ViewHolder(View itemView) {
            super(itemView);
            price = (TextView) itemView.findViewById(R.id.tvOverdueCouponPrice);
            condition = (TextView) itemView.findViewById(R.id.tvOverdueUseCondition);
            type = (TextView) itemView.findViewById(R.id.tvOverdueCouponType);
            useSituation = (TextView) itemView.findViewById(R.id.tvOverdueUseSituation);
            limiting = (TextView) itemView.findViewById(R.id.tvOverdueLimitingCondition);
            date = (TextView) itemView.findViewById(R.id.tvOverdueCouponDate);
        }
    }

}
