/*
 * Video entry with type id, name, image and video URLs, counters and author fields.
 * nutritionBitmap is transient, so mechanisms that honor transient leave it out.
 */
package com.valvalio.haiyibao.model;

import android.graphics.Bitmap;

public class FineFoodVideoInfo {
    public int yxMconfFinefoodTypeId;
    public int id;
    public String videoName;
    public String imageUrl;
    public int seeSum;
    /**
     * playSum and comentSum are strings while seeSum is an int, so only seeSum can be used in
     * arithmetic directly.
     */
    public String playSum;
    public String comentSum;
    public String videoUrl;
    public String videoTimeLength;
    public transient Bitmap nutritionBitmap;
    public String customerNickname;
    public String customerImg;
    public String customerUsername;
}
