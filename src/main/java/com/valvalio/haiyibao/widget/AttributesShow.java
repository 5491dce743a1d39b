package com.valvalio.haiyibao.widget;

/**
 *显示位置
 */
public enum AttributesShow{
    /**
     * 居上
     */
    TOP,
    /**
     * 居中
     */
    CENTER,
    /**
     * 居下
     */
    BOTTOM
}
