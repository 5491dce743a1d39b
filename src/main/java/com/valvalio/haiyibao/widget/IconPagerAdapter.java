package com.valvalio.haiyibao.widget;

/**
 * Supplies per-page icons and layouts for an indicator whose icons may come from a different
 * adapter than the pages.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     * 该方法可以用于标题栏被底部菜单覆盖的情况下，左右滑动指示图标与内容图标不在同一适配器的情况
     *
     * @param index  page索引
     */
    int getIconResId(int index);

    /**
     * 覆盖layout布局图，其中必须存在一个ImageView的对像
     */
    public int getLayoutResId();


    /**
     * 获取一条图标资源ID
     */
    public int getIconLocation();

    /**
     * 获取标题文本电位局
     */
    public int getTextResId();

    // From PagerAdapter
    int getCount();
}
