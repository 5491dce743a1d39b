/*
 * One wholesale goods row; the price is a double and goodsId an int, while goodsInfoId stays a
 * string.
 */
package com.valvalio.haiyibao.model;

public class WholesaleInfo {
    /** 水果名称 **/
    public String productName;
    /** 水果的等级 **/
    public String subtitle;
    public double goodsInfoPreferPrice;
    public String goodsInfoImgId;
    public String goodsInfoId;
    public int goodsId;
}
