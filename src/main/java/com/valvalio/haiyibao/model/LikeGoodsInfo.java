/*
 * Serializable goods entry with two double prices, an image id, a name and two ids. goodsId is a
 * String while goodsInfoId is an int, so the two are compared differently.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;

public class LikeGoodsInfo implements Serializable{
    public double goodsInfoPreferPrice;
    public double goodsInfoDiscountPrice;
    public String goodsInfoImgId;
    public String goodsId;
    public String productName;
    public int goodsInfoId;
}
