/*
 * Identifies the clicked dialog button: left, right or the single centred one.
 */
package com.valvalio.haiyibao.widget;

/**
 * 点击的位置
 */
public enum ClickPosition{

    LEFT,
    RIGHT,
    CENTER

}
