/*
 * Receives WeChat SDK results and turns a payment response into a result page. onCreate and
 * onNewIntent pass the incoming intent to IWXAPI.handleIntent, which calls back onReq or onResp on
 * this activity. onResp reads orderId, money and isRecharge from shared preferences, picks one of
 * four local HTML pages by success and by recharge, opens it in BaseWebViewActivity with a data
 * map, then closes itself.
 */
package com.valvalio.haiyibao.wxapi;

import ai.eve.storage.ESharedPerferenceHelper;
import ai.eve.util.ELog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 微信支付结果回调类
 * 
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity微信支付结果";

	private IWXAPI api;
	private String orderId, money;
	private boolean isRecharge;
	HashMap<String, String> map = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_pay);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes later getIntent calls return this newer intent instead of the one that
		// started the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		ELog.E("baseResp", "baseResp>>" + resp.errCode + "baseResp>>" + resp.errStr);

		// Order values come from shared preferences at response time, not from the intent.
		orderId = (String) ESharedPerferenceHelper.Get("orderId", String.class);
		money = (String) ESharedPerferenceHelper.Get("money", String.class);
		isRecharge = (Boolean) ESharedPerferenceHelper.Get("isRecharge", Boolean.class);

		// map is a field, so keys put during an earlier response stay in it; each dataBean gets
		// this same map.
		map.put("moneyPaid", money);
		JSDataBean dataBean = new JSDataBean();
		// 5: pay response
		if (resp.getType() == 5) {

			// 0 counts as success, -1 and -2 as failure; any other code opens no page.
			if (resp.errCode == 0) {
				ELog.E("微信支付结果", "微信支付成功");
				startToPayResultActivity(isRecharge, dataBean, true);
			} else if (resp.errCode == -1) {
				ELog.E("微信支付结果", "微信支付失败");
				startToPayResultActivity(isRecharge, dataBean, false);
			} else if (resp.errCode == -2) {
				ELog.E("微信支付结果", "微信支付失败");
				startToPayResultActivity(isRecharge, dataBean, false);
			}
			// Runs for every pay response, closing this activity whether or not a page was opened.
			onBackPressed();
		}
	}

	private void startToPayResultActivity(boolean isRecharge, JSDataBean dataBean, boolean isSuccess) {
		if (isSuccess) {
			// A failed order payment passes the id under orderIds, the other three pages under
			// orderId.
			if (isRecharge) {
				map.put("orderId", orderId);
				dataBean.setHashMap(map);
				BaseWebViewActivity.startWebViewActivity(this, "file:///android_asset/html_new/user/rechargeSuccess.html", dataBean);
			} else {
				map.put("orderId", orderId);
				dataBean.setHashMap(map);
				BaseWebViewActivity.startWebViewActivity(this, "file:///android_asset/html_new/order/paySuccess.html", dataBean);
			}
		} else {
			if (isRecharge) {
				map.put("orderId", orderId);
				dataBean.setHashMap(map);
				BaseWebViewActivity.startWebViewActivity(this, "file:///android_asset/html_new/user/rechargeFail.html", dataBean);
			} else {
				map.put("orderIds", orderId);
				dataBean.setHashMap(map);
				BaseWebViewActivity.startWebViewActivity(this, "file:///android_asset/html_new/order/payFail.html", dataBean);
			}
		}
	}
}
