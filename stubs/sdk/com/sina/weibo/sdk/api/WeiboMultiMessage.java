package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's share message (not served by any registry): its text, image and media (webpage) objects. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
