/*
 * Adapter for a popup's right-hand column of child categories, fed from one of two sources. Type 1
 * shows overseas GoodsVarietieChildInfo items set by setDatas, type 2 shows domestic child
 * categories set by setDomesticBeans, and getItemCount and onBindViewHolder read only the list
 * that matches the current type. A row is highlighted only when it sits at selectPos and the list
 * on screen has the same parent id as the last clicked item. Moving to another parent's list
 * therefore drops the highlight without clearing selectPos. Each click reports the row's catId
 * through OnRightTypeItemListener, which must be set before any click.
 */
package com.valvalio.haiyibao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.DomesticFreshBean;
import com.valvalio.haiyibao.model.GoodsVarietieChildInfo;

import java.util.ArrayList;

public class CommonRightTypePopAdapter extends RecyclerView.Adapter<CommonRightTypePopAdapter.ViewHolder> {
    private ArrayList<DomesticFreshBean.ResultDataBean.FreshVarietiesBean.ChildCategoryBeanBean> domesticBeans;//本地产品
    private ArrayList<GoodsVarietieChildInfo> datas;//海外
    /**
     * 1 or 2 selects the list to show; 0, the start value, shows no rows.
     */
    private int type=0;
    private Context context;
    private OnRightTypeItemListener listener;
    private int selectPos = -1;
    /**
     * Parent id of the list now shown, taken from its first element.
     */
    private int catParentID=0;//选择catpartentid
    /**
     * Parent id of the last clicked item, seeded from the first list loaded.
     */
    private int oldCatParentID=0;
    /**
     * catId of the highlighted item, or 0 when none is highlighted.
     */
    private int oldCatID;

    public CommonRightTypePopAdapter(Context context) {
        this.context = context;
    }

    /***
     * 右侧点击后返回商品列表数据
     */
    public interface OnRightTypeItemListener {
        /**
         * Receives the catId of the clicked row.
         */
        void OnrightTypeItemListener(int catId);
    }

    public void setOnRIghtGoodsTypeItemListener(OnRightTypeItemListener listener) {
        this.listener = listener;
    }

    /**
     * The list must be non-null and non-empty, since CheckParentID reads its first element.
     */
    public void setDomesticBeans(ArrayList<DomesticFreshBean.ResultDataBean.FreshVarietiesBean.ChildCategoryBeanBean> domesticBeans, int type) {
        this.domesticBeans = domesticBeans;
        this.type=type;
        CheckParentID(domesticBeans);
        notifyDataSetChanged();
    }
    //    校验专区当前catParentId
    private void CheckParentID(ArrayList<DomesticFreshBean.ResultDataBean.FreshVarietiesBean.ChildCategoryBeanBean> domesticBeans){
        // Both ids start at 0, so only the first load seeds oldCatParentID and lets that list
        // highlight. Example: a first list with parent 5 sets both ids to 5. A later list with
        // parent 7 sets only catParentID to 7, so no row there highlights until a click in it sets
        // oldCatParentID to 7.
        if ((catParentID == 0) && (oldCatParentID == 0)) {
            oldCatParentID = domesticBeans.get(0).getCatParentId();
            catParentID = domesticBeans.get(0).getCatParentId();
        }else{
            catParentID = domesticBeans.get(0).getCatParentId();
        }
    }
    /**
     * Same rules as setDomesticBeans: a non-null, non-empty list is required.
     */
    public void setDatas(ArrayList<GoodsVarietieChildInfo> datas,int type) {
        this.datas = datas;
        this.type=type;
        CheckParent(datas);
        notifyDataSetChanged();
    }
    //专区校验，当前catparrentid
    private void CheckParent(ArrayList<GoodsVarietieChildInfo> datas){
        if ((catParentID == 0) && (oldCatParentID == 0)) {
            oldCatParentID = datas.get(0).getCatParentId();
            catParentID = oldCatParentID;
        }else{
            catParentID = datas.get(0).getCatParentId();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_domestic_pop_contet,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
            if (type==1){
                if (oldCatParentID == catParentID) {
                    if (selectPos == position) {
                        holder.tvContent.setTextColor(Color.parseColor("#FA4B4B"));
                    }else{
                        holder.tvContent.setTextColor(Color.parseColor("#363636"));
                    }
                } else {
                        holder.tvContent.setTextColor(Color.parseColor("#363636"));
                }
                final GoodsVarietieChildInfo itemModel = datas.get(position);
                String typeName = itemModel.catSeoTitle;
                holder.tvContent.setText(typeName);
                holder.tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the highlighted item clears the highlight. Example: clicking
                        // row 3 with catId 40 while oldCatID is 0 gives selectPos 3 and oldCatID
                        // 40. Clicking it again gives selectPos -1 and oldCatID 0.
                        if(itemModel.catId==oldCatID){
                            selectPos=-1;
                        }else{
                            selectPos=position;
                        }
                        // The listener gets the catId on every click, whether the click selects or
                        // clears the highlight.
                        listener.OnrightTypeItemListener(itemModel.catId);
                        oldCatID = selectPos == -1 ? 0 : itemModel.catId;
                        // Recording the clicked item's parent keeps the highlight on the list that
                        // was clicked.
                        oldCatParentID=itemModel.getCatParentId() ;
                        notifyDataSetChanged();
                    }
                });
            }
            if (type==2){
                if (oldCatParentID == catParentID) {
                if (selectPos == position) {
                    holder.tvContent.setTextColor(Color.parseColor("#FA4B4B"));
                } else {
                    holder.tvContent.setTextColor(Color.parseColor("#363636"));
                }
            } else {
                    holder.tvContent.setTextColor(Color.parseColor("#363636"));
            }
                final DomesticFreshBean.ResultDataBean.FreshVarietiesBean.ChildCategoryBeanBean domesticItemModel = domesticBeans.get(position);
                String typeName = domesticItemModel.getCatSeoTitle();
                holder.tvContent.setText(typeName);
                holder.tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(domesticItemModel.getCatId()==oldCatID){
                            selectPos=-1;
                        }else{
                            selectPos=position;
                        }
                        listener.OnrightTypeItemListener(domesticItemModel.getCatId());
                        // The id must be stored after the compare, so that the next click on the
                        // same row toggles the highlight off (and the one after on again).
                        oldCatID = selectPos == -1 ? 0 : domesticItemModel.getCatId();
                        oldCatParentID=domesticItemModel.getCatParentId() ;
                        notifyDataSetChanged();
                    }
                });
            }

    }

    @Override
    public int getItemCount() {
        // Counts only the list that matches type, so a list set under the other type stays hidden.
        if(type==1){
            return datas==null?0:datas.size();
        }
        if(type==2){
            return domesticBeans==null?0:domesticBeans.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvContent;
        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView)itemView.findViewById(R.id.tvDomesticPopContent);
        }
    }
}
