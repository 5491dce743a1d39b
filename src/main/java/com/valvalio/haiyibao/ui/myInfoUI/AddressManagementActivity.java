/*
 * Lists the user's saved delivery addresses and lets the user add, edit or delete one, or pick one
 * as the default. getData fetches the list from the server and rebuilds both the adapter's rows
 * and addressIds, a parallel list of server ids, so a row position from the adapter callbacks
 * indexes both lists. Adding and editing open EditAddressActivity, and a RefreshAddressEvent with
 * its flag set triggers a refetch. Deleting removes the row at once, posts the delete, then
 * refetches whether the delete succeeded or failed. Picking an address sends the set-default
 * request and closes the screen, and every close posts a ChangeAddressEvent.
 */
package com.valvalio.haiyibao.ui.myInfoUI;

import ai.eve.util.ELog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.adapter.AddressManagementRVAdapter;
import com.valvalio.haiyibao.model.ReceiveAddressModel;
import com.valvalio.haiyibao.model.WriteAddressModel;
import com.valvalio.haiyibao.myInterface.RecyclerItemListener;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.event.ChangeAddressEvent;
import com.valvalio.haiyibao.util.event.RefreshAddressEvent;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressManagementActivity extends BaseTitleActivity implements RecyclerItemListener{

    private RecyclerView mRecyclerView;
    private AddressManagementRVAdapter adapter;
    /**
     * Current rows as last returned by the server; null until the first reply arrives.
     */
    private ArrayList<ReceiveAddressModel.ResultDataBean.AddressesBean> list;
    /**
     * Server ids in the same order as list, rebuilt on each fetch, so index i of both refers to
     * the same address.
     */
    private ArrayList<Integer> addressIds;
    /**
     * Row picked as default, or -1 when none; on add it is set to the index a new address would
     * take.
     */
    private int defaultPos = -1;
    /**
     * Dimming overlay shown behind the delete popup.
     */
    private View mGrayLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_management);

        mGrayLayout = findViewById(R.id.gray_layout);
        setCenterTitle("地址管理");
        mRecyclerView = (RecyclerView) findViewById(R.id.rvAddressManagement);
        findViewById(R.id.rlAddAddress).setOnClickListener(this);

        adapter = new AddressManagementRVAdapter(this);
        // Registered here and unregistered in onDestroy, so refresh events arrive only while this
        // screen exists.
        EventBus.getDefault().register(this);

        // The adapter must already exist at this point, because the reply handler calls setDatas
        // on it.
        getData();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        adapter.setRecyclerItemListener(this);
    }

    /**
     * Starts the screen with no extras.
     */
    public static void startAddressManagement(Context context){
        Intent intent = new Intent(context,AddressManagementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every close, whether or not anything changed.
        ChangeAddressEvent event = new ChangeAddressEvent();
        EventBus.getDefault().post(event);
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers this on the main thread by its method-name rule; only events whose refresh
     * flag is true trigger a refetch.
     */
    public void onEventMainThread(RefreshAddressEvent event){
        if(event.isRefresh()){
            getData();
        }
    }
    private void getData(){
        HYBRequestListener hybRequestListener = new HYBRequestListener(this,
                ReceiveAddressModel.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                ReceiveAddressModel model = (ReceiveAddressModel) response;
                // A reply without result data or without a list stands for no addresses.
                if (model != null && model.getResultData() != null && model.getResultData().getAddresses() != null) {
                    list = (ArrayList<ReceiveAddressModel.ResultDataBean.AddressesBean>) model.getResultData().getAddresses();
                } else {
                    list = new ArrayList<ReceiveAddressModel.ResultDataBean.AddressesBean>();
                }
                if (model != null){
                    adapter.setDatas(list);
                }else {
                    Util_Toast.ShowShortMsg(AddressManagementActivity.this,response.resultMsg);
                }
                // Rebuilt after list is chosen, so an empty reply leaves it empty too and ids from
                // an earlier fetch are dropped.
                addressIds = new ArrayList<Integer>();
                for (int i = 0; i < list.size(); i++) {
                    addressIds.add(list.get(i).getAddressId());
                }

            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                Util_Toast.ShowShortMsg(AddressManagementActivity.this,response.resultMsg);
            }


        });
        HashMap<String,String> map = new HashMap<>();
        hybRequestListener.doGet("/app/myaddress.htm",map);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rlAddAddress:
                Intent intent = new Intent(this , EditAddressActivity.class);
                // Passes targetNum "2" here, while writeItem passes "1" along with the row's data.
                intent.putExtra("targetNum","2");
                startActivity(intent);
                // Index a new address would take at the end, e.g. 3 rows give 3; it is 0 before
                // the first reply.
                defaultPos = list == null ? 0 : list.size();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnlyChecked(int position) {
        // Marks the row in the adapter, then sends its id as the new default and closes the screen
        // without waiting for the reply.
        adapter.setIsClickPos(position);
        defaultPos = position;
        if(defaultPos !=-1)
        {
            setDefaultAddress(defaultPos);
        }
        finish();
    }

    private void setDefaultAddress(final int pos){
        HYBRequestListener hybRequestListener = new HYBRequestListener(this,
                BaseResponse.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                ELog.D("修改默认地址成功",response.resultCode);
                }

            @Override
            public void onErrorResponse(BaseResponse response) {
                Util_Toast.ShowShortMsg(AddressManagementActivity.this,response.resultMsg);
            }
        });

        HashMap<String,String> map = new HashMap<>();
        // pos must be a valid index into addressIds from the latest fetch.
        map.put("addressId",String.valueOf(addressIds.get(pos)));
        hybRequestListener.doGet("/app/setDefaultAddress.htm",map);
    }

    @Override
    public void deleteItem( int position) {
        // Nothing is deleted until the user confirms in the popup.
        showPopup(position);
    }

    @Override
    public void writeItem(int position) {
        Intent intent = new Intent(this, EditAddressActivity.class);
        intent.putExtra("targetNum", "1");
        intent.putExtra("targetPos", String.valueOf(position));
        // The server id goes as an int extra, unlike the string-valued targetPos.
        intent.putExtra("addressID",addressIds.get(position));
        Bundle bundle= new Bundle();
        WriteAddressModel model = new WriteAddressModel();
        ReceiveAddressModel.ResultDataBean.AddressesBean itemModel = list.get(position);
        model.setReceiver(itemModel.getAddressName());
        model.setNumber(itemModel.getAddressMoblie());
        model.setAddressDeatil(itemModel.getAddressDetail());
        // Province, city and district must be non-null on the row, since their names are read
        // without checks.
        model.setProvince(itemModel.getProvince().getProvinceName());
        model.setCity(itemModel.getCity().getCityName());
        model.setDistrict(itemModel.getDistrict().getDistrictName());
        // The zip code is copied only when present, so otherwise the model keeps its own default.
        if(list.get(position).getAddressZip()!=null){
            model.setZipCode(itemModel.getAddressZip());
        }
        bundle.putParcelable("changeAddress",model);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    private void showPopup(final int pos){

        View view = LayoutInflater.from(this).inflate(R.layout.popup_address,null);
        // Focusable and outside-touchable, so a tap elsewhere or the back key closes it, which
        // also hides the overlay through the dismiss listener.
        final PopupWindow pupupWindow= new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,true);
        TextView cancel = (TextView) view.findViewById(R.id.tvPopupCancel);
        TextView delete = (TextView)view.findViewById(R.id.tvPopupDelete);

        pupupWindow.setFocusable(true);
        pupupWindow.setOutsideTouchable(true);
        // Older platform versions dismiss a popup on an outside touch only when it has a
        // background.
        pupupWindow.setBackgroundDrawable(new BitmapDrawable());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pupupWindow.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row leaves the adapter first; addressIds stays untouched until the next
                // fetch, so DeleteData can still look up the id at pos.
                adapter.deletePos(pos);
                pupupWindow.dismiss();
                DeleteData(pos);
            }
        });
        mGrayLayout.setVisibility(View.VISIBLE);
        // 102 out of 255 makes the overlay about 40% opaque.
        mGrayLayout.getBackground().setAlpha(102);
        // Each way of closing the popup (cancel, delete or an outside touch) hides the overlay
        // here.
        pupupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mGrayLayout.setVisibility(View.GONE);
            }
        });
        pupupWindow.showAtLocation(view, Gravity.CENTER,0, 0);
    }
    private void DeleteData(final int pos){
        HYBRequestListener hybRequestListener = new HYBRequestListener(this,
                BaseResponse.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                // Refetches so list and addressIds match the server again after the row was
                // removed.
                getData();
            }
            @Override
            public void onErrorResponse(BaseResponse response) {
                ELog.D("删除地址失败");
                // The row was already taken off the list: the server's list shows it again.
                Util_Toast.ShowShortMsg(AddressManagementActivity.this,response.resultMsg);
                getData();
            }
        });

        HashMap<String,String> map = new HashMap<>();
        // Read before any refetch, so pos still maps to the id of the row just removed from the
        // adapter.
        map.put("addressId",String.valueOf(addressIds.get(pos)));
        hybRequestListener.doPost("/app/deleteaddress.htm",map);
    }
}
