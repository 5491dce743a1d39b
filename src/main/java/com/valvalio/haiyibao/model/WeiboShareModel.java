/*
 * Share parameters with title, summary, target and image URL, plus three flags saying whether the
 * share carries text, an image or a webpage; all three start false.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;

public class WeiboShareModel implements Serializable{
    /** 分享的标题, 最长30个字符 **/
    public String title;
    /** 分享的消息摘要，最长40个字 **/
    public String summary;
    /** 这条分享消息被好友点击后的跳转URL。**/
    public String target;
    /** 图片类型1分享图片地址 **/
    public String imageUrl;

    public boolean hasText;
    public boolean hasImage = false;
    public boolean hasWebpage = false;
}
