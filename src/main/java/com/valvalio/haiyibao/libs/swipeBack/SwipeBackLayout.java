package com.valvalio.haiyibao.libs.swipeBack;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Frame put between the window's decor view and its content. A horizontal drag that starts at the
 * tracked edge slides the content to the right; released past a third of the width (or flung) the
 * content slides out and the activity finishes, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    /** Edge flags, as ViewDragHelper numbers them (1 = left). */
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    /**
     * Fraction of the width. On a 1080 px wide layout a release past 324 px finishes the activity.
     */
    private static final float FINISH_THRESHOLD = 0.3f;

    private final Activity mActivity;
    private final ViewDragHelper mDragHelper;
    private View mContentView;
    private boolean mEnable = true;
    private int mEdgeFlag = EDGE_LEFT;
    /**
     * Left of the content while dragged or settling. It is reapplied after each layout.
     */
    private int mContentLeft;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        mActivity = activity;
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only the left edge by default. The drag can only go right anyway.
        mDragHelper.setEdgeTrackingEnabled(mEdgeFlag);
    }

    /**
     * The flags also decide which edge tryCaptureView accepts.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlag = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /** Moves the window's content view into this layout and puts this layout into the decor. */
    public void attachToActivity() {
        // Must run after the content is set: the decor's first child is taken as the content.
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /**
     * Starts sliding the content out and finishes the activity. finish() is called at once, so the
     * activity ends even where the slide is never drawn (no width yet, or no frames).
     */
    public void scrollToFinishActivity() {
        if (mContentView != null && getWidth() > 0) {
            mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0);
            invalidate();
        }
        mActivity.finish();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the gesture off, touches go straight to the content.
        return mEnable && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Consumes every event while enabled, so the helper sees the whole gesture.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps a drag in progress where it is when something requests a layout.
        if (mContentView != null && mContentLeft != 0) {
            // super.onLayout put the content back at 0, so it is shifted by the tracked offset.
            mContentView.offsetLeftAndRight(mContentLeft);
        }
    }

    @Override
    public void computeScroll() {
        // Drives the slides started by smoothSlideViewTo and settleCapturedViewAt, one frame at a
        // time.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content, and only when the touch began at the tracked edge.
            return child == mContentView && mDragHelper.isEdgeTouched(mEdgeFlag, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper start horizontal drags.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and the full width, so it only moves right.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A rightward fling faster than the helper's minimum finishes even a short drag. A
            // leftward fling never does.
            boolean out = xvel > mDragHelper.getMinVelocity() || releasedChild.getLeft() > getWidth() * FINISH_THRESHOLD;
            if (out) {
                scrollToFinishActivity();
            } else {
                // Slides back to 0. onViewPositionChanged tracks the offset on the way.
                mDragHelper.settleCapturedViewAt(0, 0);
                invalidate();
            }
        }
    }
}
