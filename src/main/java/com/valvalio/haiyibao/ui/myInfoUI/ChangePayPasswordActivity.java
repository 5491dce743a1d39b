/*
 * Lets the user change the payment password, which must be exactly six digits. The confirm button
 * is enabled only while all three fields are non-empty. On click, the new and confirm entries must
 * match and pass the digit check before the old and new values are posted as MD5 hashes. A link
 * opens a bundled forgot-password page in the shared web view activity. Success closes the screen
 * with a toast, and failure shows the server's message.
 */
package com.valvalio.haiyibao.ui.myInfoUI;

import android.os.Bundle;
import android.text.Editable;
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
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改支付密码页面
 */
public class ChangePayPasswordActivity extends BaseTitleActivity {
	private EditText etOldPayPsw, etNewPayPsw, etSurePayPsw;
	private TextView tvLosePayPsw;
	private Button btnSureChangePayPsw;
	private TextWatcher textWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pay_psw);
		setCenterTitle("修改支付密码");
		initView();
		setOnClick();
	}

	private void initView() {
		etOldPayPsw = (EditText) findViewById(R.id.etOldPayPsw);
		etNewPayPsw = (EditText) findViewById(R.id.etNewPayPsw);
		etSurePayPsw = (EditText) findViewById(R.id.etSurePayPsw);
		tvLosePayPsw = (TextView) findViewById(R.id.tvLosePayPsw);
		btnSureChangePayPsw = (Button) findViewById(R.id.btnSureChangePayPsw);

		// Shared by all three fields; each change rechecks every field, so emptying any one
		// disables the button.
		textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (etOldPayPsw.getText().length() > 0
						&& etNewPayPsw.getText().length() > 0
						&& etSurePayPsw.getText().length() > 0) {
					btnSureChangePayPsw.setEnabled(true);
				} else {
					btnSureChangePayPsw.setEnabled(false);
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
		etOldPayPsw.addTextChangedListener(textWatcher);
		etNewPayPsw.addTextChangedListener(textWatcher);
		etSurePayPsw.addTextChangedListener(textWatcher);
	}

	private void setOnClick() {
		tvLosePayPsw.setOnClickListener(this);
		btnSureChangePayPsw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btnSureChangePayPsw:
				// Match is checked before format, so a mismatch is reported first even if the
				// entry also has the wrong form.
				if (etNewPayPsw.getText().toString()
						.equals(etSurePayPsw.getText().toString())) {
					if (InputfilterNumber(etSurePayPsw.getText().toString())) {
						getData();
					} else {
						Util_Toast.ShowLongMsg(this, "密码由六位数字组成");
					}

				} else {
					Util_Toast.ShowLongMsg(this, "两次输入密码不一致");
				}
				break;
			case R.id.tvLosePayPsw:
				// Opens a bundled local page in the web view activity instead of a native screen.
				BaseWebViewActivity.startWebViewActivity(this, "file:///android_asset/html_new/user/forgetPsw.html");
				break;
		}
	}

	private boolean InputfilterNumber(String content) {
		// The star also matches an empty string, so the length test is what rejects empty input;
		// "012345" passes, while "12345a" and "1234567" fail.
		Pattern p = Pattern.compile("[0-9]*");
		Matcher m = p.matcher(content);
		if (m.matches() && content.length() == 6) {
			return true;
		} else {
			return false;
		}
	}

	private void getData() {
		HYBRequestListener hybRequestListener = new HYBRequestListener(this,
				BaseResponse.class, new ResultCallback() {

			@Override
			public void onResponse(BaseResponse response) {
				finish();
				Util_Toast.ShowShortMsg(ChangePayPasswordActivity.this, "修改支付密码成功");
			}

			@Override
			public void onErrorResponse(BaseResponse response) {
				Util_Toast.ShowShortMsg(ChangePayPasswordActivity.this, response.resultMsg);
			}
		});
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("oldPayPassword", Util_Md5.Md5(etOldPayPsw.getText().toString()));
		// Sends the hash of the confirm field, which equals the new field's text because the two
		// were checked to match before this runs.
		map.put("newPayPassword", Util_Md5.Md5(etSurePayPsw.getText().toString()));
		hybRequestListener.doPost("/updatePayPassword.htm", map);

	}
}
