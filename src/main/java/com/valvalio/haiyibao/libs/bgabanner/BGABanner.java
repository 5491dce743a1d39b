/*
 * setData turns the given views into pages, builds one dot per page and installs an inline
 * PagerAdapter that hands the same View objects to the pager. A page-change listener keeps the dot
 * at the current index selected. Auto play is a self-reposting Runnable; a touch pauses it, and
 * detaching removes it while mAutoPlay remembers the wish, so reattaching restarts it. Slide
 * duration is controlled by swapping the pager's scroller for a PageScroller via reflection and
 * giving it a fixed duration only inside slideTo.
 */
package com.valvalio.haiyibao.libs.bgabanner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Banner that pages through the given views in a ViewPager, with a row of dots at the bottom.
 * startAutoPlay moves to the next page every 3 seconds (touching pauses it), each move sliding for
 * the page change duration; a tap on a page reports its position.
 */
public class BGABanner extends RelativeLayout {
    /**
     * Counted from each post, so a restart after a touch waits a full 3000 ms again.
     */
    private static final int AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager mViewPager;
    /**
     * Null when the reflective swap fails; slides then keep the pager's own duration.
     */
    private PageScroller mScroller;
    private final LinearLayout mPointContainer;
    /**
     * Page index and dot index are the same, so the dot container mirrors this list.
     */
    private List<View> mViews = new ArrayList<>();
    private int mPageChangeDuration = 800;
    /**
     * Survives detaching, so onAttachedToWindow and the end of a touch know whether to restart the
     * task.
     */
    private boolean mAutoPlay;
    private OnItemClickListener mListener;
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the last page back to the first: with 3 pages, from page 2 it goes
            // to (2 + 1) % 3 = 0.
            slideTo((mViewPager.getCurrentItem() + 1) % mViews.size());
            // Reposting keeps the task running every interval until removeCallbacks is called.
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public interface OnItemClickListener {
        void onBannerItemClick(BGABanner banner, View view, Object model, int position);
    }

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // ViewPager has no setter for its slide duration, so its scroller is replaced.
        try {
            // The private field of ViewPager that drives its page slides.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            mScroller = new PageScroller(context);
            scrollerField.set(mViewPager, mScroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Any failure leaves the default scroller in place; slideTo checks for null.
            mScroller = null;
        }
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPointContainer = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(mPointContainer, params);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the dot at the new index ends up selected; the ColorStateList paints it
                // white and the others half-transparent.
                for (int i = 0; i < mPointContainer.getChildCount(); i++) {
                    mPointContainer.getChildAt(i).setSelected(i == position);
                }
            }
        });
    }

    /** Shows these views as the pages; a tap on one reports its position (the model is null). */
    public void setData(List<View> views) {
        // The list is copied, and null becomes an empty list, so the page count is never read from
        // a null list.
        mViews = views == null ? new ArrayList<View>() : new ArrayList<>(views);
        // Old dots are removed so the dot count matches the new page count.
        mPointContainer.removeAllViews();
        for (int i = 0; i < mViews.size(); i++) {
            // A final copy of the index for the click listener.
            final int position = i;
            mViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBannerItemClick(BGABanner.this, v, null, position);
                    }
                }
            });
            View point = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected state is listed first so it wins; the empty state set matches every
            // other state.
            dot.setColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{Color.WHITE, 0x80FFFFFF}));
            point.setBackground(dot);
            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(dp(6), dp(6));
            pointParams.leftMargin = pointParams.rightMargin = dp(3);
            mPointContainer.addView(point, pointParams);
        }
        // With zero or one page there is nothing to choose between, so the dots are hidden.
        mPointContainer.setVisibility(mViews.size() > 1 ? VISIBLE : GONE);
        // A new adapter makes the pager rebuild its pages from the new list.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                // The page view itself is added and later removed, so the same View must never be
                // in two containers at once.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Dots are otherwise marked only by onPageSelected, so the first dot is marked here to
        // match page 0.
        if (!mViews.isEmpty()) {
            mPointContainer.getChildAt(0).setSelected(true);
        }
    }

    public void setCurrentItem(int item) {
        // Jumps without the slide animation.
        mViewPager.setCurrentItem(item, false);
    }

    /**
     * How long the slide to the next page takes while auto playing, 0 to 2000 ms (800 by
     * default); other values are ignored.
     */
    public void setPageChangeDuration(int duration) {
        if (duration >= 0 && duration <= 2000) {
            mPageChangeDuration = duration;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void startAutoPlay() {
        mAutoPlay = true;
        // Removing first keeps repeated calls from stacking several tasks.
        removeCallbacks(mAutoPlayTask);
        // With one page nothing is posted, but mAutoPlay stays true so a reattach tries again.
        if (mViews.size() > 1) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        // Clearing the flag also stops the end of a touch and a reattach from restarting play.
        mAutoPlay = false;
        removeCallbacks(mAutoPlayTask);
    }

    /** Slides to the page over the page change duration. */
    private void slideTo(int item) {
        if (mScroller != null) {
            // The fixed duration only covers the slide that setCurrentItem starts just below.
            mScroller.fixedDuration = mPageChangeDuration;
        }
        mViewPager.setCurrentItem(item, true);
        if (mScroller != null) {
            // Reset to -1 so user swipes and setCurrentItem keep the pager's own durations.
            mScroller.fixedDuration = -1;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAutoPlay) {
            int action = ev.getActionMasked();
            // Down pauses, up or cancel restarts with a full interval; the event still goes on to
            // the pager so swipes work.
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mAutoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Picks auto play back up after a detach removed its task.
        if (mAutoPlay) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the task is removed; mAutoPlay is kept for the next attach.
        removeCallbacks(mAutoPlayTask);
    }

    private int dp(int value) {
        // Truncates to whole pixels: 6 dp at density 1.5 gives 9 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** The pager's scroller; while fixedDuration >= 0 every slide it starts takes that long. */
    private static class PageScroller extends Scroller {
        int fixedDuration = -1;

        PageScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Only the duration is replaced; start and distance come from the pager.
            super.startScroll(startX, startY, dx, dy, fixedDuration >= 0 ? fixedDuration : duration);
        }
    }
}
