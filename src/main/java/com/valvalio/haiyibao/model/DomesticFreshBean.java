/*
 * Models the fresh-goods response as nested beans read through getters: resultData holds a goods
 * page, the variety tree and the area list. Each variety nests one level of child categories, each
 * with its own id and parent id. ForeignFreshReuseModel extends this class to reuse the goods
 * part.
 */
package com.valvalio.haiyibao.model;

import com.valvalio.haiyibao.util.net.BaseResponse;

import java.util.List;

/**
 * Server response for the fresh-goods lists: resultData holds goodsList.list, the varieties with
 * their child categories, and the areas (valueName is an "A|B|C" list).
 */
public class DomesticFreshBean extends BaseResponse {

    /**
     * Null unless filled, so getResultData can return null.
     */
    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    /**
     * Unlike CouponModel's beans these are not Serializable, so they cannot be put into a Bundle
     * as they are.
     */
    public static class ResultDataBean {

        private GoodsListBean goodsList;
        /**
         * Both lists may be null, as in ForeignFreshReuseModel responses; check them before use.
         */
        private List<FreshVarietiesBean> freshVarieties;
        private List<FreshAreaBean> freshArea;

        public GoodsListBean getGoodsList() {
            return goodsList;
        }

        public List<FreshVarietiesBean> getFreshVarieties() {
            return freshVarieties;
        }

        public List<FreshAreaBean> getFreshArea() {
            return freshArea;
        }

        public static class GoodsListBean {

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private String goodsInfoId;
                private String productName;
                /**
                 * Doubles, so prices are not exact decimals; format them for display rather than
                 * comparing them for equality.
                 */
                private double goodsInfoPreferPrice;
                /**
                 * 0 when the goods has no discount price.
                 */
                private double goodsInfoDiscountPrice;
                private String goodsInfoImgId;

                public String getGoodsInfoId() {
                    return goodsInfoId;
                }

                public String getProductName() {
                    return productName;
                }

                public double getGoodsInfoPreferPrice() {
                    return goodsInfoPreferPrice;
                }

                public double getGoodsInfoDiscountPrice() {
                    return goodsInfoDiscountPrice;
                }

                public String getGoodsInfoImgId() {
                    return goodsInfoImgId;
                }
            }
        }

        public static class FreshVarietiesBean {

            private String catSeoTitle;
            private List<ChildCategoryBeanBean> childCategoryBean;

            public String getCatSeoTitle() {
                return catSeoTitle;
            }

            public List<ChildCategoryBeanBean> getChildCategoryBean() {
                return childCategoryBean;
            }

            public static class ChildCategoryBeanBean {

                /**
                 * Plain ints, so an id that is never set reads as 0.
                 */
                private int catId;
                private int catParentId;
                private String catSeoTitle;

                public int getCatId() {
                    return catId;
                }

                public int getCatParentId() {
                    return catParentId;
                }

                public String getCatSeoTitle() {
                    return catSeoTitle;
                }
            }
        }

        public static class FreshAreaBean {

            /**
             * Several area names share one string, split by |. String.split takes a regular
             * expression, so the separator must be escaped, as in split("\\|").
             */
            private String valueName;

            public String getValueName() {
                return valueName;
            }
        }
    }
}
