package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK's response (not served by any registry): errCode 0 shared, 1 cancelled, 2 failed. */
public class BaseResponse {
    public int errCode;
    public String transaction;
}
