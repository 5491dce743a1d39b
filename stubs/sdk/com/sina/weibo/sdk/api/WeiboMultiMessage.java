package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's share message (not served by any registry): the one object to share. */
public class WeiboMultiMessage {
    public BaseMediaObject mediaObject;
}
