/*
 * A ScrollView meant to hold a nested list. It takes over a touch gesture once the vertical travel
 * from the down point passes the touch slop, leaving smaller and horizontal movements to its
 * children. As a Pullable it never allows pull-down and allows pull-up only when scrolled to the
 * end of its content.
 */
package com.valvalio.haiyibao.widget;

import ai.eve.util.ELog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.valvalio.haiyibao.libs.pullRefresh.Pullable;

/**
 * @Description: 嵌套RecyclerView的ScrollView
 */

public class TeamsScrollView extends ScrollView implements Pullable {
    /**
     * 拦截滑动的距离
     */
    private int mTouchSlop;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, paired with downY; each move is measured
     * against this point.
     */
    private int downX;
    private int dowX;
    private int dowy;
    private int downY;

    private String TAG = TeamsScrollView.class.getSimpleName();

    public TeamsScrollView(Context context) {
        super(context);
        initView(context);
    }

    public TeamsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TeamsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TeamsScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // The slop is scaled to the device density, so the threshold is the same physical distance
        // on every screen.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                // Passing the down event to super lets the scroll view start its own drag tracking
                // even if it intercepts only later.
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getRawX();
                int moveY = (int) ev.getRawY();
                float deltaX = Math.abs(moveX - downX);
                float deltaY = Math.abs(moveY - downY);
                // Only vertical distance decides: with a slop of 8, a down at y 500 and a move to
                // y 510, 10 exceeds 8 and the gesture is taken from the child; horizontal distance
                // is only logged.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    ELog.E("拦截", "拦截成功");
                    return true;
                } else {
                    ELog.E(TAG, "dealtX:=" + deltaX);
                    ELog.E(TAG, "dealtY:=" + deltaY);
                }
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean canPullDown() {
        return false;
    }

    @Override
    public boolean canPullUp() {
        // With a child height of 3000, a view height of 1000 and scrollY 2000, 2000 reaches 2000
        // and pull-up is allowed; without a child getChildAt(0) returns null and this call throws.
        if (getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight()) {
            return true;
        } else
            return false;
    }


}
