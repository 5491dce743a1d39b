package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat SDK (not served by any registry); WeChat is not here. Every request is
 * kept in lastRequest for tests and sendReq returns true. Shares get no answer. Payment is a
 * billing stand-in: sendReq(PayReq) answers as WeChat would, by starting the app's
 * "<package>.wxapi.WXPayEntryActivity" with a response intent that handleIntent turns into a
 * PayResp: errCode -2 (the user did not pay), or -1 for a request without prepayId. Only a test's
 * own call of answerPaidForTest(true) makes it answer 0 (paid).
 */
public class WXAPIFactory {
    public static BaseReq lastRequest;
    private static boolean answerPaid;

    private static final String EXTRA_TYPE = "wxapi_resp_type";
    private static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";
    private static final String EXTRA_ERR_STR = "wxapi_resp_errstr";
    private static final String EXTRA_TRANSACTION = "wxapi_resp_transaction";
    private static final String EXTRA_PREPAY_ID = "wxapi_resp_prepayid";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    /** Test only: whether later payments are answered paid (true) or not paid (false, the default). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastRequest = req;
            if (req instanceof PayReq) {
                PayReq pay = (PayReq) req;
                boolean valid = !TextUtils.isEmpty(pay.prepayId);
                Intent intent = new Intent().setClassName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_TYPE, pay.getType())
                        .putExtra(EXTRA_ERR_CODE, !valid ? -1 : answerPaid ? 0 : -2)
                        .putExtra(EXTRA_ERR_STR, valid ? null : "prepayId missing")
                        .putExtra(EXTRA_TRANSACTION, pay.transaction)
                        .putExtra(EXTRA_PREPAY_ID, pay.prepayId);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || intent.getIntExtra(EXTRA_TYPE, 0) != 5) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            handler.onResp(resp);
            return true;
        }
    }
}
