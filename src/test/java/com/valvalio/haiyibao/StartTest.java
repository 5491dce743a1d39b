/*
 * Launches the app against the test's own local server through AppStart.launch, then inspects the
 * first activity: the tab host, the pager inside the banner and the texts gathered from the whole
 * window.
 */
package com.valvalio.haiyibao;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.valvalio.haiyibao.server.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app started as the README's start does it: its first screen, filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends WithServer {

    @Test
    public void firstScreenShowsTheTabsAndTheHomeBlocksFromTheServer() throws Exception {
        Activity activity = AppStart.launch(server);
        TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
        // The test expects five tabs, with the home tab 首页 current at launch.
        assertEquals(5, tabs.getTabWidget().getTabCount());
        assertEquals("首页", tabs.getCurrentTabTag());
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.banner);
        ViewPager pages = null;
        // The banner's ViewPager is found by type among its direct children only. If there were
        // none, pages would stay null and the count check would throw.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                pages = (ViewPager) banner.getChildAt(i);
            }
        }
        assertEquals(3, pages.getAdapter().getCount());
        List<String> texts = AppStart.shownTexts(activity.getWindow().getDecorView());
        // These are the tab labels plus texts that come from the server's data. The check is
        // membership only, so order and extra texts don't matter.
        for (String shown : new String[] {"首页", "X15活动", "发现", "购物车", "我的",
                "春季海鲜节开幕，全场满199减30", "大连鲜活海参 500g", "大连辽参 已售328件", "淡干虾仁 250g"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
    }
}
