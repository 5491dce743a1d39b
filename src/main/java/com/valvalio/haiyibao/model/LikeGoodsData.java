/*
 * Serializable wrapper holding a list of LikeGoodsInfo entries.
 */
package com.valvalio.haiyibao.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LikeGoodsData implements Serializable {
    public ArrayList<LikeGoodsInfo> list;
}
