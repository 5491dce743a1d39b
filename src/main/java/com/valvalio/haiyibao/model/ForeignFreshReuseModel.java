package com.valvalio.haiyibao.model;

/**
 * Server response for the foreign fresh lists. Its resultData.goodsList.list has the goods of
 * DomesticFreshBean, so the two are one class; the foreign lists have no varieties or areas.
 */
public class ForeignFreshReuseModel extends DomesticFreshBean {
}
