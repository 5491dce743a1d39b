package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK's callback holder (not served by any registry). */
public interface IWeiboHandler {
    /** Gets Weibo's answer to a share request. */
    interface Response {
        void onResponse(BaseResponse response);
    }
}
