package com.valvalio.haiyibao.libs.autoScrollUpText;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line text that scrolls its items up one by one: between start() and stop() the next item's
 * text slides in from below every setTimer milliseconds. A click reports the shown item's position.
 *
 * @param <T> item type; a subclass says which text an item shows
 */
public abstract class BaseAutoScrollUpTextView<T> extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final List<T> mData = new ArrayList<>();
    private long mTimer = 3000;
    private int mPosition;
    private OnItemClickListener mListener;
    private final Runnable mScrollUp = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last item to the first: with 3 items, 2 goes to 0.
            mPosition = (mPosition + 1) % mData.size();
            setText(getTextInfo(mData.get(mPosition)));
            // Reposts itself, so scrolling continues until stop() removes it.
            postDelayed(this, mTimer);
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public BaseAutoScrollUpTextView(Context context) {
        this(context, null);
    }

    public BaseAutoScrollUpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        // Incoming text slides up from one own height below into place while the old text slides
        // one height up, over 500 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no items reports nothing.
                if (mListener != null && !mData.isEmpty()) {
                    mListener.onItemClick(mPosition);
                }
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(14);
        textView.setTextColor(Color.DKGRAY);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /** The text shown for an item. */
    public abstract String getTextInfo(T data);

    /** Replaces the items and shows the first one. */
    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mPosition = 0;
        // setCurrentText swaps the text without the slide animation.
        setCurrentText(mData.isEmpty() ? "" : getTextInfo(mData.get(0)));
    }

    /** Milliseconds each item stays before the next scrolls up. */
    public void setTimer(long timer) {
        // Read when the next step is posted, so it applies from then on.
        mTimer = timer;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Starts scrolling; a single item just stays. */
    public void start() {
        // Removing first keeps repeated start() calls from running two scroll loops.
        stop();
        if (mData.size() > 1) {
            postDelayed(mScrollUp, mTimer);
        }
    }

    public void stop() {
        removeCallbacks(mScrollUp);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this the task would keep reposting itself after the view leaves the window.
        stop();
    }
}
