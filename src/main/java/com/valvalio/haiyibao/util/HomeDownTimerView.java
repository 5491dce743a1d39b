/*
 * A home-screen countdown view that adds nothing to `BaseCountDownTimerView` except its layout:
 * the three constructors pass straight through, and `getLayoutId` returns
 * `R.layout.down_time_layout` for the base class to use.
 */
package com.valvalio.haiyibao.util;

import android.content.Context;
import android.util.AttributeSet;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.countDownTimer.BaseCountDownTimerView;

/**
 * 首页倒计时控件
 */

public class HomeDownTimerView extends BaseCountDownTimerView {
    public HomeDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeDownTimerView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.down_time_layout;
    }

}
