/*
 * Serializable bundle of share parameters: title, summary and target URL, an int shareType
 * choosing between a local image and an image address, an image URL, a URL list, and a flag paired
 * with a network image URL.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TencentShareModel implements Serializable{
    /** 分享的标题, 最长30个字符 **/
    public String title;
    /** 分享的消息摘要，最长40个字 **/
    public String summary;
    /** 这条分享消息被好友点击后的跳转URL。**/
    public String target;
    /** 分享类型: 1. Locallmage地址 2. 图片地址**/
    public int shareType;
    /** 图片类型1分享图片地址 **/
    public String imageUrl;

    public ArrayList<String> urlList;

    public boolean isNetImageUrl = false;

    public String netImageUrl;
}
