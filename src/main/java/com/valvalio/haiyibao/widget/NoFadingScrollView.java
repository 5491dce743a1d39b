/*
 * A ScrollView that turns off the overscroll effect or the fading edge, does not scroll by itself
 * to bring a focused child into view, and reports scrolling to one optional ScrollViewInterface.
 * On every scroll change the listener first gets scrollBottom with whether the bottom is reached,
 * then onScrollChanged with the new and old offsets.
 */
package com.valvalio.haiyibao.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.valvalio.haiyibao.util.Util_SdkVersion;

/**
 *@Description: 自定义scrollView
 */
public class NoFadingScrollView extends ScrollView {

      public NoFadingScrollView(Context context) {
            super(context);
            initView();
      }

      public NoFadingScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView();
      }

      public NoFadingScrollView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initView();
      }

      @SuppressLint("NewApi")
      private void initView() {
            // When Util_SdkVersion.hasGingerbread() is true the overscroll effect is switched off;
            // otherwise the vertical fading edge is disabled instead.
            if (Util_SdkVersion.hasGingerbread()) {
                  setOverScrollMode(View.OVER_SCROLL_NEVER);
            } else {
                  setVerticalFadingEdgeEnabled(false);
            }
      }

      /**
       * Returning 0 means a child gaining focus or requesting a rectangle on screen does not move
       * the scroll position.
       */
      @Override
      protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
            return 0;
      }

      public interface ScrollViewInterface {
            void onScrollChanged(ScrollView scrollView, int x, int y,
                                 int oldx, int oldy);

            void scrollBottom(boolean isBottom);
      }

      /**
       * The single listener; while it is null scroll changes are not reported, and setting a new
       * one replaces the old.
       */
      private ScrollViewInterface scrollViewInterface;

      @Override
      public void scrollBy(int x, int y) {
            super.scrollBy(x, y);
      }

      @Override
      protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);

            // With a content range of 2000, a height of 800 and scrollY 1200, 1200 + 800 reaches
            // the range and reports true; at scrollY 1199 it reports false.
            if (getScrollY() + getHeight() >= computeVerticalScrollRange()) {
                  if (scrollViewInterface != null) {
                        scrollViewInterface.scrollBottom(true);
                  }
            } else {
                  if (scrollViewInterface != null) {
                        scrollViewInterface.scrollBottom(false);
                  }

            }

            if (scrollViewInterface != null) {
                  scrollViewInterface.onScrollChanged(this, l, t, oldl, oldt);
            }
      }

      public ScrollViewInterface getScrollViewInterface() {
            return scrollViewInterface;
      }

      public void setScrollViewInterface(ScrollViewInterface scrollViewInterface) {
            this.scrollViewInterface = scrollViewInterface;
      }

}
