/*
 * Serializable wrapper holding a list of GoodsListInfo entries.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsInfo implements Serializable {
    public ArrayList<GoodsListInfo> list;
}
