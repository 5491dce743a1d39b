/*
 * Wholesale payload: a YPPFPlace list of GoodsArea, a YPPFVarieties list of GoodsVarietie, and the
 * goods rows in a WholesaleList.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WholesaleData implements Serializable {
    public ArrayList<GoodsArea> YPPFPlace;

    public ArrayList<GoodsVarietie> YPPFVarieties;

    public WholesaleList goodsList;

}
