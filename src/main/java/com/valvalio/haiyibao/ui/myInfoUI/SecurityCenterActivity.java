/*
 * Security settings screen with one row for changing the login password and one for setting or
 * changing the payment password. onCreate registers with EventBus and asks the server whether a
 * payment password exists. The reply sets isSet, which controls both the row label and the screen
 * a tap opens. A RefreshSecurityCenter event with isRefresh true repeats the query, and onDestroy
 * unregisters.
 */
package com.valvalio.haiyibao.ui.myInfoUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.CheckPayPswModel;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.util.event.RefreshSecurityCenter;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 安全中心
 */
public class SecurityCenterActivity extends BaseTitleActivity {
    private RelativeLayout rl_set_pay,rl_change_psw;
    private TextView tvSetPayPsw;
    /**
     * False until a reply says otherwise, so before the first reply, or after a failed one, the
     * row opens the set-password screen.
     */
    private boolean isSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_center);
        setCenterTitle("安全中心");
        // Registration lets onEventMainThread receive events; onDestroy removes it.
        EventBus.getDefault().register(this);
        rl_change_psw = (RelativeLayout) findViewById(R.id.rlChangePsw);
        rl_set_pay = (RelativeLayout) findViewById(R.id.rlSetPayPsw);
        tvSetPayPsw = (TextView) findViewById(R.id.tvSetPayPsw);
        // The activity itself handles both rows; onClick below picks the action by view id.
        rl_change_psw.setOnClickListener(this);
        rl_set_pay.setOnClickListener(this);
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is done only when this instance is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //接收事件通知 , 目前用到通知类型为 ThreadMode.MainThread
    public void onEventMainThread(RefreshSecurityCenter event) {
        // Only events whose isRefresh is true cause a new query.
        if (event.isRefresh()) {
            getData();
        }
    }

    private void initData() {
        // The label follows isSet: "change" when a payment password exists and "set" when it does
        // not.
        if (isSet) {
            tvSetPayPsw.setText("修改支付密码");
        } else {
            tvSetPayPsw.setText("设置支付密码");
        }
    }


    private void getData() {
        HYBRequestListener hybRequest = new HYBRequestListener(this, CheckPayPswModel.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                CheckPayPswModel checkPayPswModel = (CheckPayPswModel) response;
                // A true resultData means a payment password is already set.
                isSet = checkPayPswModel.isResultData();
                initData();
            }

            // Errors are ignored, so isSet and the label keep their last values.
            @Override
            public void onErrorResponse(BaseResponse response) {

            }
        });
        hybRequest.doPost("/checkPayPassword.htm", new HashMap<String, String>());
    }

    public static void startSecurityCenter(Context context) {
        Intent intent = new Intent(context, SecurityCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The base class handles every click before the ids below are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlChangePsw:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.rlSetPayPsw:
                // The screen opened depends on the last isSet value received.
                if (isSet) {
                    startActivity(new Intent(this, ChangePayPasswordActivity.class));
                } else {
                    startActivity(new Intent(this, SetPayPassWordActivity.class));
                }
                break;
            default:
                break;
        }
    }


}
