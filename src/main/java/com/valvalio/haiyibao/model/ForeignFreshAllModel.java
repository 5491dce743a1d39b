/*
 * BaseResponse subtype describing goods grouped by production area, four levels deep. resultData
 * holds one ResultDataBean, whose goodsList holds a list of ListBean entries. Each ListBean is one
 * production area with an image, an id, a name, a sort number and its own list of
 * ProductionInfoBean goods. Every nested class is static and implements Serializable, so each
 * level can be built on its own and passed around without its parent. All fields are private and
 * reached through plain getters and setters, which return null or zero until set.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ForeignFreshAllModel extends BaseResponse{

    /**
     * Null until set; getResultData callers must check before walking down to goodsList and list.
     */
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    /**
     * Static nested class, so it needs no enclosing ForeignFreshAllModel instance; its only field
     * is the GoodsListBean below.
     */
    public static class ResultDataBean implements Serializable{

        private GoodsListBean goodsList;


        public GoodsListBean getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(GoodsListBean goodsList) {
            this.goodsList = goodsList;
        }

        /**
         * Wraps the area list; getList returns whatever List object was passed to setList, and
         * Java serialization of it works only if that List implementation is itself Serializable,
         * as ArrayList is.
         */
        public static class GoodsListBean implements Serializable{
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One production area: its image URL, numeric id, display name, a sort number and the
             * goods that belong to it.
             */
            public static class ListBean implements Serializable{

                private String imgUrl;
                /**
                 * The same field name appears on each ProductionInfoBean, so a good can be matched
                 * to its area by comparing the two ids.
                 */
                private int productionAreaId;
                private String productionArea;
                /**
                 * Kept as an int next to the other fields; nothing in this class orders the list
                 * by it, so any ordering is left to callers.
                 */
                private int productionSort;
                /**
                 * Null until set, and may be empty for an area with no goods.
                 */
                private List<ProductionInfoBean> productionInfo;

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public int getProductionAreaId() {
                    return productionAreaId;
                }

                public void setProductionAreaId(int productionAreaId) {
                    this.productionAreaId = productionAreaId;
                }

                public String getProductionArea() {
                    return productionArea;
                }

                public void setProductionArea(String productionArea) {
                    this.productionArea = productionArea;
                }

                public int getProductionSort() {
                    return productionSort;
                }

                public void setProductionSort(int productionSort) {
                    this.productionSort = productionSort;
                }

                public List<ProductionInfoBean> getProductionInfo() {
                    return productionInfo;
                }

                public void setProductionInfo(List<ProductionInfoBean> productionInfo) {
                    this.productionInfo = productionInfo;
                }

                /**
                 * One good within an area: image URL, goods info id, name, its own id, creation
                 * time, a delete flag, price, area id and a showList string.
                 */
                public static class ProductionInfoBean implements Serializable{

                    private String goodsImgUrl;
                    private int goodsInfoId;
                    private String goodsName;
                    private int id;
                    /**
                     * A long, so values beyond the int range fit without overflow.
                     */
                    private long createTime;
                    /**
                     * Held as a string, not a boolean, so callers compare it against the text
                     * values the data uses.
                     */
                    private String delFlag;
                    /**
                     * Price held as a double; display code should round it to a fixed number of
                     * decimals because binary doubles cannot hold every decimal fraction exactly.
                     */
                    private double goodsPrice;
                    private int productionAreaId;
                    /**
                     * A plain string; this class does not parse or split it.
                     */
                    private String showList;

                    public String getGoodsImgUrl() {
                        return goodsImgUrl;
                    }

                    public void setGoodsImgUrl(String goodsImgUrl) {
                        this.goodsImgUrl = goodsImgUrl;
                    }

                    public int getProductionAreaId() {
                        return productionAreaId;
                    }

                    public void setProductionAreaId(int productionAreaId) {
                        this.productionAreaId = productionAreaId;
                    }

                    public String getShowList() {
                        return showList;
                    }

                    public void setShowList(String showList) {
                        this.showList = showList;
                    }

                    public long getCreateTime() {
                        return createTime;
                    }

                    public void setCreateTime(long createTime) {
                        this.createTime = createTime;
                    }

                    public int getGoodsInfoId() {
                        return goodsInfoId;
                    }

                    public void setGoodsInfoId(int goodsInfoId) {
                        this.goodsInfoId = goodsInfoId;
                    }

                    public double getGoodsPrice() {
                        return goodsPrice;
                    }

                    public void setGoodsPrice(double goodsPrice) {
                        this.goodsPrice = goodsPrice;
                    }

                    public String getDelFlag() {
                        return delFlag;
                    }

                    public void setDelFlag(String delFlag) {
                        this.delFlag = delFlag;
                    }

                    public String getGoodsName() {
                        return goodsName;
                    }

                    public void setGoodsName(String goodsName) {
                        this.goodsName = goodsName;
                    }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }
                }
            }
        }
    }
}
