/*
 * Holds the coupon data as nested beans reached through getters only: resultData, then pb, then
 * the coupon list and the per-state counts. Each ListBean carries status and rule type as string
 * codes, a validity window, two amount beans and three lists limiting the coupon to categories,
 * brands or goods.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Server response for the user's coupons: resultData.pb holds the coupon list and, in objectBean,
 * the counts per state. Every level is Serializable because ResultDataBean goes into Bundles.
 */
public class CouponModel extends BaseResponse {

    /**
     * Null unless filled, so getResultData can return null; check it before calling getPb.
     */
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    /**
     * Serializing this needs everything it reaches to be serializable too: pb, the list object
     * held in list (java.util.List itself is not Serializable), and every bean in it.
     */
    public static class ResultDataBean implements Serializable {

        private PbBean pb;

        public PbBean getPb() {
            return pb;
        }

        public static class PbBean implements Serializable {

            /**
             * May be null; check it before iterating.
             */
            private List<ListBean> list;
            private ObjectBeanBean objectBean;

            public List<ListBean> getList() {
                return list;
            }

            public ObjectBeanBean getObjectBean() {
                return objectBean;
            }

            /**
             * Number of coupons not used, expired and used.
             */
            public static class ObjectBeanBean implements Serializable {

                /**
                 * Plain ints, so a count that is never set reads as 0, not null.
                 */
                private int noUse;
                private int expired;
                private int used;

                public int getNoUse() {
                    return noUse;
                }

                public int getExpired() {
                    return expired;
                }

                public int getUsed() {
                    return used;
                }
            }

            public static class ListBean implements Serializable {

                /**
                 * "1" not used, "2" used, "3" expired.
                 */
                private String codeStatus;
                /**
                 * "1" straight reduction, "2" reduction over a threshold.
                 */
                private String couponRulesType;
                private String couponName;
                /**
                 * Epoch milliseconds.
                 */
                private long couponStartTime;
                /**
                 * A long like couponStartTime; the two bound the validity window.
                 */
                private long couponEndTime;
                /**
                 * Both amount beans are declared on every coupon; couponRulesType names the rule
                 * kind, and the bean not matching it may be null.
                 */
                private CouponStraightDownBean couponStraightDown;
                private CouponFullReductionBean couponFullReduction;
                /**
                 * Categories, brands or goods the coupon is limited to.
                 */
                private List<GclistBean> gclist;
                /**
                 * Like gclist, these may be null; check them before showing the limits.
                 */
                private List<GblistBean> gblist;
                private List<GplistBean> gplist;

                public String getCodeStatus() {
                    return codeStatus;
                }

                public String getCouponRulesType() {
                    return couponRulesType;
                }

                public String getCouponName() {
                    return couponName;
                }

                public long getCouponStartTime() {
                    return couponStartTime;
                }

                public long getCouponEndTime() {
                    return couponEndTime;
                }

                public CouponStraightDownBean getCouponStraightDown() {
                    return couponStraightDown;
                }

                public CouponFullReductionBean getCouponFullReduction() {
                    return couponFullReduction;
                }

                public List<GclistBean> getGclist() {
                    return gclist;
                }

                public List<GblistBean> getGblist() {
                    return gblist;
                }

                public List<GplistBean> getGplist() {
                    return gplist;
                }

                public static class CouponStraightDownBean implements Serializable {

                    private int downPrice;

                    public int getDownPrice() {
                        return downPrice;
                    }
                }

                /**
                 * Two whole-number amounts for the threshold rule, read together.
                 */
                public static class CouponFullReductionBean implements Serializable {

                    private int fullPrice;
                    private int reductionPrice;

                    public int getFullPrice() {
                        return fullPrice;
                    }

                    public int getReductionPrice() {
                        return reductionPrice;
                    }
                }

                /**
                 * Only a display name is kept for each category, brand or goods the coupon is
                 * limited to.
                 */
                public static class GclistBean implements Serializable {

                    private String catName;

                    public String getCatName() {
                        return catName;
                    }
                }

                public static class GblistBean implements Serializable {

                    private String brandName;

                    public String getBrandName() {
                        return brandName;
                    }
                }

                public static class GplistBean implements Serializable {

                    private String goodsInfoName;

                    public String getGoodsInfoName() {
                        return goodsInfoName;
                    }
                }
            }
        }
    }
}
