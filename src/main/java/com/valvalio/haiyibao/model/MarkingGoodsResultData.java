/*
 * Serializable pair of a GoodsInfo goods list and a TimeInfo time value.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;

public class MarkingGoodsResultData implements Serializable {
    public GoodsInfo goods;
    public TimeInfo time;
}
