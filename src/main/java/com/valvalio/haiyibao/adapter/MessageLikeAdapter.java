/*
 * Shows "like" messages as rows with the sender's avatar and name, the time and the message text,
 * and passes row taps to an IRecylerViewItemClickListener. The rows come from a list given to the
 * constructor, to setData or to appendData, and each of these redraws everything. appendData
 * extends the list already held with a further page, and the list object is shared with the
 * caller.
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

public class MessageLikeAdapter extends RecyclerView.Adapter<MessageLikeAdapter.MessageLikeViewHolder> {
    /**
     * Null when built with the context-only constructor until data is supplied, and getItemCount
     * then reports zero rows.
     */
    private List<MessageCommonDetailModel> mList;
    private LayoutInflater mInflater;
    private IRecylerViewItemClickListener mListener;
    public MessageLikeAdapter(Context context, List<MessageCommonDetailModel> list) {
        mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    public void setData(List<MessageCommonDetailModel> list) {
        this.mList = list;
        notifyDataSetChanged();

    }
    public MessageLikeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }
/**
 * The first page is used as the list. Later pages are appended, e.g. 15 rows plus a page of 15
 * give 30.
 */
public void appendData(List<MessageCommonDetailModel> list) {
    if (mList == null) {
        mList = list;
    } else {
        mList.addAll(list);
    }
    notifyDataSetChanged();
}
    @Override
    public MessageLikeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageLikeViewHolder(mInflater.inflate(R.layout.message_like_recyler_item, parent,false));
    }

    @Override
    public void onBindViewHolder(MessageLikeViewHolder holder, final int position) {
        // No null check is made here, so each entry in the list must be non-null.
        MessageCommonDetailModel detailModel = mList.get(position);
        holder.mTimeText.setText(detailModel.strCreateDate);
        if (!TextUtils.isEmpty(detailModel.createCustomerHead)){
            holder.mIconImg.setImageURI(Uri.parse(detailModel.createCustomerHead));
        }else {
            holder.mIconImg.setImageURI(Uri.parse("res://com.valvalio.haiyibao/2130837979"));
        }

        holder.mNameText.setText(detailModel.createMsgCustomerName);
        holder.mDepictText.setText(detailModel.messageContent);
        // The tap reports the tapped view together with the position this row was bound at.
        holder.mItemLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
    // recyclerView的item点击监听
    public void setOnItemClickListener(IRecylerViewItemClickListener listener){
        mListener = listener;
    }

    class MessageLikeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mItemLine;
        SimpleDraweeView mIconImg;
        TextView mNameText;
        TextView mTimeText;
        TextView mDepictText;
        MessageLikeViewHolder(View itemView) {
            super(itemView);
            mDepictText = (TextView)itemView.findViewById(R.id.message_like_item_depict);
            mNameText = (TextView)itemView.findViewById(R.id.message_like_item_name);
            mTimeText = (TextView)itemView.findViewById(R.id.message_like_item_time);
            mIconImg = (SimpleDraweeView)itemView.findViewById(R.id.message_like_item_img);
            mItemLine = (LinearLayout)itemView.findViewById(R.id.message_like_item_lien);
        }
    }
}
