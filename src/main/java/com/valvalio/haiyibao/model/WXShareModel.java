package com.valvalio.haiyibao.model;

import android.graphics.Bitmap;

/**
 * Not Serializable because it holds a Bitmap, so it cannot go into an Intent as a Serializable.
 */
public class WXShareModel {
    /** 分享的标题, 最长30个字符 **/
    public String title;
    /** 分享的消息摘要，最长40个字 **/
    public String summary;
    /** 这条分享消息被好友点击后的跳转URL。**/
    public String target;
    /** 图片类型1分享图片地址 **/
    public String imageUrl;
    /** 分享朋友 OR 朋友圈  0=朋友 1= 朋友圈**/
    public int falg;
    /** 分享图标**/
    public Bitmap iconBitmap;

    public String shareType;
}
