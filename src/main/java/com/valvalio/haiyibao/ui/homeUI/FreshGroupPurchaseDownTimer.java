/*
 * Count-down view for the group purchases: it gives BaseCountDownTimerView its layout and starts
 * counting from a number of seconds.
 */
package com.valvalio.haiyibao.ui.homeUI;

import android.content.Context;
import android.util.AttributeSet;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.countDownTimer.BaseCountDownTimerView;

/**
 *团团的倒计时
 */
public class FreshGroupPurchaseDownTimer extends BaseCountDownTimerView {
    public FreshGroupPurchaseDownTimer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FreshGroupPurchaseDownTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreshGroupPurchaseDownTimer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_down_time_layout;
    }

    /**
     * Starts counting down the given number of seconds left in the group buy.
     */
    public void setTime(long second) {
        // The base timer takes milliseconds, so 90 seconds becomes 90000; the time is set before
        // startDownTimer so the count starts from it.
        setDownTime(second * 1000L);
        startDownTimer();
    }
}
