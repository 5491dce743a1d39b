/*
 * Shows an address form, for a new or an edited address, and posts it to the server. onCreate
 * picks the mode from the intent and, when editing, fills the form from the parcelled
 * WriteAddressModel. Tapping the city row loads the country's city list once and offers it in a
 * dialog that sets mProvince and mCity. Saving checks the fields in turn, posts them to the add or
 * update endpoint, and on success posts RefreshAddressEvent on EventBus and closes the screen.
 */
package com.valvalio.haiyibao.ui.myInfoUI;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.AllCityModel;
import com.valvalio.haiyibao.model.WriteAddressModel;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.event.RefreshAddressEvent;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 新增/编辑收货地址: targetNum "1" edits the address addressID shown in changeAddress, "2" adds
 * one; the city comes from the country's city list.
 */
public class EditAddressActivity extends BaseTitleActivity {
    private EditText mEtName;
    private EditText mEtPhone;
    private TextView mTvCity;
    private EditText mEtDistrict;
    private EditText mEtDetail;
    /**
     * Decides the title, the prefilling and which endpoint saveAddress posts to.
     */
    private boolean isEdit;
    /**
     * -1 until read in edit mode; it stays -1 when the extra is missing and is then posted as
     * "-1".
     */
    private int addressId = -1;
    /**
     * Province and city are kept apart from mTvCity's text, which joins them with a space;
     * saveAddress posts these two, not the text.
     */
    private String mProvince;
    private String mCity;
    /**
     * Fetched on the first tap on the city row and kept for later taps.
     */
    private List<AllCityModel.CityData> cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address_layout);
        // Any targetNum other than "1", a missing one included, means a new address.
        isEdit = "1".equals(getIntent().getStringExtra("targetNum"));
        setCenterTitle(isEdit ? "编辑收货地址" : "新增收货地址");
        mEtName = (EditText) findViewById(R.id.etAddressName);
        mEtPhone = (EditText) findViewById(R.id.etAddressPhone);
        mTvCity = (TextView) findViewById(R.id.tvAddressCity);
        mEtDistrict = (EditText) findViewById(R.id.etAddressDistrict);
        mEtDetail = (EditText) findViewById(R.id.etAddressDetail);
        // The activity listens to both rows; onClick tells them apart by id.
        mTvCity.setOnClickListener(this);
        findViewById(R.id.btnSaveAddress).setOnClickListener(this);
        if (isEdit) {
            // addressID is put as an Integer (Serializable extra); getIntExtra reads it unboxed.
            addressId = getIntent().getIntExtra("addressID", -1);
            WriteAddressModel model = getIntent().getParcelableExtra("changeAddress");
            // Without the model the form stays empty and mCity null, so saving is refused until a
            // city is picked.
            if (model != null) {
                mEtName.setText(model.getReceiver());
                mEtPhone.setText(model.getNumber());
                mProvince = model.getProvince();
                mCity = model.getCity();
                mTvCity.setText(mProvince + " " + mCity);
                mEtDistrict.setText(model.getDistrict());
                mEtDetail.setText(model.getAddressDeatil());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // BaseTitleActivity sees the click first, for its own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvAddressCity:
                // On the first tap the dialog opens from the fetch callback. If the fetch fails or
                // brings no list, cities stays null and the next tap fetches again.
                if (cities == null) {
                    getCities();
                } else {
                    showCityDialog();
                }
                break;
            case R.id.btnSaveAddress:
                saveAddress();
                break;
            default:
                break;
        }
    }

    private void getCities() {
        HYBRequestListener request = new HYBRequestListener(this, AllCityModel.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                // A null resultData leaves cities null, so no dialog opens.
                cities = ((AllCityModel) response).resultData;
                if (cities != null) {
                    showCityDialog();
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                // Shows the server's message when there is a response; otherwise nothing is shown.
                if (response != null) {
                    Util_Toast.ShowShortMsg(EditAddressActivity.this, response.resultMsg);
                }
            }
        });
        // The city list request takes no parameters.
        request.doGet("/app/getAllCity.htm", new HashMap<String, String>());
    }

    private void showCityDialog() {
        // Items follow the list order, so the tapped index maps straight back to cities.
        String[] items = new String[cities.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = cities.get(i).provinceName + " " + cities.get(i).cityName;
        }
        new AlertDialog.Builder(this)
                .setTitle("选择城市")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Province and city always come from the same entry, the one at the tapped
                        // index.
                        mProvince = cities.get(which).provinceName;
                        mCity = cities.get(which).cityName;
                        mTvCity.setText(mProvince + " " + mCity);
                    }
                })
                .show();
    }

    private void saveAddress() {
        // Texts are trimmed, so a field holding only spaces counts as empty.
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String district = mEtDistrict.getText().toString().trim();
        String detail = mEtDetail.getText().toString().trim();
        // Checks run in form order, name, phone, city, district, detail, and stop at the first gap
        // with one toast.
        if (TextUtils.isEmpty(name)) {
            Util_Toast.ShowShortMsg(this, "请输入收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            Util_Toast.ShowShortMsg(this, "请输入手机号码");
            return;
        }
        // Only mCity is checked; mProvince is set at the same two places as mCity.
        if (TextUtils.isEmpty(mCity)) {
            Util_Toast.ShowShortMsg(this, "请选择所在城市");
            return;
        }
        if (TextUtils.isEmpty(district)) {
            Util_Toast.ShowShortMsg(this, "请输入所在区县");
            return;
        }
        if (TextUtils.isEmpty(detail)) {
            Util_Toast.ShowShortMsg(this, "请输入详细地址");
            return;
        }
        HYBRequestListener request = new HYBRequestListener(this, BaseResponse.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                Util_Toast.ShowShortMsg(EditAddressActivity.this, "保存成功");
                // Tells EventBus subscribers of RefreshAddressEvent that the addresses changed,
                // then closes the form.
                EventBus.getDefault().post(new RefreshAddressEvent(true));
                finish();
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                if (response != null) {
                    Util_Toast.ShowShortMsg(EditAddressActivity.this, response.resultMsg);
                }
            }
        });
        // Keys are the server's field names, including the addressMoblie spelling also used in
        // ReceiveAddressModel.
        HashMap<String, String> map = new HashMap<>();
        map.put("addressName", name);
        map.put("addressMoblie", phone);
        map.put("provinceName", mProvince);
        map.put("cityName", mCity);
        map.put("districtName", district);
        map.put("addressDetail", detail);
        // Editing posts the same fields plus addressId to the update endpoint; a new address goes
        // to the add endpoint without an id.
        if (isEdit) {
            map.put("addressId", String.valueOf(addressId));
            request.doPost("/app/updateaddressNew.htm", map);
        } else {
            request.doPost("/app/addAddressNew.htm", map);
        }
    }
}
