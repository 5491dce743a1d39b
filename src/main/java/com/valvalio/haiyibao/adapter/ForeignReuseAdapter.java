/*
 * Shows a list of goods as rows with a picture, a shortened title and a rounded price, and reports
 * row taps to a listener by position. The host passes the list through setDatas and a
 * RecyclerClickListener through setListener, and each of these calls redraws all rows.
 * onCreateViewHolder inflates one row layout, and onBindViewHolder fills that row's holder from
 * the list item at the bound position.
 */
package com.valvalio.haiyibao.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.ForeignFreshReuseModel;
import com.valvalio.haiyibao.myInterface.RecyclerClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ForeignReuseAdapter extends RecyclerView.Adapter<ForeignReuseAdapter.ForeignReuseViewHolder>{
    /**
     * Null until setDatas is called, which getItemCount reports as zero rows.
     */
    private ArrayList<ForeignFreshReuseModel.ResultDataBean.GoodsListBean.ListBean> datas;
    private Context context;
    private  RecyclerClickListener listener;
    /**
     * All rows are redrawn after the listener is stored, though the click handlers read this field
     * only at tap time.
     */
    public void setListener(RecyclerClickListener listener) {
        this.listener = listener;
        notifyDataSetChanged();
    }

    public ForeignReuseAdapter(Context context){
        this.context=context;
    }
    public void setDatas(ArrayList<ForeignFreshReuseModel.ResultDataBean.GoodsListBean.ListBean> datas){
        this.datas=datas;
        notifyDataSetChanged();
    }
    @Override
    public ForeignReuseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_domestic_fresh,parent,false);
        ForeignReuseViewHolder holder = new ForeignReuseViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ForeignReuseViewHolder holder, int position) {
        ForeignFreshReuseModel.ResultDataBean.GoodsListBean.ListBean itemModel = datas.get(position);
        String title= itemModel.getProductName();
        //截取长度
        if(title.length() > 22){
            String titleSub=title.substring(0,22);
            title=titleSub+"...";
        }
        holder.tvTitle.setText(title);
        // Adding 0.5 before the int cast rounds a non-negative price to the nearest whole unit,
        // e.g. 12.5 becomes 13 and 12.4 becomes 12.
        String price = "￥"+(int)(itemModel.getGoodsInfoPreferPrice()+0.5);
        holder.tvPrice.setText(price);
        // A discount price whose text is not "0.0" replaces the preferred price just set, rounded
        // the same way, e.g. 9.6 shows as ￥10.
        if(String.valueOf(itemModel.getGoodsInfoDiscountPrice())!=null && !String.valueOf(itemModel.getGoodsInfoDiscountPrice()).equals("0.0")){
            String discountPrice = "￥"+(int)(itemModel.getGoodsInfoDiscountPrice()+0.5);
            holder.tvPrice.setText(discountPrice);
        }
        Uri imageUri=Uri.parse((datas.get(position).getGoodsInfoImgId()));
        holder.ivTitle.setImageURI(imageUri);
        holder.layouGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, so it matches the row's current place
                // in the layout.
                int pos = holder.getLayoutPosition();
                listener.onClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
    /**
     * Holds one row's views, found by id once when the row is created so binding does not search
     * the layout again.
     */
    class ForeignReuseViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView ivTitle;
        TextView tvTitle;
        TextView tvPrice;
        LinearLayout layouGoods;
        public ForeignReuseViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView)itemView.findViewById(R.id.tvDomesticFreshTitle);
            tvPrice = (TextView)itemView.findViewById(R.id.tvDomesticFreshPrice);
            ivTitle = (SimpleDraweeView)itemView.findViewById(R.id.ivDomesticFresh);
            layouGoods= (LinearLayout) itemView.findViewById(R.id.llDomesticFresh);
        }
    }
}
