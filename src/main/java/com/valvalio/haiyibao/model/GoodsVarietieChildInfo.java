/*
 * Child category with the same id, parent id and title fields as GoodsVarietie but no child list.
 * Every field is public, yet only catParentId has accessors.
 */
package com.valvalio.haiyibao.model;

public class GoodsVarietieChildInfo {
    public int catId;
    public int catParentId;
    public String catSeoTitle;

    public int getCatParentId() {
        return catParentId;
    }

    public void setCatParentId(int catParentId) {
        this.catParentId = catParentId;
    }
}
