package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Weibo SDK's old share API (not served by any registry); the Weibo app is not
 * here, so the stand-in plays it: it reports itself supported, keeps each request in lastRequest
 * for tests, and answers on the main thread with a response intent passed to handleWeiboResponse
 * for the sending activity when that activity is an IWeiboHandler.Response: errCode 0 (shared), or
 * 2 (failed) for a request without anything to share.
 */
public class WeiboShareSDK {
    public static SendMultiMessageToWeiboRequest lastRequest;

    private static final String EXTRA_ERR_CODE = "weibo_resp_errcode";
    private static final String EXTRA_TRANSACTION = "weibo_resp_transaction";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new Api();
    }

    private static class Api implements IWeiboShareAPI {
        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            return true;
        }

        @Override
        public boolean sendRequest(final Activity activity, SendMultiMessageToWeiboRequest request) {
            lastRequest = request;
            boolean empty = request.multiMessage == null || (request.multiMessage.textObject == null
                    && request.multiMessage.imageObject == null && request.multiMessage.mediaObject == null);
            final Intent answer = new Intent().putExtra(EXTRA_ERR_CODE, empty ? 2 : 0)
                    .putExtra(EXTRA_TRANSACTION, request.transaction);
            if (activity instanceof IWeiboHandler.Response) {
                new Handler(Looper.getMainLooper()).post(
                        () -> handleWeiboResponse(answer, (IWeiboHandler.Response) activity));
            }
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
            response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResponse(response);
            return true;
        }
    }
}
