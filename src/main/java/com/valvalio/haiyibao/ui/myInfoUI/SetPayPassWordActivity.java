/*
 * Lets the user set a six-digit payment password by typing it twice, then sends its MD5 hash to
 * the server. One TextWatcher on both fields keeps the confirm button enabled only while neither
 * field is empty. A click checks that the two entries match and are six digits, and only then does
 * getData post the hash. On success a RefreshSecurityCenter event goes out on EventBus and the
 * screen closes; on error the server's message is shown.
 */
package com.valvalio.haiyibao.ui.myInfoUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.util.Util_Md5;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.event.RefreshSecurityCenter;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetPayPassWordActivity extends BaseTitleActivity{
    private EditText mEtPayPsw,mEtSurePayPsw;
    private Button mBtnSureSet;
    /**
     * Shared by both fields, so an edit in either one rechecks the lengths of both.
     */
    private TextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password);
        setCenterTitle("设置支付密码");
        initView();
    }

    public static void startSetPayPsw(Context context){
        context.startActivity(new Intent(context,SetPayPassWordActivity.class));
    }

    private void initView(){
        mEtPayPsw = (EditText) findViewById(R.id.etPayPsw);
        mEtSurePayPsw = (EditText) findViewById(R.id.etSurePaidPsw);
        mBtnSureSet = (Button) findViewById(R.id.btnSureSetPayPsw);
        mBtnSureSet.setOnClickListener(this);

        textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Reads both fields rather than s, because s is only the field that changed. For
            // example, a filled first field with an empty second field keeps the button disabled.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mEtPayPsw.getText().length() == 0 || mEtSurePayPsw.getText().length() == 0){
                    mBtnSureSet.setEnabled(false);
                }else {
                    mBtnSureSet.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        mEtPayPsw.addTextChangedListener(textWatcher);
        mEtSurePayPsw.addTextChangedListener(textWatcher);
    }

    /**
     * matches() needs the whole string to fit [0-9]*, and the length check then demands exactly
     * six. So "123456" passes, "12345a" and "1234567" fail, and "" fits the pattern but fails the
     * length.
     */
    private boolean InputfilterNumber(String content){
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(content);
        if (m.matches() && content.length() == 6) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btnSureSetPayPsw:
                String setPayPsw = mEtPayPsw.getText().toString();
                String sureSetPayPsw = mEtSurePayPsw.getText().toString();
                // Equality is checked first, so two different entries get the mismatch message
                // even if neither is six digits.
                if (setPayPsw.equals(sureSetPayPsw)){
                    if (!InputfilterNumber(sureSetPayPsw)){
                        Util_Toast.ShowLongMsg(this,"密码由六位数字组成");
                    }else {
                        getData();
                    }
                }else {
                    Util_Toast.ShowShortMsg(SetPayPassWordActivity.this,"请保证两次输入密码一致");
                }
                break;
        }
    }


    /**
     * Reached only after onClick has checked both fields, so reading the first field here gives
     * the same text as the confirm field.
     */
    private void getData() {
        HYBRequestListener hybRequestListener = new HYBRequestListener(this, BaseResponse.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                // The refresh event is posted before finish so that listeners of
                // RefreshSecurityCenter learn the password is now set.
                EventBus.getDefault().post(new RefreshSecurityCenter(true));
                SetPayPassWordActivity.this.finish();
                Util_Toast.ShowShortMsg(SetPayPassWordActivity.this, "设置支付密码成功");
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                Util_Toast.ShowShortMsg(SetPayPassWordActivity.this, response.resultMsg);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // Only the MD5 digest of the digits is sent, under the key payPassword.
        map.put("payPassword", Util_Md5.Md5(mEtPayPsw.getText().toString()));
        hybRequestListener.doPost("/app/setPayPassword.htm", map);
    }

}
