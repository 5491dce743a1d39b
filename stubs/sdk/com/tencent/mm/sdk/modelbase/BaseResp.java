package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's response base (not served by any registry): errCode 0 done, -1 failed, -2 cancelled by the user. */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
