package com.valvalio.haiyibao.libs.countDownTimer;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;

import java.util.Locale;

/**
 * Count-down shown as hours, minutes and seconds in the tv_hour / tv_minute / tv_second TextViews
 * of the layout a subclass gives. setDownTime sets the milliseconds left, startDownTimer counts
 * them down each second and calls the listener at zero. Out of the window it stops; back in, it
 * goes on from the time really left.
 */
public abstract class BaseCountDownTimerView extends LinearLayout {
    private TextView tv_hour, tv_minute, tv_second;
    private long mDownTime;
    private CountDownTimer mTimer;
    /** elapsedRealtime at which the running count reaches zero; 0 when none runs. */
    private long mEndTime;
    private OnCountDownTimerListener mListener;

    public BaseCountDownTimerView(Context context) {
        this(context, null);
    }

    public BaseCountDownTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs during construction, before a subclass's own field initializers, so getLayoutId
        // must not depend on them.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_minute = (TextView) findViewById(R.id.tv_minute);
        tv_second = (TextView) findViewById(R.id.tv_second);
    }

    /** The layout holding tv_hour, tv_minute and tv_second. */
    public abstract int getLayoutId();

    /** Sets the time left in milliseconds and shows it; startDownTimer starts counting. */
    public void setDownTime(long millis) {
        // Negative times count as 0.
        mDownTime = Math.max(0, millis);
        show(mDownTime);
    }

    public void setDownTimerListener(OnCountDownTimerListener listener) {
        mListener = listener;
    }

    /** Starts (or restarts) counting down from the time last set. */
    public void startDownTimer() {
        cancelDownTimer();
        // elapsedRealtime ignores wall clock changes and keeps counting in sleep, so the end time
        // holds across a detach.
        mEndTime = SystemClock.elapsedRealtime() + mDownTime;
        startTimer(mDownTime);
    }

    private void startTimer(long millis) {
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                mTimer = null;
                // Cleared so attaching again does not restart a finished count.
                mEndTime = 0;
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    private void cancelDownTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void show(long millis) {
        // Rounds up, so 1 ms left shows 00:00:01, and 3 661 000 ms shows 01:01:01. Hours do not
        // wrap at 24.
        long seconds = (millis + 999) / 1000;
        tv_hour.setText(String.format(Locale.US, "%02d", seconds / 3600));
        tv_minute.setText(String.format(Locale.US, "%02d", seconds / 60 % 60));
        tv_second.setText(String.format(Locale.US, "%02d", seconds % 60));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A count stopped by leaving the window goes on from the time really left.
        if (mEndTime != 0 && mTimer == null) {
            // If the end passed while detached, a zero count finishes at once and the listener is
            // told then.
            startTimer(Math.max(0, mEndTime - SystemClock.elapsedRealtime()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mEndTime is kept so onAttachedToWindow can go on from it.
        cancelDownTimer();
    }
}
