package com.valvalio.haiyibao.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.countDownTimer.BaseCountDownTimerView;

/**
 *团团的倒计时
 */
public class GroupDownTimer extends BaseCountDownTimerView {
    public GroupDownTimer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GroupDownTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupDownTimer(Context context) {
        super(context);
    }

    /**
     * Supplies the layout the base countdown view inflates for the group timer.
     */
    @Override
    public int getLayoutId() {
        return R.layout.group_down_time_layout;
    }
}
