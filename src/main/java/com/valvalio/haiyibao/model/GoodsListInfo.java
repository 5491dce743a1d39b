/*
 * Serializable goods entry with three double prices (cost, discount, preferential), an image id,
 * an int goods info id and a product name.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;

public class GoodsListInfo implements Serializable{
    public double goodsInfoCostPrice;
    public double goodsInfoDiscountPrice;
    public double goodsInfoPreferPrice;
    public String goodsInfoImgId;
    public int goodsInfoId;
    public String productName;
}
