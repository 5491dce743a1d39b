package com.valvalio.haiyibao.util;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Starts a WeChat payment for an order the server has prepared (prepay id, nonce, time stamp);
 * WeChat answers in wxapi.WXPayEntryActivity.
 */
public class Util_WeiXinPay {
    private final IWXAPI api;

    public Util_WeiXinPay(Context context) {
        // Created and registered once per instance, with the same app id the request carries.
        api = WXAPIFactory.createWXAPI(context, Constant.WECHAT_APP_ID);
        api.registerApp(Constant.WECHAT_APP_ID);
    }

    /**
     * The arguments come from the server's prepared order and are passed on unchanged.
     */
    public void pay(String nonceStr, String prepayId, String timeStamp) {
        PayReq req = new PayReq();
        req.appId = Constant.WECHAT_APP_ID;
        req.prepayId = prepayId;
        // Fixed value that WeChat app payments expect in packageValue.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        api.sendReq(req);
    }
}
