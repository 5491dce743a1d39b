package com.tencent.connect.share;

/** Stand-in for the QQ open SDK's share-to-QQ Bundle keys (not served by any registry). */
public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    /** Link share: title, summary, target url and an image (url or local path). */
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    /** Image-only share: a local image path. */
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
}
