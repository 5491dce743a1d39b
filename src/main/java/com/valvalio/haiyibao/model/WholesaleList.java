/*
 * Wraps the list of WholesaleInfo rows used as WholesaleData.goodsList.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WholesaleList implements Serializable{
    public ArrayList<WholesaleInfo> list;
}
