/*
 * Collects free-text feedback and posts it to the server. MyTextWatcher makes the submit button
 * clickable only while the trimmed text is non-empty. A click sends the trimmed text through
 * saveFeedBack. Success closes the screen; a failure shows the server's message, or a generic one
 * when there is none.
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
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import java.util.HashMap;

public class SettingOpinActivity extends BaseTitleActivity {
    private EditText mOpinEdit;
    private Button mOpinBtn;

    public static void startSettingOpinActivity(Context context) {
        context.startActivity(new Intent(context, SettingOpinActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_opin);
        initView();
    }

    private void initView() {
        setCenterTitle("意见反馈");
        mOpinEdit = (EditText) findViewById(R.id.setting_opin_edit);
        mOpinBtn = (Button) findViewById(R.id.setting_opin_btn);
        mOpinEdit.addTextChangedListener(new MyTextWatcher());
        // setClickable(false) has to come after setOnClickListener, which makes the button
        // clickable. Otherwise the button would start out active on an empty field.
        mOpinBtn.setOnClickListener(this);
        mOpinBtn.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.setting_opin_btn:
                saveFeedBack();
                break;
        }
    }

    private void saveFeedBack() {
        HYBRequestListener hybRequestListener = new HYBRequestListener(this, BaseResponse.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                // Any non-null response is taken as success; resultCode is not checked here.
                if (null != response) {
                    Util_Toast.ShowLongMsg(SettingOpinActivity.this, "提交成功");
                    SettingOpinActivity.this.finish();
                } else {
                    Util_Toast.ShowLongMsg(SettingOpinActivity.this, "提交失败");

                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                if (null != response) {
                    Util_Toast.ShowLongMsg(SettingOpinActivity.this, response.resultMsg);
                } else {
                    Util_Toast.ShowLongMsg(SettingOpinActivity.this, "提交失败");
                }
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // The text is sent trimmed, matching the trimmed length that the watcher checks.
        map.put("feedbackText", mOpinEdit.getText().toString().trim());
        hybRequestListener.doPost("/saveFeedback.htm", map);
    }

    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after each edit and decides on the trimmed text, so a field holding only spaces
            // keeps the button off with its normal background.
            if (mOpinEdit.getText().toString().trim().length() > 0) {
                mOpinBtn.setBackgroundResource(R.drawable.setting_opin_btn_hig);
                mOpinBtn.setClickable(true);

            } else {
                mOpinBtn.setBackgroundResource(R.drawable.setting_opin_btn_nor);
                mOpinBtn.setClickable(false);
            }
            // Only warns once the trimmed text passes 200 characters, and warns again on every
            // further edit. The text is kept and can still be sent.
            if (mOpinEdit.getText().toString().trim().length() > 200) {
                Util_Toast.ShowLongMsg(SettingOpinActivity.this, "最多可输入200个字");
            }

        }
    }
}
