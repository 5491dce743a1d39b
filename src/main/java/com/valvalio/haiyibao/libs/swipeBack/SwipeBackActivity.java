package com.valvalio.haiyibao.libs.swipeBack;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity whose window content sits in a SwipeBackLayout, so a drag from the screen edge (or
 * scrollToFinishActivity) slides it away and finishes it.
 */
public class SwipeBackActivity extends AppCompatActivity implements SwipeBackActivityBase {
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here but attached only in onPostCreate. The setters below need onCreate to have
        // run.
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The content is set by now, so it can be moved under the swipe layout.
        mSwipeBackLayout.attachToActivity();
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        // Read on each touch, so it can be switched at any time.
        mSwipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }
}
