package com.valvalio.haiyibao.widget.viewFlow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Minimal view flow: shows one of its children at a time and tells its FlowIndicator when the
 * shown view switches or the view scrolls.
 */
public class ViewFlow extends FrameLayout {
    private FlowIndicator indicator;

    /**
     * Told which view is shown after each switch.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    public ViewFlow(Context context) {
        super(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        indicator = flowIndicator;
        // Links both ways, so flowIndicator must not be null.
        indicator.setViewFlow(this);
    }

    /**
     * Shows the child at position and hides the others.
     */
    public void setSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the children hides them all, and getChildAt then hands the
            // indicator null.
            getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        if (indicator != null) {
            indicator.onSwitched(getChildAt(position), position);
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (indicator != null) {
            // The indicator gets the raw scroll offsets unchanged.
            indicator.onScrolled(h, v, oldh, oldv);
        }
    }
}
