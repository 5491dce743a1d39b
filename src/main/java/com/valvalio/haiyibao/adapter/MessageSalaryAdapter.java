/*
 * Shows salary messages as rows with a time, a title and a content text. The rows do not respond
 * to taps. The list comes from the constructor, setData or appendData, and each of these redraws
 * all rows. appendData adds a further page to the end of the list already held.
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

public class MessageSalaryAdapter extends RecyclerView.Adapter<MessageSalaryAdapter.SalaryViewHolder> {

    /**
     * Held by reference and null until supplied, which getItemCount treats as an empty list.
     */
    private List<MessageCommonDetailModel> mList;
    private LayoutInflater mInflater;

    public MessageSalaryAdapter(Context context, List<MessageCommonDetailModel> list) {
        mInflater = LayoutInflater.from(context);
        this.mList = list;
    }


    public MessageSalaryAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<MessageCommonDetailModel> list) {
        this.mList = list;
        notifyDataSetChanged();

    }
//上拉加载更多
public void appendData(List<MessageCommonDetailModel> list) {
    // The first page becomes the list. Later pages are appended, e.g. 20 rows plus a page of 5
    // give 25.
    if (mList == null) {
        mList = list;
    } else {
        mList.addAll(list);
    }
    notifyDataSetChanged();
}
    @Override
    public SalaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SalaryViewHolder(mInflater.inflate(R.layout.message_salary_recyler_item, parent,false));
    }

    @Override
    public void onBindViewHolder(SalaryViewHolder holder, final int position) {
        MessageCommonDetailModel detailModel = mList.get(position);
        // For a null entry binding is skipped, so the recycled row keeps its previous time, title
        // and content.
        if (detailModel !=null){
            holder.mTimeText.setText(detailModel.strCreateDate);
            holder.mDepictText.setText(detailModel.messageContent);
            holder.mTitleText.setText(detailModel.messageTitle);

        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds the three text views of one row, found by id once when the row is created.
     */
    class SalaryViewHolder extends RecyclerView.ViewHolder {
        TextView mTimeText;
        TextView mTitleText;
        TextView mDepictText;
        SalaryViewHolder(View itemView) {
            super(itemView);
            mTimeText = (TextView)itemView.findViewById(R.id.message_salary_item_time);
            mTitleText = (TextView)itemView.findViewById(R.id.message_salary_item_title);
            mDepictText = (TextView)itemView.findViewById(R.id.message_salary_item_depict);
        }
    }
}
