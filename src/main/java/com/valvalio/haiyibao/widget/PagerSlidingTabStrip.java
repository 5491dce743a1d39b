/*
 * setViewPager makes the strip the pager's page-change listener and builds one TextView tab per
 * adapter page, and the strip passes each page event on to the listener set through
 * setOnPageChangeListener. currentPosition and currentOffset hold the scroll state that onDraw
 * turns into the indicator bar, while updateTabColors marks the selected tab's text. Clicking a
 * tab moves the pager, whose callbacks then update the strip.
 */
package com.valvalio.haiyibao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of text tabs over a ViewPager (one per page title) with an indicator line under
 * the current tab that follows the scrolling; tabs share the width when they all fit.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements PageIndicator {
    private static final int SELECTED_COLOR = Color.parseColor("#FA4B4B");
    private static final int NORMAL_COLOR = Color.parseColor("#363636");
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
        paint.setColor(SELECTED_COLOR);
        // Filling the viewport, together with weight 1 on each tab, lets the tabs stretch to share
        // the width when their total is narrower than the strip.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        pager = view;
        // This replaces any listener already on the pager, so outside code gets page events by
        // registering with the strip instead.
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Also sets the strip's state directly, so the colors and the indicator jump at once
        // without waiting for the pager's callbacks.
        pager.setCurrentItem(item);
        currentPosition = item;
        currentOffset = 0;
        updateTabColors(item);
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the tabs from the pager adapter's page titles.
     */
    @Override
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // A WRAP_CONTENT width with weight 1 measures each tab at its text width, then spreads
            // any leftover space evenly among the tabs.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, 1f));
        }
        // Rebuilding resets the indicator to the pager's current page with no scroll offset.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        updateTabColors(currentPosition);
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A currentPosition beyond the tabs, for example before any tab is built, gives null, so
        // no bar is drawn.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        // Tab bounds are relative to the container, so the container's left edge is added to get
        // the strip's coordinates.
        float left = tabsContainer.getLeft() + tab.getLeft();
        float right = tabsContainer.getLeft() + tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Interpolates between this tab and the next one. For example, offset 0.25 from a tab
        // spanning 0 to 100 toward a tab spanning 100 to 300 gives a bar from 25 to 150.
        if (next != null && currentOffset > 0) {
            left += currentOffset * (next.getLeft() - tab.getLeft());
            right += currentOffset * (next.getRight() - tab.getRight());
        }
        // The bar is 2 dp tall along the bottom edge.
        canvas.drawRect(left, getHeight() - 2 * density, right, getHeight(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe, position is the left page of the visible pair and positionOffset runs
        // from 0 to 1 toward the next page.
        currentPosition = position;
        currentOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        currentOffset = 0;
        updateTabColors(position);
        // The scroll target puts the tab in the middle. For example, strip width 400 with a tab at
        // left 500 and width 100 gives 500 - (400 - 100) / 2 = 350, and the scroll view clamps
        // that value to its range.
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Keeps the selected tab in the middle of the strip when the tabs scroll.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The scroll state is only passed on; the strip keeps no state of its own for it.
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
