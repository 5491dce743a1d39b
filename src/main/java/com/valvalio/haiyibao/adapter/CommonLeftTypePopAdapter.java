/*
 * Shows a list of category names, one TextView per row, with the selected row in red (#FA4B4B) and
 * every other row in dark grey (#363636). A click on a row stores its position as the selection,
 * passes the row's name to the listener and rebinds every row, which moves the highlight. Until
 * setDatas runs the list has no rows.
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

import java.util.ArrayList;

/**
 * Left-hand category list of the goods filter popup; a click highlights the row and reports its
 * name, whose children the right-hand list (CommonRightTypePopAdapter) then shows.
 */
public class CommonLeftTypePopAdapter extends RecyclerView.Adapter<CommonLeftTypePopAdapter.ViewHolder> {
    private ArrayList<String> datas;
    private Context context;
    private OnLeftTypeItemListener listener;
    /**
     * The right-hand list starts with the first category's children, so row 0 starts highlighted.
     */
    private int selectPos = 0;

    public CommonLeftTypePopAdapter(Context context) {
        this.context = context;
    }

    /***
     * 左侧点击后返回分类名称
     */
    public interface OnLeftTypeItemListener {
        void OnLeftTypeItemListener(String type);
    }

    public void setGoodsTypeItemListener(OnLeftTypeItemListener listener) {
        this.listener = listener;
    }

    public void setDatas(ArrayList<String> datas) {
        this.datas = datas;
        // A new list always starts with its first row highlighted, so an index from the old list
        // is never carried over.
        selectPos = 0;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_domestic_pop_contet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The colour is recomputed on every bind, so a rebind of all rows is the only thing that
        // moves the highlight.
        holder.tvContent.setTextColor(Color.parseColor(selectPos == position ? "#FA4B4B" : "#363636"));
        holder.tvContent.setText(datas.get(position));
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener is replaced on each bind, so the captured position is always
                // the row this holder currently shows.
                selectPos = position;
                if (listener != null) {
                    listener.OnLeftTypeItemListener(datas.get(position));
                }
                // Rebinding every row turns the old highlighted row grey and the new one red.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder, which reads datas, is never
        // reached before setDatas.
        return datas == null ? 0 : datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tvDomesticPopContent);
        }
    }
}
