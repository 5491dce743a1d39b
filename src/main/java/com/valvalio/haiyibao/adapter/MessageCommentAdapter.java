/*
 * Shows comment messages as rows with the commenter's avatar and name, the time and the message
 * text, and forwards row taps with their position to an IRecylerViewItemClickListener. The list
 * comes from the constructor, from setData or from appendData, and each of these redraws all rows.
 * appendData adds a later page to the end of the list already held.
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

public class MessageCommentAdapter extends RecyclerView.Adapter<MessageCommentAdapter.MessageCommentViewHolder> {
    /**
     * Held by reference and null until it is set, which getItemCount reports as zero rows.
     */
    private List<MessageCommonDetailModel> mList;
    private LayoutInflater mInflater;
    private IRecylerViewItemClickListener mListener;

    public MessageCommentAdapter(Context context, List<MessageCommonDetailModel> list) {
        mInflater = LayoutInflater.from(context);
        this.mList = list;
    }


    public MessageCommentAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<MessageCommonDetailModel> list) {
        this.mList = list;
        notifyDataSetChanged();

    }
//上拉加载更多
public void appendData(List<MessageCommonDetailModel> list) {
    // The first page becomes the list itself, and later pages are added to its end.
    if (mList == null) {
        mList = list;
    } else {
        mList.addAll(list);
    }
    notifyDataSetChanged();
}

    @Override
    public MessageCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageCommentViewHolder(mInflater.inflate(R.layout.message_comment_recyler_item, parent,false));
    }

    @Override
    public void onBindViewHolder(MessageCommentViewHolder holder, final int position) {
        // Entries are used without a null check, so each list entry has to be non-null.
        MessageCommonDetailModel detailModel = mList.get(position);
        holder.mTimeText.setText(detailModel.strCreateDate);
        if (!TextUtils.isEmpty(detailModel.createCustomerHead)){
            holder.mIconImg.setImageURI(Uri.parse(detailModel.createCustomerHead));
        }else {
            holder.mIconImg.setImageURI(Uri.parse("res://com.valvalio.haiyibao/2130837979"));
        }
        holder.mNameText.setText(detailModel.createMsgCustomerName);

        holder.mDepict.setText(detailModel.messageContent);
        // Each tap reports the tapped view and the position passed to this bind.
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

    class MessageCommentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mItemLine;
        SimpleDraweeView mIconImg;
        TextView mNameText;
        TextView mTimeText;
        TextView mDepict;
        MessageCommentViewHolder(View itemView) {
            super(itemView);
            mTimeText = (TextView)itemView.findViewById(R.id.message_comment_item_time);
            mNameText = (TextView)itemView.findViewById(R.id.message_comment_item_name);
            mDepict = (TextView)itemView.findViewById(R.id.message_comment_item_depict);
            mIconImg = (SimpleDraweeView)itemView.findViewById(R.id.message_comment_item_img);
            mItemLine = (LinearLayout)itemView.findViewById(R.id.message_comment_item_line);
        }
    }
}
