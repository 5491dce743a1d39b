/*
 * Shows the customer's X15 status page and lets them join the plan. onCreate binds the views,
 * registers clicks, then GETs the customer info; the reply fills the name, avatar and amounts,
 * stores isConfirm and passes it to setX15State, which shows the views for state 1, 2 or 3.
 * onClick reads isConfirm on every tap of the join button, so the same button either opens
 * MyX15Activity or starts joinX15. A successful join sets isConfirm to 1 and switches the layout
 * to match.
 */
package com.valvalio.haiyibao.ui.x15UI;

import ai.eve.http.EImageLoader;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.EarningResponse;
import com.valvalio.haiyibao.model.EarningResultData;
import com.valvalio.haiyibao.model.JoinX15Response;
import com.valvalio.haiyibao.model.JoinX15ResultData;
import com.valvalio.haiyibao.ui.MainTabActivity;
import com.valvalio.haiyibao.ui.baseUI.BaseActivity;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.util.Util_PhoneInfo;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;
import com.valvalio.haiyibao.widget.CircleImageView;

/**
 *  我的x15计划介绍页
 */

public class JoinX15Activity extends BaseActivity {

	private ImageView iv_title_leftImage;
	private CircleImageView circleImageView_avatar;
	private ImageView iv_is_member;
	private Button btn_join_myX15;
	private TextView tv_what_x15;
	private LinearLayout ll_congratulate_join;
	private TextView tv_user_name;
	private TextView tv_consume_money;
	private TextView tv_recharge_money;
	private TextView btn_recharge;
	private TextView btn_go_on_bug;
	private TextView tv_refuse_hint;
	private TextView tv_success_hint;
	private TextView tv_success_hint_content;
	private FrameLayout fl_x15_hint;
	private TextView tv_read_haiyibao;
	private CheckBox cb_agree_join_x15;
	private LinearLayout ll_cb_main;
	/**
	 * Holds 0 until the info reply arrives; with 0 or any value other than 1 or 2, tapping the
	 * join button does nothing.
	 */
	public int isConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before setOnclick and getJoinX15Data, since both use the view fields
		// it assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_join_x15_layout);
		initWindow();
		initViews();
		setOnclick();
		getJoinX15Data();
	}

	/**
	 * 获取x15会员数据
	 */
	private void getJoinX15Data() {
		// The request has no parameters. A reply without resultData only shows the server message
		// and leaves the layout from the XML as it is. Amounts get a prefix, so a consumption of
		// 120 shows as "￥ 120".
		HYBRequestListener listener = new HYBRequestListener(this,
				JoinX15Response.class, new ResultCallback() {
					@Override
					public void onResponse(BaseResponse response) {
						JoinX15Response joinX15Response = (JoinX15Response) response;
						JoinX15ResultData resultData = joinX15Response.resultData;
						if (resultData != null) {
							tv_consume_money.setText("￥ " + resultData.consumption);
							tv_recharge_money.setText("￥ " + resultData.reCharge);
							tv_user_name.setText(resultData.customerNickname);
							EImageLoader.loadImage(resultData.customerImg, circleImageView_avatar,
									R.drawable.ic_my_x15, 0);
							// Stored before setX15State so later taps on the join button see the
							// same state the layout shows.
							isConfirm = resultData.isConfirm;
							setX15State(isConfirm);
						} else {
							Util_Toast.ShowLongMsg(JoinX15Activity.this, response.resultMsg);
						}
					}

					@Override
					public void onErrorResponse(BaseResponse response) {
						Util_Toast.ShowLongMsg(JoinX15Activity.this, response.resultMsg);
					}
				});
		listener.doGet("/getX15CustomerInfo.htm", null);
	}

	/**
	 * 根据客户的状态显示不同的UI
	 */
	private void setX15State(int state) {
		// State 1 (joined) shows only the hint frame. Any value other than 1, 2 or 3 changes
		// nothing.
		if (state == 1) {
			fl_x15_hint.setVisibility(View.VISIBLE);
			ll_congratulate_join.setVisibility(View.GONE);
			ll_cb_main.setVisibility(View.GONE);
			btn_recharge.setVisibility(View.GONE);
			btn_go_on_bug.setVisibility(View.GONE);
		} else if (state == 2) {
			// State 2 offers joining: the button reads "加入X15计划" and the agreement checkbox row is
			// shown, because onClick requires it to be checked.
			tv_success_hint.setVisibility(View.VISIBLE);
			tv_success_hint_content.setVisibility(View.VISIBLE);
			fl_x15_hint.setVisibility(View.VISIBLE);
			tv_refuse_hint.setVisibility(View.GONE);
			btn_join_myX15.setText("加入X15计划");
			btn_recharge.setVisibility(View.GONE);
			btn_go_on_bug.setVisibility(View.GONE);
			ll_cb_main.setVisibility(View.VISIBLE);
			iv_is_member.setImageResource(R.drawable.ic_x15_no_member);
		} else if (state == 3) {
			// State 3 hides the join button, so no join path remains; only the recharge and
			// continue-shopping buttons are offered.
			fl_x15_hint.setVisibility(View.VISIBLE);
			tv_refuse_hint.setVisibility(View.VISIBLE);
			fl_x15_hint.setVisibility(View.VISIBLE);
			tv_success_hint_content.setVisibility(View.GONE);
			tv_success_hint.setVisibility(View.GONE);
			btn_recharge.setVisibility(View.VISIBLE);
			btn_go_on_bug.setVisibility(View.VISIBLE);
			btn_join_myX15.setVisibility(View.GONE);
			iv_is_member.setImageResource(R.drawable.ic_x15_no_member);
			ll_cb_main.setVisibility(View.GONE);
		}
	}

	/**
	 * 加入x15
	 */
	private void joinX15() {
		// The reply is parsed as EarningResponse. Server errors only show their message and leave
		// isConfirm and the layout unchanged.
		HYBRequestListener listener = new HYBRequestListener(this,
				EarningResponse.class, new ResultCallback() {
					@Override
					public void onResponse(BaseResponse response) {
						EarningResponse earningResponse = (EarningResponse) response;
						EarningResultData resultData = earningResponse.resultData;
						// Success is taken only when the reply has no resultData. The layout then
						// matches state 1, and the join button is made visible again with new
						// text, since state 3 may have hidden it.
						if (resultData == null) {
							Util_Toast.ShowLongMsg(JoinX15Activity.this, "加入成功");
							// 已加入，按钮此后进入我的x15
							isConfirm = 1;
							btn_join_myX15.setText("我的x15");
							btn_join_myX15.setVisibility(View.VISIBLE);
							fl_x15_hint.setVisibility(View.VISIBLE);
							ll_congratulate_join.setVisibility(View.GONE);
							ll_cb_main.setVisibility(View.GONE);
							btn_recharge.setVisibility(View.GONE);
							btn_go_on_bug.setVisibility(View.GONE);
							Util_Toast.ShowLongMsg(JoinX15Activity.this, response.resultMsg);
						}
					}

					@Override
					public void onErrorResponse(BaseResponse response) {
						Util_Toast.ShowLongMsg(JoinX15Activity.this, response.resultMsg);
					}
				});
		listener.doGet("/confirmX15.htm", null);
	}

	private void initWindow() {
		// From API 21 the content is laid out under a transparent status bar, which is why
		// initViews pushes the back arrow down by the status bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
	}

	/**
	 * Every listener is this activity's onClick. The checkbox gets no listener; its state is read
	 * only when the join button is tapped.
	 */
	private void setOnclick() {
		iv_title_leftImage.setOnClickListener(this);
		btn_join_myX15.setOnClickListener(this);
		fl_x15_hint.setOnClickListener(this);
		btn_go_on_bug.setOnClickListener(this);
		btn_recharge.setOnClickListener(this);
		tv_what_x15.setOnClickListener(this);
		tv_read_haiyibao.setOnClickListener(this);
	}

	private void initViews() {
		tv_read_haiyibao = (TextView) findViewById(R.id.tv_read_haiyibao);
		ll_cb_main = (LinearLayout) findViewById(R.id.ll_cb_main);
		btn_join_myX15 = (Button) findViewById(R.id.btn_join_myX15);
		ll_congratulate_join = (LinearLayout) findViewById(R.id.ll_congratulate_join);
		tv_what_x15 = (TextView) findViewById(R.id.tv_what_x15);
		iv_title_leftImage = (ImageView) findViewById(R.id.iv_title_leftImage);
		// onCreate runs before the first layout pass, so changing the margin in place takes effect
		// without a new layout request. The cast needs the arrow's parent to be a LinearLayout.
		int statusBarHeight = Util_PhoneInfo.getStatusBarHeight(this);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_title_leftImage.getLayoutParams();
		params.topMargin = statusBarHeight;
		circleImageView_avatar = (CircleImageView) findViewById(R.id.circleImageView_avatar);
		iv_is_member = (ImageView) findViewById(R.id.iv_is_member);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_consume_money = (TextView) findViewById(R.id.tv_consume_money);
		tv_recharge_money = (TextView) findViewById(R.id.tv_recharge_money);
		tv_refuse_hint = (TextView) findViewById(R.id.tv_refuse_hint);
		tv_success_hint = (TextView) findViewById(R.id.tv_success_hint);
		tv_success_hint_content = (TextView) findViewById(R.id.tv_success_hint_content);
		fl_x15_hint = (FrameLayout) findViewById(R.id.fl_x15_hint);
		cb_agree_join_x15 = (CheckBox) findViewById(R.id.cb_agree_join_x15);
		btn_go_on_bug = (Button) findViewById(R.id.btn_go_on_bug);
		btn_recharge = (Button) findViewById(R.id.btn_recharge);
		// In "什么是X15计划?", characters 3 to 5 are "X15", so only that part is enlarged and coloured.
		tv_what_x15.setText(setHintText("什么是X15计划?"));
		SpannableString spanableInfo = new SpannableString("我已阅读《海益宝计划协议》");
		// "我已阅读" is four characters, so the blue span runs from "《" to the end, covering the
		// agreement title.
		int start = 4;
		int end = spanableInfo.length();
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(
				R.color.blue));
		spanableInfo.setSpan(blueSpan, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_read_haiyibao.setText(spanableInfo);
	}

	/**
	 * Uses fixed indices 3 to 6 (end exclusive), so the text must have at least six characters, or
	 * setSpan throws. The size is 24 dp because the second argument is true.
	 */
	private SpannableString setHintText(String text) {
		SpannableString mSpannableString = new SpannableString(text);
		// 设置字体大小 24为字体的大小
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(24, true);
		mSpannableString.setSpan(sizeSpan, 3, 6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#7f5937"));
		mSpannableString.setSpan(colorSpan, 3, 6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		return mSpannableString;
	}

	@Override
	public void onClick(View v) {
		// The base class gets every click first; the switch only adds the actions of this page.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_leftImage:
			super.onBackPressed();
			break;
		// The hint frame and the "what is X15" text open the same summary page.
		case R.id.fl_x15_hint:
			BaseWebViewActivity.startWebViewActivity(this,
					"file:///android_asset/html_new/x15Marketing/X15Summary.html");
			break;
		case R.id.tv_what_x15:
			BaseWebViewActivity.startWebViewActivity(this,
					"file:///android_asset/html_new/x15Marketing/X15Summary.html");
			break;
		case R.id.tv_read_haiyibao:
			BaseWebViewActivity.startWebViewActivity(this,
					"file:///android_asset/html_new/protocol/X15Protocol.html");
			break;
		case R.id.btn_go_on_bug:
			// Opens the main tab screen without finishing this activity.
			startActivity(new Intent(JoinX15Activity.this, MainTabActivity.class));
			break;
		case R.id.btn_recharge:
			BaseWebViewActivity.startWebViewActivity(this,
					"file:///android_asset/html_new/user/onlinepay.html");
			break;
		case R.id.btn_join_myX15:
			// Only isConfirm values 1 and 2 have an action.
			if (isConfirm == 1) {
				startActivity(new Intent(JoinX15Activity.this, MyX15Activity.class));
			} else if (isConfirm == 2) {
				if (cb_agree_join_x15.isChecked()) {
					joinX15();

					// joinX15 only sends the request, so the share page opens right away, whatever
					// the join reply turns out to be.
					BaseWebViewActivity.startWebViewActivity(this,
							"file:///android_asset/html_new/user/shareCode.html");
				} else {
					Util_Toast.ShowLongMsg(JoinX15Activity.this, "请确定海益宝协议");
				}
			}
			break;
		}
	}

}
