/*
 * Shows notification messages as text-only rows of content and time, with no tap handling. The
 * list comes from the constructor, setData or appendData. Each of these redraws all rows, and
 * appendData adds a further page to the end of the list already held.
 */
package com.valvalio.haiyibao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.MessageCommonDetailModel;

import java.util.List;

public class MessageNotifiAdapter extends RecyclerView.Adapter<MessageNotifiAdapter.MessageNotifiViewHolder> {
    /**
     * Held by reference. It is null until supplied, which gives zero rows.
     */
    private List<MessageCommonDetailModel> mList;
    private LayoutInflater mInflater;

    public MessageNotifiAdapter(Context context, List<MessageCommonDetailModel> list) {
        mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    public void setData(List<MessageCommonDetailModel> list) {
        this.mList = list;
        notifyDataSetChanged();

    }
    public MessageNotifiAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }
//上拉加载更多
public void appendData(List<MessageCommonDetailModel> list) {
    // The first page becomes the list. Each later page is added to its end, e.g. 10 rows plus 10
    // give 20.
    if (mList == null) {
        mList = list;
    } else {
        mList.addAll(list);
    }
    notifyDataSetChanged();
}
    @Override
    public MessageNotifiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageNotifiViewHolder(mInflater.inflate(R.layout.message_notifi_recyler_item, parent,false));
    }

    @Override
    public void onBindViewHolder(MessageNotifiViewHolder holder, final int position) {
        MessageCommonDetailModel detailModel = mList.get(position);
        // For a null entry no text is set, so the row keeps what its recycled views last showed.
        if (detailModel !=null){
            holder.mDepict.setText(detailModel.messageContent);
            holder.mTimeText.setText(detailModel.strCreateDate);

        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds the time and content views of one row, looked up by id once.
     */
    class MessageNotifiViewHolder extends RecyclerView.ViewHolder {
        TextView mTimeText;
        TextView mDepict;
        MessageNotifiViewHolder(View itemView) {
            super(itemView);
            mTimeText = (TextView)itemView.findViewById(R.id.message_notifi_time);
            mDepict = (TextView)itemView.findViewById(R.id.message_notifi_depict);
        }
    }
}
