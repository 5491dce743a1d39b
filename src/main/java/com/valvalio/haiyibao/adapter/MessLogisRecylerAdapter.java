/*
 * Shows logistics messages as rows with the time, the text, a goods picture, the express name and
 * number and an order status label, and forwards row taps to an IRecylerViewItemClickListener.
 * Data comes from the constructor, from setData, which replaces the list, or from appendData,
 * which adds a further page, and each of these redraws all rows. onBindViewHolder turns the order
 * status code into a label and attaches the tap handler.
 */
package com.valvalio.haiyibao.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.MessageCommonDetailModel;
import com.valvalio.haiyibao.myInterface.IRecylerViewItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

// RecyclerView的adapter
public class MessLogisRecylerAdapter extends RecyclerView.Adapter<MessLogisRecylerAdapter.MessageLogisHolder> {
    public LayoutInflater mInflater;
    /**
     * Holds the caller's list object itself, so when appendData adds items they also appear in the
     * list the caller passed in.
     */
    public List<MessageCommonDetailModel> mLists;
    private IRecylerViewItemClickListener mListener;

    public MessLogisRecylerAdapter(Context context, List<MessageCommonDetailModel> list) {
        mInflater = LayoutInflater.from(context);
        this.mLists = list;
    }

    public MessLogisRecylerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list by reference and redraws it; its elements are read as
     * MessageCommonDetailModel when rows are bound.
     */
    public void setData(List list) {
        this.mLists = list;
        notifyDataSetChanged();

    }
//上拉加载更多
public void appendData(List<MessageCommonDetailModel> list) {
    // With no list yet, the page becomes the list. Otherwise its items go to the end, e.g. 20
    // shown rows plus a page of 10 give 30 rows.
    if (mLists == null) {
        mLists = list;
    } else {
        mLists.addAll(list);
    }
    notifyDataSetChanged();
}

    @Override
    public MessageLogisHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.message_logisitcs_recyler_item, parent,false);
        return new MessageLogisHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageLogisHolder holder, final int position) {

        final MessageCommonDetailModel detailModel = mLists.get(position);
        // For a null entry nothing is bound, so the row's views keep whatever they last showed.
        if (detailModel !=null){
            holder.mTiemText.setText(detailModel.strCreateDate);
            holder.mDepictText.setText(detailModel.messageContent);
            // With an empty image URL the image is cleared, so a recycled row keeps no previous
            // item's picture.
            if (!TextUtils.isEmpty(detailModel.orderGoodsImg)) {
                holder.mItemImg.setImageURI(Uri.parse(detailModel.orderGoodsImg));
            } else {
                holder.mItemImg.setImageURI(null);
            }
            holder.mNameText.setText(detailModel.expressName);
            holder.mNumberText.setText(detailModel.expressNo);
            // 根据不同状态设置显示值
            switch (detailModel.orderStatus) {
                case "0":
                    holder.mStateText.setText("未付款");
                    break;
                case "1":
                    holder.mStateText.setText("已付款未发货");
                    break;
                case "2":
                    holder.mStateText.setText("订单已发货");
                    break;
                case "3":
                    holder.mStateText.setText("交易成功");
                    break;
                case "4":
                    holder.mStateText.setText("订单作废");
                    break;
                case "7":
                    holder.mStateText.setText("申请退货退款");
                    break;
                case "8":
                    holder.mStateText.setText("同意退货退款");
                    break;
                case "9":
                    holder.mStateText.setText("拒绝退货退款");
                    break;
                case "10":
                    holder.mStateText.setText("待商家收货");
                    break;
                case "11":
                    holder.mStateText.setText("订单结束");
                    break;
                case "12":
                    holder.mStateText.setText("申请仅退款");
                    break;
                case "13":
                    holder.mStateText.setText("拒绝仅退款");
                    break;
                case "14":
                    holder.mStateText.setText("同意退款");
                    break;
                // An empty label clears any status text that a recycled row still shows from an
                // earlier item.
                default:
                    holder.mStateText.setText("");
                    break;
            }
            // The listener receives the tapped view and the position given to this bind.
            holder.mItemLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return null == mLists ? 0 : mLists.size();
    }
    // recyclerView的item点击监听
    public void setOnItemClickListener(IRecylerViewItemClickListener listener){
        mListener = listener;
    }

    /**
     * Holds one row's views, looked up by id once when the row is created.
     */
    class MessageLogisHolder extends RecyclerView.ViewHolder {
        LinearLayout mItemLine;
        SimpleDraweeView mItemImg;
        TextView mTiemText;
        TextView mStateText;
        TextView mDepictText;
        TextView mNameText;
        TextView mNumberText;
        MessageLogisHolder(View itemView) {
            super(itemView);
            mTiemText = (TextView)itemView.findViewById(R.id.message_logistics_item_time);
            mStateText = (TextView)itemView.findViewById(R.id.message_logistics_item_state);
            mNameText = (TextView)itemView.findViewById(R.id.message_logistics_item_name);
            mItemImg = (SimpleDraweeView)itemView.findViewById(R.id.message_logistics_item_img);
            mDepictText = (TextView)itemView.findViewById(R.id.message_logistics_item_depict_text);
            mNumberText = (TextView)itemView.findViewById(R.id.message_logistics_item_number_text);
            mItemLine = (LinearLayout)itemView.findViewById(R.id.message_logistics_item_line);
        }
    }
}
