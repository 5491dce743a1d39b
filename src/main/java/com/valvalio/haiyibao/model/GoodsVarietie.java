/*
 * Category entry with id, parent id, title and a list of child categories.
 */
package com.valvalio.haiyibao.model;

import java.util.ArrayList;

public class GoodsVarietie {
    public int catId;
    public int catParentId;
    public String catSeoTitle;
    public ArrayList<GoodsVarietieChildInfo> childCategoryBean;
}
