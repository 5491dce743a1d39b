package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

import java.util.List;

/**
 * Server response for the group purchases; resultData is the list of goods on offer.
 */
public class FreshGroupBean extends BaseResponse {

    /**
     * The goods list is resultData itself, with no wrapper object.
     */
    private List<ResultDataBean> resultData;

    public List<ResultDataBean> getResultData() {
        return resultData;
    }

    public static class ResultDataBean {

        private String goodsInfoId;
        private String goodsInfoImgId;
        private String productName;
        /**
         * People who have joined the group.
         */
        private String grouponNum;
        private double goodsInfoDiscountPrice;
        private double warePrice;
        /**
         * Seconds left until the group purchase ends.
         */
        private long secondNum;

        public String getGoodsInfoId() {
            return goodsInfoId;
        }

        public String getGoodsInfoImgId() {
            return goodsInfoImgId;
        }

        public String getProductName() {
            return productName;
        }

        public String getGrouponNum() {
            return grouponNum;
        }

        public double getGoodsInfoDiscountPrice() {
            return goodsInfoDiscountPrice;
        }

        public double getWarePrice() {
            return warePrice;
        }

        public long getSecondNum() {
            return secondNum;
        }
    }
}
