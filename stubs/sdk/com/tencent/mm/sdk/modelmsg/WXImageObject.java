package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's shared image (not served by any registry): a local image file. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}
