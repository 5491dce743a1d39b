package com.valvalio.haiyibao.libs.countDownTimer;

/**
 * Told when a BaseCountDownTimerView reaches zero.
 */
public interface OnCountDownTimerListener {
    /**
     * Called after the view shows zero, once per finished count.
     */
    void onFinish();
}
