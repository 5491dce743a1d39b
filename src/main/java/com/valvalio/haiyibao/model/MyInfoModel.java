/*
 * Response type for the user's own account summary: resultData carries profile fields, a numeric
 * balance and coupon count, and per-order-state counters kept as strings.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

import java.io.Serializable;

public class MyInfoModel extends BaseResponse {
    public MyInfoData resultData;

    /**
     * Non-static inner class, so every MyInfoData holds a reference to its enclosing MyInfoModel.
     */
    public class MyInfoData implements Serializable{
        public String customerId;
        public String customerNickname;
        public String customerImg;
        public String infoMobile;
        public double balanceSum;
        public String infoPointSum;
        public int couponNum;
        public String noSendNum;
        /** 代付款 **/
        public String noPayNum;
        /** 待收货 **/
        public String noRecvNum;
        /** 待评价 **/
        public String noRemarkNum;
        /** 售后 **/
        public String serviceNum;
    }
}
