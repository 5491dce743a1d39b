/*
 * Lets the user change the login password. The confirm button is enabled only while all three
 * fields are non-empty. On click, the new and confirm entries must match and pass a length and
 * character check before anything is sent. The old and new passwords go to the server as MD5
 * hashes. Success closes the screen with a toast, and failure shows the server's message.
 */
package com.valvalio.haiyibao.ui.myInfoUI;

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
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordActivity extends BaseTitleActivity {
	private Button mBtnSure;
	private EditText mEtNewPsw, mEtOldPsw, mEtSureNewPsw;
	private TextWatcher textWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		setCenterTitle("修改密码");
		initView();
	}

	private void initView() {
		mEtOldPsw = (EditText) findViewById(R.id.etOldPsw);
		mEtNewPsw = (EditText) findViewById(R.id.etNewPsw);
		mEtSureNewPsw = (EditText) findViewById(R.id.etSurePsw);
		mBtnSure = (Button) findViewById(R.id.btnSureChangePsw);
		mBtnSure.setOnClickListener(this);

		// One watcher is shared by all three fields and rechecks every field on any change, so
		// clearing any one field disables the button again.
		textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (mEtOldPsw.getText().length() != 0
						&& mEtNewPsw.getText().length() != 0
						&& mEtSureNewPsw.getText().length() != 0) {
					mBtnSure.setEnabled(true);
				} else {
					mBtnSure.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		mEtOldPsw.addTextChangedListener(textWatcher);
		mEtNewPsw.addTextChangedListener(textWatcher);
		mEtSureNewPsw.addTextChangedListener(textWatcher);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnSureChangePsw:
			String newPsw = mEtNewPsw.getText().toString();
			String surePsw = mEtSureNewPsw.getText().toString();
			// Match is checked before format, so a mismatch is reported even when the entry would
			// also fail the format rule.
			if (newPsw.equals(surePsw)) {
				if (InputfilterPsw(surePsw)) {
					getData();
				} else {
					Util_Toast.ShowLongMsg(this,
							"密码由6-20位英文字母、数字或符号组成");
				}
			} else {
				Util_Toast.ShowLongMsg(this, "请确认两次输入密码一致");
			}

			break;
		}
	}

	private void getData() {
		HYBRequestListener hybRequestListener = new HYBRequestListener(this,
				BaseResponse.class, new ResultCallback() {
			@Override
			public void onResponse(BaseResponse response) {
				finish();
				Util_Toast.ShowLongMsg(ChangePasswordActivity.this, "修改密码成功");
			}

			@Override
			public void onErrorResponse(BaseResponse response) {
				Util_Toast.ShowLongMsg(ChangePasswordActivity.this, response.resultMsg);
			}
		});
		// The map holds only the hashes; the confirm entry is left out because it matched the new
		// one.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("oldPassword", Util_Md5.Md5(mEtOldPsw.getText().toString()));
		map.put("newPassword", Util_Md5.Md5(mEtNewPsw.getText().toString()));
		hybRequestListener.doPost("/updatePassword.htm", map);

	}

	private boolean InputfilterPsw(String content) {
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");// 常用汉字范围
		Matcher m = p.matcher(content);

		// Accepts 6 to 20 characters with none from that range, e.g. "abc123" passes and "abc12"
		// fails at length 5.
		if (!m.find() && (content.length() > 5 && content.length() < 21)) {
			return true;
		} else {
			return false;
		}
	}
}
