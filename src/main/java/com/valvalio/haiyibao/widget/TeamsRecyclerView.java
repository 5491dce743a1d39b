/*
 * A RecyclerView that sizes itself to show every item. After an adapter is set, a posted task
 * measures the first laid-out item, multiplies its height by the item count and stores the total,
 * which onMeasure then applies as an exact height. This lets the list sit at full length inside a
 * scrolling parent, and getRealHeight exposes the stored total.
 */
package com.valvalio.haiyibao.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 *@Description: 团队自定义RecyclerView
 */

public class TeamsRecyclerView extends RecyclerView {
    /**
     * Total height in px; it stays 0 until the posted task finds a view for position 0.
     */
    private int height;

    public TeamsRecyclerView(Context context) {
        super(context);
    }

    public TeamsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        final RecyclerView.Adapter tempAdapter = adapter;
        // Posting to a Handler on the calling thread's looper runs the task after the pending
        // layout pass, when position 0 can have a view.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                View itemView = getLayoutManager().findViewByPosition(0);
                if (itemView != null) {
                    itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    int itemHeight = itemView.getMeasuredHeight();
                    Log.i("itemHeight", itemHeight + "");
                    int count = tempAdapter.getItemCount();
                    // Every item is taken to be as tall as the first one: an item of 120 px and 5
                    // items give 600.
                    height = itemHeight * count;
                    TeamsRecyclerView.this.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), height);
                }
            }
        });
    }

    /**
     * Returns 0 before the task has run, or when the first item had no view.
     */
    public int getRealHeight() {
        return height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The measured height is forced to the computed total once the posted run has it; before
        // that the parent's spec stands, so the first item can be laid out and measured.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
