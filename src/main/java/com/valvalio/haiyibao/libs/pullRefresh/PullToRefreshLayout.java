/*
 * Turns vertical finger moves into two offsets, pullDownY and pullUpY. dispatchTouchEvent changes
 * them, hide animates them and onLayout reads them to place header, content and footer. The state
 * field drives the bar texts through changeState. A release in a RELEASE_TO_ state moves to
 * REFRESHING or LOADING and calls the listener. refreshFinish or loadmoreFinish then set DONE, and
 * a posted runnable returns to INIT and hides the bar. The children are taken in onFinishInflate,
 * so the layout must be inflated from XML with its content first; built in code, pullableView
 * stays null and touch and layout fall through to RelativeLayout.
 */
package com.valvalio.haiyibao.libs.pullRefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh layout over one content child (its first XML child, normally a Pullable). Pulled
 * down while the content canPullDown, a header follows the finger at half the distance; released
 * past the header's height it shows "正在刷新..." and calls onRefresh. Pulled up while the content
 * canPullUp, a footer does the same for onLoadMore. refreshFinish / loadmoreFinish show the result
 * for a second and close the header or footer. Header and footer are built in code.
 */
public class PullToRefreshLayout extends RelativeLayout {
    /**
     * Results for refreshFinish and loadmoreFinish; any value other than SUCCEED shows the failure
     * text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * RELEASE_TO_ states are set only during a move, REFRESHING and LOADING only on release, and
     * DONE only by showResult.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;
    /** The content moves by the finger's distance divided by this. */
    private static final float RADIO = 2f;

    private int state = INIT;
    private OnRefreshListener mListener;
    private View pullableView;
    private LinearLayout headView, loadmoreView;
    private TextView stateTextView, loadStateTextView;
    private ProgressBar refreshingView, loadingView;
    /**
     * Both equal the bar height, 60dp in pixels: at density 3 they are 180, so the finger must
     * travel 360 px, halved by RADIO, to reach release.
     */
    private float refreshDist, loadmoreDist;
    /** Current offsets of the content: pullDownY >= 0, pullUpY <= 0. */
    private float pullDownY, pullUpY;
    /**
     * lastY makes each move add only its own step; skipMove drops one move after a pointer change.
     */
    private float lastY;
    private boolean skipMove;
    private ValueAnimator mAnimator;
    /**
     * Posted by showResult; it resets both bars, and with the state now INIT, hide animates the
     * offsets back to 0.
     */
    private final Runnable mCloseAfterResult = new Runnable() {
        @Override
        public void run() {
            changeState(INIT);
            hide();
        }
    };

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the addView calls below, since the header and footer are appended after the
        // XML children.
        pullableView = getChildAt(0);
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        refreshDist = loadmoreDist = height;
        headView = buildBar("下拉刷新");
        // buildBar adds the spinner first and the text second, so children 0 and 1 are these.
        refreshingView = (ProgressBar) headView.getChildAt(0);
        stateTextView = (TextView) headView.getChildAt(1);
        loadmoreView = buildBar("上拉加载更多");
        loadingView = (ProgressBar) loadmoreView.getChildAt(0);
        loadStateTextView = (TextView) loadmoreView.getChildAt(1);
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /** A centred row: a small spinner (hidden until loading) and the state text. */
    private LinearLayout buildBar(String text) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(14);
        textView.setTextColor(Color.GRAY);
        // refreshDist is set before buildBar runs, so this padding is a sixth of the bar height,
        // 10dp.
        textView.setPadding((int) refreshDist / 6, 0, 0, 0);
        bar.addView(progress);
        bar.addView(textView);
        return bar;
    }

    /** Ends the refresh: shows the result, then closes the header after a second. */
    public void refreshFinish(int refreshResult) {
        // Only a refresh under way can finish; a call in any other state, a second call included,
        // does nothing.
        if (state != REFRESHING) {
            return;
        }
        refreshingView.setVisibility(GONE);
        stateTextView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        showResult();
    }

    /** Ends the load: shows the result, then closes the footer after a second. */
    public void loadmoreFinish(int refreshResult) {
        if (state != LOADING) {
            return;
        }
        loadingView.setVisibility(GONE);
        loadStateTextView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        showResult();
    }

    private void showResult() {
        state = DONE;
        removeCallbacks(mCloseAfterResult);
        // With the header or footer still out, the result stays up for 1000 ms; if the user
        // already pushed it back to 0, the reset runs at once. Any earlier pending reset is
        // removed first, so only one runs.
        postDelayed(mCloseAfterResult, pullDownY > 0 || pullUpY < 0 ? 1000 : 0);
    }

    private void changeState(int to) {
        // The field is set before the switch; a state without a case, DONE, changes only the
        // field.
        state = to;
        switch (to) {
            // INIT resets both bars, since the one state serves the header and the footer.
            case INIT:
                stateTextView.setText("下拉刷新");
                loadStateTextView.setText("上拉加载更多");
                refreshingView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                break;
            case RELEASE_TO_REFRESH:
                stateTextView.setText("释放立即刷新");
                break;
            case REFRESHING:
                refreshingView.setVisibility(VISIBLE);
                stateTextView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                loadStateTextView.setText("释放立即加载");
                break;
            case LOADING:
                loadingView.setVisibility(VISIBLE);
                loadStateTextView.setText("正在加载...");
                break;
        }
    }

    private boolean canPull(boolean down) {
        // Content that is not a Pullable never starts a pull, though an offset already out can
        // still move.
        if (!(pullableView instanceof Pullable)) {
            return false;
        }
        Pullable pullable = (Pullable) pullableView;
        return down ? pullable.canPullDown() : pullable.canPullUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullableView == null) {
            return super.dispatchTouchEvent(ev);
        }
        boolean pulled = false;
        switch (ev.getActionMasked()) {
            // A new touch stops any running hide, so the finger takes the content from where it is
            // now.
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                skipMove = false;
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The first pointer's y may jump when another finger comes or goes.
                skipMove = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A 100 px finger step moves the content 50 px.
                float dy = (ev.getY() - lastY) / RADIO;
                lastY = ev.getY();
                if (skipMove) {
                    skipMove = false;
                } else if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && state != LOADING && canPull(true))) {
                    // Clamped to the range 0 to the measured height; a step up past 0 stops at 0
                    // and does not open the footer on the same move.
                    pullDownY = Math.max(0, Math.min(pullDownY + dy, getMeasuredHeight()));
                } else if (pullUpY < 0 || (dy < 0 && state != REFRESHING && canPull(false))) {
                    pullUpY = Math.min(0, Math.max(pullUpY + dy, -getMeasuredHeight()));
                }
                // The move counts as a pull only while an offset is out; at 0 the content gets the
                // event as usual.
                if (pullDownY > 0 || pullUpY < 0) {
                    requestLayout();
                    // Texts change only in INIT and RELEASE_TO_REFRESH, so dragging during
                    // REFRESHING or DONE moves the header without changing its text.
                    if (pullDownY > 0 && (state == INIT || state == RELEASE_TO_REFRESH)) {
                        changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
                    } else if (pullUpY < 0 && (state == INIT || state == RELEASE_TO_LOAD)) {
                        changeState(-pullUpY >= loadmoreDist ? RELEASE_TO_LOAD : INIT);
                    }
                    pulled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Work starts only on a release past the threshold; hide then picks the rest
                // position from the new state.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                }
                hide();
                break;
        }
        if (pulled) {
            // While the layout is pulled the content must not scroll or click: it gets a cancel and
            // no more events of this gesture.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        } else {
            super.dispatchTouchEvent(ev);
        }
        // Returns true in all cases, so this layout gets every later event of the gesture even
        // when the child declines it.
        return true;
    }

    /** Animates the content back: to the header / footer height while busy or showing a result, else to 0. */
    private void hide() {
        // busy keeps at most one bar height showing: pulled to 250 with refreshDist 180 while
        // refreshing, the header settles at 180; pulled to only 100, it stays at 100.
        final float fromDown = pullDownY, fromUp = pullUpY;
        boolean busy = state == REFRESHING || state == LOADING || state == DONE;
        final float toDown = busy ? Math.min(pullDownY, refreshDist) : 0;
        final float toUp = busy ? Math.max(pullUpY, -loadmoreDist) : 0;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Already at the target, as after a tap with no pull, so no animator is started.
        if (toDown == fromDown && toUp == fromUp) {
            return;
        }
        // Each frame computes the offsets from the fixed start and end values, not from the
        // current ones.
        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                pullDownY = fromDown + (toDown - fromDown) * f;
                pullUpY = fromUp + (toUp - fromUp) * f;
                requestLayout();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (pullableView == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        // The content moves by the sum of both offsets, and the header and footer move with it.
        int top = (int) (pullDownY + pullUpY);
        int width = r - l;
        int contentHeight = pullableView.getMeasuredHeight();
        // At top 0 the header lies above the layout's bounds and the footer below the content,
        // both out of view.
        headView.layout(0, top - headView.getMeasuredHeight(), width, top);
        pullableView.layout(0, top, pullableView.getMeasuredWidth(), top + contentHeight);
        loadmoreView.layout(0, top + contentHeight, width, top + contentHeight + loadmoreView.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending reset and the animation, so neither runs after detach.
        removeCallbacks(mCloseAfterResult);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // A result still on show would otherwise stay until the next refresh.
        if (state == DONE) {
            changeState(INIT);
        }
        // Offsets are cleared only when idle; a detach during REFRESHING or LOADING keeps the
        // header or footer out for the finish call still to come.
        if (state == INIT) {
            pullDownY = pullUpY = 0;
        }
    }
}
