package com.valvalio.haiyibao.libs.swipeBack;

/**
 * It provides basic methods of this library.
 */
public interface SwipeBackActivityBase {
    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    SwipeBackLayout getSwipeBackLayout();

    /**
     * Scroll out contentView and finish the activity
     */
    void scrollToFinishActivity();

    /**
     * open or close swipe-back
     *
     * @param enable true for opening swipe-back, false for closing.
     */
    void setSwipeBackEnable(boolean enable);
}
