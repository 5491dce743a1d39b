/*
 * Callback through which the dialog box reports which button dismissed it.
 */
package com.valvalio.haiyibao.widget;

/**
 * 按钮的点击事件
 * 
 */
public interface ButtonClickListener {
    void click(ClickPosition position);
}
