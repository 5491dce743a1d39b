package com.valvalio.haiyibao.myInterface;

/**
 * Row actions for an address list: delete, edit, and set as the default.
 */
public interface RecyclerItemListener {
    /**
     * 删除
     *
     * @param pos
     */
    void deleteItem(int pos);

    /**
     * 编辑
     *
     * @param pos
     */
    void writeItem(int pos);

    /**
     * 置为默认地址
     *
     * @param pos
     */
    void OnlyChecked(int pos);

}
