/*
 * Screen where the user types an origin code or opens the scanner. A search action from the
 * keyboard hides the keyboard, checks that the trimmed input is not blank, and starts the result
 * screen with that text as the "originCode" extra. A global layout listener compares the root view
 * height with the bottom of the visible frame to tell whether the soft keyboard is open, and hides
 * the scan icon while it is. onCreate calls initViews before initOnclick because the listeners are
 * attached to the views found there.
 */
package com.valvalio.haiyibao.ui.homeUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.util.Util_EditText;
import com.valvalio.haiyibao.util.Util_Toast;

public class TraceabilitySystemActivity extends BaseTitleActivity {

	private EditText et_input_number;
	private ImageView iv_scan;
	private ImageButton ig_clear;

	private LinearLayout ll_edit_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traceability_system_layout);
		setCenterTitle("溯源体系");
		initViews();
		initOnclick();
	}

	private void initOnclick() {

		iv_scan.setOnClickListener(this);
		// Runs on each layout pass of the input field's view tree and takes the root height minus
		// the visible frame bottom as the keyboard height. For example, a 1920 px root with a
		// visible bottom of 1100 gives 820, which is over 300, so the scan icon is hidden.
		ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				//不能直接使用,getWindowVisibleDisplayFrame(r)的高度
				// 获取屏幕的高度
				int screenHeight = getWindow().getDecorView().getRootView().getHeight();
				// 获取键盘高度
				int keypadHeight = screenHeight - r.bottom;
				if (keypadHeight > 300) {// 这里有假设系统键盘高度大于300
					iv_scan.setVisibility(View.GONE);
				} else {
					iv_scan.setVisibility(View.VISIBLE);
				}
			}
		};
		et_input_number.getViewTreeObserver() .addOnGlobalLayoutListener(listener);
		et_input_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the search action is consumed, and it returns true even when the input is
				// blank so the keyboard's default handling is skipped; other actions return false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					if (check()) {
						Intent intent = new Intent();
						intent.setClass(TraceabilitySystemActivity.this, SearchTraceabilityResultActivity.class);
						// The extra carries the same trimmed text that check() just validated.
						intent.putExtra("originCode", getQrCode());
						startActivity(intent);
					}
					return true;
				}
				return false;
			}
		});
	}

	private void initViews() {
		Util_EditText util_editText = Util_EditText.newInstance();
		et_input_number = (EditText) findViewById(R.id.et_input_number);
		iv_scan = (ImageView) findViewById(R.id.iv_scan);
		ig_clear = (ImageButton) findViewById(R.id.ig_clear);
		// The clear button is tied to the input field through Util_EditText before its clear
		// behaviour is set up.
		util_editText.addEditText(et_input_number, ig_clear);
		util_editText.initClearEditText();
		ll_edit_main = (LinearLayout) findViewById(R.id.ll_edit_main);
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; here only the scan icon is handled, by opening
		// ScanActivity.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_scan:
				Intent intent_scan = new Intent(this, ScanActivity.class);
				startActivity(intent_scan);
				break;
		}
	}

	/**
	 * Returns true for any input that is non-empty after trimming; empty or whitespace-only input
	 * shows a toast and returns false.
	 */
	private boolean check() {
		if (!TextUtils.isEmpty(getQrCode())) {

			return true;
		} else {
			Util_Toast.ShowShortMsg(this, "二维码不能为空");
		}
		return false;
	}

	/**
	 * Leading and trailing whitespace is removed, so "  AB1 " yields "AB1".
	 */
	private String getQrCode() {
		return et_input_number.getText().toString().trim();
	}
}
