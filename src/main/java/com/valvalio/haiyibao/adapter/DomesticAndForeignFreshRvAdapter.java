/*
 * Binds a list of goods to rows that show a shortened product name, a price rounded to whole yuan,
 * and an image. SimpleDraweeView loads the image from the goods image URI through Fresco, which
 * HYBApplication initializes. When a nonzero discount price exists, it replaces the preferred
 * price. Row taps reach the RecyclerClickListener as the row's layout position, so setListener
 * must be called before any tap.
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
import com.valvalio.haiyibao.model.DomesticFreshBean;
import com.valvalio.haiyibao.myInterface.RecyclerClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 本地和国外鲜活列表
 */

public class DomesticAndForeignFreshRvAdapter extends RecyclerView.Adapter<DomesticAndForeignFreshRvAdapter.ViewHolder> {
    private Context context;
    private ArrayList<DomesticFreshBean.ResultDataBean.GoodsListBean.ListBean> datas;
    private RecyclerClickListener listener;

    public void setListener(RecyclerClickListener listener) {
        this.listener = listener;
        notifyDataSetChanged();
    }

    public DomesticAndForeignFreshRvAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(ArrayList<DomesticFreshBean.ResultDataBean.GoodsListBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_domestic_fresh,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DomesticFreshBean.ResultDataBean.GoodsListBean.ListBean itemModel = datas.get(position);
        String title = itemModel.getProductName();
        // Names over 22 characters are cut to 22 and get "...", so at most 25 characters show.
        if (title.length()>22){
            String s = title.substring(0, 22);
            title = s+"...";
        }
        holder.tvTitle.setText(title);
        // Adding 0.5 before the int cast rounds half up for non-negative prices: 12.5 shows ￥13,
        // and 12.49 shows ￥12.
        String price = "￥"+(int) (itemModel.getGoodsInfoPreferPrice()+0.5);
        holder.tvPrice.setText(price);
        // A discount whose text is "0.0", that is zero, keeps the preferred price; otherwise the
        // rounded discount is shown, so 9.6 gives ￥10.
        if (String.valueOf(itemModel.getGoodsInfoDiscountPrice())!=null&&!String.valueOf(itemModel.getGoodsInfoDiscountPrice()).equals("0.0")){
            String discountPrice =  "￥"+(int) (itemModel.getGoodsInfoDiscountPrice()+0.5);
            holder.tvPrice.setText(discountPrice);
        }
        Uri imageUri = Uri.parse(datas.get(position).getGoodsInfoImgId());
        holder.ivTitle.setImageURI(imageUri);
        holder.layouGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time so the listener gets the row's current index.
                int pos = holder.getLayoutPosition();
                listener.onClick(pos);
            }
        });
    }
    @Override
    public int getItemCount() {
        // Zero rows until setDatas gives a non-null list.
        return datas==null?0:datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        TextView tvPrice;
        SimpleDraweeView ivTitle;
        LinearLayout layouGoods;
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvDomesticFreshTitle);
            tvPrice = (TextView) itemView.findViewById(R.id.tvDomesticFreshPrice);
            ivTitle = (SimpleDraweeView) itemView.findViewById(R.id.ivDomesticFresh);
            layouGoods = (LinearLayout) itemView.findViewById(R.id.llDomesticFresh);
        }
    }

}
