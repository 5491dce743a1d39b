/*
 * Entry with comment, collect and play counts, names, video URL and length, an image URL, a nested
 * FineFoodVideoInfo and a long vedioSize.
 */
package com.valvalio.haiyibao.model;

import android.graphics.Bitmap;

public class MyFineFoodInfo {
    public int id;
    public int commentCount;    // 视频评论
    public int collectCount;    // 视频收藏
    public String knowledgeTypeId;
    public String knowledgeName;
    public String proName;          //商品Name
    public String vedioLength;      //播放时间
    public String vedioUrl;         //播放url
    public String vedioImgUrl;      //视频图片的url
    public int playCount;       //播放
    /**
     * Transient, so mechanisms that honor transient leave the bitmap out and it stays null after
     * restore until reloaded.
     */
    public transient Bitmap knowledgeBitmap;
    public FineFoodVideoInfo finefoodVideoInfo;
    public String proImagesName;    //商品图片url
    public long vedioSize;
}
