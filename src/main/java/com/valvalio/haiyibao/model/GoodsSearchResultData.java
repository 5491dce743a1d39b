/*
 * Holds one page of goods search results: paging counters plus a list of SearchGoodsInfo rows,
 * each describing a product by string ids, name, prices, image id, item number and counts.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsSearchResultData implements Serializable{
    public int pageSize;
    public int endNo;
    public int lastPageNo;
    public int objectBean;
    public int endRowNum;

    public ArrayList<SearchGoodsInfo> list;
    /**
     * SearchGoodsInfo is a non-static inner class, so each instance keeps a reference to its
     * enclosing GoodsSearchResultData.
     */
    public class SearchGoodsInfo{
        public String goodsId;
        public String goodsInfoId;
        public String productName;
        public String isThird;
        public String thirdId;
        /** 爱购品 **/
        public String goodsInfoDiscountPrice;
        /** 爱买品 **/
        public String goodsInfoPreferPrice;
        public String thirdName;
        public String goodsInfoImgId;
        public String goodsInfoItemNo;
        public String grouponNum;
        public String salesNum;
        public String browseNum;
    }

}
