/*
 * A ViewPager whose height follows the current page. Callers record each page's height with
 * putAddHeight and select a page with resetHeight, and onMeasure forces the stored height for that
 * page, or 0 when none is stored. dispatchTouchEvent keeps parents from intercepting at the start
 * of a gesture and, on each move, lets them intercept only when the step since the previous event
 * was more vertical than horizontal.
 */
package com.valvalio.haiyibao.widget;

import ai.eve.util.ELog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

/**
 *@Description: 团队模板viewpager
 */
public class TeamsViewPager extends ViewPager {
    private static final String TAG = "x15";
    /**
     * Maps page index to height in px; an index not added through putAddHeight measures as 0.
     */
    private Map<Integer, Integer> map = new HashMap<Integer, Integer>(3);
    /**
     * Raw coordinates of the previous down or move event, so each move compares only the step
     * since then.
     */
    int lastX = -1;
    int lastY = -1;
    private int currentPage;

    public TeamsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TeamsViewPager(Context context) {
        this(context, null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        if (map != null && map.containsKey(currentPage)) {
            height = map.get(currentPage);
        }
        // EXACTLY makes the pager this tall whatever the parent's spec, e.g. a stored 900 gives
        // 900 even inside a wrap_content parent.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 重写dispatchTouchEvent(MotionEvent event)方法，根据左右上下滑动距离，设置事件拦截
     */
    public boolean dispatchTouchEvent(MotionEvent event) {

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        int dealtX = 0;
        int dealtY = 0;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // 关键代码---记录起始位置，让父类不要拦截点击事件
                lastX = rawX;
                lastY = rawY;
                // Blocks parent interception from the first event, so a scrolling parent cannot
                // claim the gesture before the first move is judged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            //若子Viewpager的viewpager,与父类的滑动方向不同，则拦截事件，父类无法获取
            case MotionEvent.ACTION_MOVE:
                // dealtX and dealtY start at 0 on every call, so += simply sets them to this
                // step's distance.
                dealtX += Math.abs(rawX - lastX);
                dealtY += Math.abs(rawY - lastY);
                ELog.E(TAG, "dealtX:=" + dealtX);
                ELog.E(TAG, "dealtY:=" + dealtY);
                // 这里是否拦截的判断依据是左右滑动
                if (dealtX >= dealtY) {
                    // Ties go to the pager: a step of (4, 3) or (3, 3) keeps the parent from
                    // intercepting, and a step of (2, 5) lets it.
                    ELog.E("viewPager", "viewPager获取事件");
                    // 关键代码----不允许父类拦截点击事件，点击事件在子viewpager 内处理
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // 关键代码
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;

        }
        // The pager still gets every event through super, whatever the parent was told.
        return super.dispatchTouchEvent(event);
    }


    /**
     * 重置高度
     */
    public void resetHeight(int current) {
        // Sets the page first, so the next onMeasure uses its height; if none is stored, the
        // layout params stay unchanged and the measure gives 0.
        currentPage = current;

        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        if (map.containsKey(currentPage)) {
            if (params == null) {
                params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, map.get(current));
            } else {
                params.height = map.get(current);
            }
            // setLayoutParams requests a new layout, which runs onMeasure again for the new page.
            setLayoutParams(params);
        }
    }


    /**
     * 添加测量高度
     */

    public void putAddHeight(int current, int height) {
        // Call this before resetHeight for the same page; putting an index again overwrites its
        // height.
        map.put(current, height);
    }
}
