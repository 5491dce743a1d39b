/*
 * RecyclerView adapter that lists the user's receiving addresses. Each row shows the name, the
 * phone number, the joined province, city, district and detail text, and a checkbox for the
 * default address. Checkbox, edit and delete clicks go to the RecyclerItemListener as the row's
 * layout position, so setRecyclerItemListener must be called before any row is clicked; setDatas
 * fills the rows. Which box is checked comes from each address's isDefault flag until
 * setIsClickPos picks one row, after which only that position is checked.
 */
package com.valvalio.haiyibao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.ReceiveAddressModel;
import com.valvalio.haiyibao.myInterface.RecyclerItemListener;

import java.util.ArrayList;

public class AddressManagementRVAdapter extends RecyclerView.Adapter<AddressManagementRVAdapter.ViewHolder> {
    private Context context;
    private RecyclerItemListener recyclerItemListener;//接口监听
    /**
     * Held by reference, not copied, so deletePos also removes the item from the list the caller
     * passed in.
     */
    private ArrayList<ReceiveAddressModel.ResultDataBean.AddressesBean> datas;
    /**
     * Set from each row as it is bound and read only within that same bind.
     */
    private String isDefault;
    /**
     * -1 means no row has been picked, and every checkbox follows its address's isDefault flag.
     */
    private int isClickPos=-1;

    public AddressManagementRVAdapter(Context context) {
        this.context = context;
    }

    /**
     * Redraws all rows: a value from 0 up checks only that position, and -1 hands control back to
     * each address's isDefault flag.
     */
    public void setIsClickPos(int isClickPos) {
        this.isClickPos = isClickPos;
        notifyDataSetChanged();
    }

    /**
     * pos must lie in 0 to size-1, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void deletePos(int pos){
        datas.remove(pos);
        notifyDataSetChanged();
    }

    //接口实例化
    public void setRecyclerItemListener(RecyclerItemListener recyclerItemListener) {
        this.recyclerItemListener = recyclerItemListener;
        notifyDataSetChanged();
    }

    public void setDatas(ArrayList<ReceiveAddressModel.ResultDataBean.AddressesBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address_management, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ReceiveAddressModel.ResultDataBean.AddressesBean itemModel = datas.get(position);
        if (itemModel != null) {
            holder.tvName.setText(itemModel.getAddressName());
            holder.tvNumber.setText(itemModel.getAddressMoblie());
            // When the province and city names match, the city is left out: province "A", city
            // "A", district "B" and detail "C" give "ABC", while city "D" gives "ADBC".
            String addressDetail = itemModel.getAddressDetail();
            //显示接收人地址的设置
            if (itemModel.getProvince().getProvinceName().equals(itemModel.getCity().getCityName())) {
                StringBuilder str = new StringBuilder();
                str.append(itemModel.getProvince().getProvinceName())
                        .append(itemModel.getDistrict().getDistrictName())
                        .append(addressDetail);
                holder.tvAddress.setText(str);
            } else {
                StringBuilder str = new StringBuilder();
                str.append(itemModel.getProvince().getProvinceName())
                        .append(itemModel.getCity().getCityName())
                        .append(itemModel.getDistrict().getDistrictName())
                        .append(addressDetail);
                holder.tvAddress.setText(str);
            }
            isDefault = itemModel.getIsDefault();
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time, so the
                    // listener gets the row's current index after items move.
                    int pos = holder.getLayoutPosition();
                    recyclerItemListener.OnlyChecked(pos);
                }
            });
            //编辑操作点击事件
            holder.rlWrite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    recyclerItemListener.writeItem(pos);
                }
            });
            holder.rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    recyclerItemListener.deleteItem(pos);

                }
            });
            //初始化
            if ((isClickPos == -1)) {
                // isDefault must be a decimal integer string: "1" checks the box in the checked
                // color, and any other number unchecks it in the unchecked color.
                if (1 == Integer.valueOf(isDefault)) {
                    holder.checkBox.setChecked(true);
                    holder.checkBox.setTextColor(Color.parseColor("#fb5a4e"));
                } else {
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setTextColor(Color.parseColor("#999999"));
                }
            }
            // Once a row is picked, isDefault is ignored: with isClickPos 2, row 2 is checked and
            // every other row is unchecked.
            if(isClickPos!=-1){
                if (isClickPos==position) {
                    holder.checkBox.setChecked(true);
                    holder.checkBox.setTextColor(Color.parseColor("#fb5a4e"));
                }else{
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setTextColor(Color.parseColor("#999999"));
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until setDatas gives a non-null list.
        return datas == null ? 0 : datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvNumber;
        TextView tvAddress;
        CheckBox checkBox;
        LinearLayout rlWrite;
        LinearLayout rlDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvAddressItemName);
            tvNumber = (TextView) itemView.findViewById(R.id.tvAddressItemNum);
            tvAddress = (TextView) itemView.findViewById(R.id.tvItemAddress);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkboxItemAddress);
            rlWrite = (LinearLayout) itemView.findViewById(R.id.rlItemAddressWrite);
            rlDelete = (LinearLayout) itemView.findViewById(R.id.rlItemAddressDelete);
        }
    }
}
