/*
 * Lists area names as tappable text rows and highlights the one tapped most recently. The names
 * come from the second constructor or from upData. A tap hands the name to the listener set with
 * setOnGoodsAreaItemListener, records the tapped position and redraws every row, so only that row
 * is drawn red.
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

public class GoodsAreaAdapter extends RecyclerView.Adapter<GoodsAreaAdapter.GoodsHolder> {
    private Context context;
    private  String [] areas;
    public GoodsAreaItemListener goodsAreaItemListener=null;
    /**
     * Position of the highlighted row. The value -1 matches no row, so nothing is highlighted
     * before the first tap.
     */
    private int selectPosition = -1;
    public interface GoodsAreaItemListener {
        public void onAreaItemClick(String areaName);

    }
    public GoodsAreaAdapter(Context context){
        this.context=context;
    }
    public GoodsAreaAdapter(Context context,String [] areas){
        this.context=context;
        this.areas=areas;
    }
    public void setOnGoodsAreaItemListener(GoodsAreaItemListener listener) {
        goodsAreaItemListener = listener;
    }
    public void upData(String areas[]) {
        this.areas=areas;
        notifyDataSetChanged();
    }
    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_area,parent,false);
        return new GoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, final int position) {
        // Each bind sets the colour in both cases, so a recycled holder never keeps the red of a
        // different row.
        if(selectPosition==position){
            holder.tv_area.setTextColor(Color.parseColor("#FA4B4B"));
        }else{
            holder.tv_area.setTextColor(Color.parseColor("#363636"));
        }
        holder.tv_area.setText(areas[position]);
        holder.tv_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap does nothing, and the highlight does not move.
                if (goodsAreaItemListener != null) {
                    goodsAreaItemListener.onAreaItemClick(areas[position]);
                    // All rows are redrawn because the previously highlighted row has to turn back
                    // to grey as well.
                    selectPosition=position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return areas == null ? 0 : areas.length;
    }

    class GoodsHolder extends RecyclerView.ViewHolder{
        private TextView tv_area;
        public GoodsHolder(View itemView) {
            super(itemView);
            tv_area=(TextView)itemView.findViewById(R.id.tv_area);
        }
    }
}
