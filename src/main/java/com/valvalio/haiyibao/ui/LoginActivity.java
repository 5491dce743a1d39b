/*
 * Login screen: the user enters a name and password, and the button turns active only when both
 * are non-empty. A tap validates the password length, then posts the name and the Util_Md5.Md5
 * form of the password to /checklogin.htm. Opening the screen stores isLogin=false in shared
 * preferences. A non-null response stores it true, posts a RefreshEvent on EventBus, remembers the
 * trimmed username for the next visit and closes the screen. A failed request only reveals the
 * error text, and the register and forgot-password links open bundled HTML pages in a web view.
 */
package com.valvalio.haiyibao.ui;

import ai.eve.storage.ESharedPerferenceHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.util.Util_Md5;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.event.RefreshEvent;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class LoginActivity extends BaseTitleActivity {
    private EditText mEditName;
    private EditText mEditPwd;
    private Button mBtn;
    private TextView mErrorText;
    /**
     * Set only on a successful response; the stored preference, not this field, is what outlives
     * the activity.
     */
    private boolean isLogin = false;

    /**
     * Static entry point so callers need not build the Intent themselves; it starts this activity
     * from the given context.
     */
    public static void startLoginActivity(Context context){
        context.startActivity(new Intent(context ,LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEditName = (EditText) findViewById(R.id.edit_login_user);
        mEditPwd = (EditText) findViewById(R.id.edit_login_pass_word);
        mBtn = (Button) findViewById(R.id.login_btn);
        mErrorText = (TextView) findViewById(R.id.login_error_text);

        findViewById(R.id.login_exit_img).setOnClickListener(this);
        findViewById(R.id.login_delete_img).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);

        // Resets the stored login flag whenever this screen is created; the success callback in
        // login() is what sets it back to true.
        ESharedPerferenceHelper.Save("isLogin" ,false);
        // Separate watcher instances, but each one checks both fields, so editing either field
        // re-evaluates the button.
        mEditName.addTextChangedListener(new MyTextWatcher());
        mEditPwd.addTextChangedListener(new MyTextWatcher());
        // Prefills the name saved by the last successful login; setText also fires the name
        // field's watcher.
        String username = (String) ESharedPerferenceHelper.Get("username" ,String.class);
        if (!TextUtils.isEmpty(username)) {
            mEditName.setText(username);

        }
        mBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then this switch handles the ids registered in
        // onCreate.
        super.onClick(v);
        switch (v.getId()){
            case R.id.login_exit_img:
                this.finish();
                break;
            case R.id.login_delete_img:
                mEditName.setText("");
                break;
            case R.id.login_btn:
                // The length rule applies only to a non-empty trimmed password: 5 characters stops
                // with a toast, 6 or 12 pass, and 13 stops.
                if(!TextUtils.isEmpty(mEditPwd.getText().toString().trim())){
                    if (mEditPwd.getText().toString().trim().length() < 6) {
                        Util_Toast.ShowLongMsg(LoginActivity.this, "密码长度不能低于6位");
                        return;
                    }
                    if (mEditPwd.getText().toString().trim().length() > 12) {
                        Util_Toast.ShowLongMsg(LoginActivity.this, "密码长度不能大于12位");
                        return;
                    }
                }
                login();
                break;
            case R.id.login_register:
                // Opens a page bundled in the app's assets folder, not a remote URL.
                BaseWebViewActivity.startWebViewActivity(this,"file:///android_asset/html_new/login/register.html");
                break;
            case R.id.login_forget:
                BaseWebViewActivity.startWebViewActivity(this,"file:///android_asset/html_new/login/forgetPwd.html");
                break;
        }
    }

    private void login() {
        // Parses the reply as BaseResponse and reports through ResultCallback; the request itself
        // is sent only at the end of this method.
        HYBRequestListener hybRequestListener = new HYBRequestListener(this, BaseResponse.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                // A null response changes nothing: no flag is set, no event is posted and the
                // screen stays open.
                if(response!=null){
                    isLogin = true;
                    ESharedPerferenceHelper.Save("isLogin", isLogin);
                    // Posted after the flag is saved, so the event never comes before the stored
                    // true value.
                    EventBus.getDefault().post(new RefreshEvent(true));
                    // Read back in onCreate to prefill the name field next time.
                    ESharedPerferenceHelper.Save("username" ,mEditName.getText().toString().trim());
                    // The password is never kept: this also removes one an older version saved.
                    ESharedPerferenceHelper.Save("password" ,null);
                    finish();
                }

            }

            @Override
            public void onErrorResponse(BaseResponse result) {
                // Shows the error text; the screen stays open for another attempt.
                mErrorText.setVisibility(View.VISIBLE);
            }
        });

        // Both values are trimmed, matching the checks in onClick; the password is sent only after
        // Util_Md5.Md5 has transformed it.
        HashMap<String, String> params = new HashMap<>();
        params.put("username",mEditName.getText().toString().trim());
        params.put("password", Util_Md5.Md5(mEditPwd.getText().toString().trim()));

        // Sends the POST; the callback built above runs on its reply.
        hybRequestListener.doPost("/checklogin.htm" ,params);
    }

    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads both fields instead of s, because one watcher class serves both inputs, and
            // whitespace-only text counts as empty: a name of "a" with a password of "  " keeps
            // the white, unclickable style.
            if (!TextUtils.isEmpty(mEditName.getText().toString().trim()) && !TextUtils.isEmpty(mEditPwd.getText().toString().trim())) {
                mBtn.setBackgroundResource(R.drawable.shape_login_btn_red);
                mBtn.setClickable(true);
            } else {
                mBtn.setBackgroundResource(R.drawable.shape_login_btn_white);
                mBtn.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
