/*
 * Checks the MyCouponActivity screen against the local server's data: tab titles with counts, the
 * rows each tab's fragment shows, and paging by dragging on a tab's pull layout. Tabs are reached
 * through the pager's FragmentPagerAdapter, and each tab's view holds its own RecyclerView under
 * the same id, so lookups start from the tab's view, not the activity. Each pull is a simulated
 * touch drag, then a wait for the request and another for the layout to close.
 */
package com.valvalio.haiyibao.address;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.ui.myInfoUI.MyCouponActivity;
import com.valvalio.haiyibao.server.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.valvalio.haiyibao.address.AddressListTest.fromMyTab;
import static com.valvalio.haiyibao.address.AddressListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coupon screen: tabs with counts, each tab's rows, paging by pulling, and a user without coupons. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest extends WithServer {
    private static List<String> titles(Activity screen) {
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tabLayoutCoupon);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // getText returns a CharSequence, and String.valueOf turns it into a String (a null
            // text would become "null").
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** The pull layout of tab i. */
    private static View tab(Activity screen, int i) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPagerCoupon);
        // The fragment's getView is null until the pager has made that page, so a tab must be
        // current or next to the current one before it is read. That is why the used tab is
        // selected first.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static RecyclerView rows(View tab) {
        return (RecyclerView) tab.findViewById(R.id.rvCouponNotUse);
    }

    /** A finger drag over the pull layout by dy pixels (down > 0), then the answer handled. */
    private static void pull(View tab, int dy) {
        // The drag starts at mid-height, so dy = 400 moves the finger 400 pixels down (a refresh
        // pull) and dy = -400 moves it up (a load-more pull).
        drag(tab, tab.getHeight() / 2f, tab.getHeight() / 2f + dy);
        AppStart.settle(1000);
        // The layout shows the result for a second, then closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static void pullUpAtTheEnd(View tab) {
        RecyclerView rows = rows(tab);
        // Scrolls to the last row so the list sits at its end before pulling up. max keeps the
        // position at 0 for an empty list instead of -1.
        rows.scrollToPosition(Math.max(0, rows.getAdapter().getItemCount() - 1));
        AppStart.settle(100);
        pull(tab, -400);
    }

    @Test
    public void myTabOpensTheCouponsWithCountsAndTheUnusedOnes() throws Exception {
        login();
        Activity screen = fromMyTab(server, R.id.rlMyCoupon, MyCouponActivity.class);
        // Each title carries its tab's count: 2 unused, 3 expired, 7 used.
        assertEquals(List.of("未使用(2)", "已过期(3)", "已使用(7)"), titles(screen));
        RecyclerView unused = rows(tab(screen, 0));
        assertEquals(2, unused.getAdapter().getItemCount());
        // Row texts come in order: currency sign, amount, condition, name, status, scope and
        // validity.
        assertEquals(List.of("￥", "30", "满199元可用", "满199减30", "未使用", "仅限海参分类使用", "2024-05-10至2024-12-31"),
                AppStart.shownTexts(row(unused, 0)));
        assertEquals(List.of("￥", "10", "直降10元", "无门槛10元", "未使用", "全商城通用", "2024-05-01至2024-08-31"),
                AppStart.shownTexts(row(unused, 1)));
    }

    @Test
    public void usedAndExpiredTabsShowTheirRowsFiveAPageAndPullingPages() {
        login();
        Activity screen = open(MyCouponActivity.class);
        RecyclerView expired = rows(tab(screen, 1));
        // All three expired coupons fit on the first page of five.
        assertEquals(3, expired.getAdapter().getItemCount());
        assertEquals(List.of("￥", "8", "直降", "生蚝立减券", "已过期", "仅限乳山生蚝 5斤装商品使用", "2024-03-01至2024-03-31"),
                AppStart.shownTexts(row(expired, 1)));
        // A parent category limits by its own name.
        assertTrue(AppStart.shownTexts(row(expired, 2)).contains("仅限贝类分类使用"));

        ((ViewPager) screen.findViewById(R.id.viewPagerCoupon)).setCurrentItem(2);
        AppStart.settle(300);
        View used = tab(screen, 2);
        // Of seven used coupons, the first page shows five.
        assertEquals(5, rows(used).getAdapter().getItemCount());
        assertEquals(List.of("￥", "10", "满99元可用", "满99减10", "已使用", "仅限獐子岛品牌使用", "2024-04-01至2024-06-30"),
                AppStart.shownTexts(row(rows(used), 0)));
        // Over 18 characters the limit is cut to 18 and "...".
        assertTrue(AppStart.shownTexts(row(rows(used), 2)).contains("仅限大连海之味水产食品有限公司品牌使..."));
        // Of several goods the first names the limit.
        assertTrue(AppStart.shownTexts(row(rows(used), 3)).contains("仅限东山岛鲜活鲍鱼 10头商品使用"));

        pullUpAtTheEnd(used);
        // Pulling up at the end loads the second page, 5 + 2 = 7 rows. The seventh row (index 6)
        // has 新人无门槛券 as its fourth text.
        assertEquals(7, rows(used).getAdapter().getItemCount());
        assertEquals("新人无门槛券", AppStart.shownTexts(row(rows(used), 6)).get(3));
        // A second pull past the last page adds nothing.
        pullUpAtTheEnd(used);
        assertEquals(7, rows(used).getAdapter().getItemCount());
        rows(used).scrollToPosition(0);
        AppStart.settle(100);
        // Pulling down at the top refreshes back to the first page of five.
        pull(used, 400);
        assertEquals(5, rows(used).getAdapter().getItemCount());
    }

    @Test
    public void aUserWithoutCouponsGetsTitledEmptyTabsThatPullWithoutRows() {
        login("13900000000");
        Activity screen = open(MyCouponActivity.class);
        // With no coupons the titles carry no count in parentheses.
        assertEquals(List.of("未使用", "已过期", "已使用"), titles(screen));
        for (int i = 0; i < 3; i++) {
            View tab = tab(screen, i);
            // Each empty tab is pulled both ways, and neither pull adds rows.
            pullUpAtTheEnd(tab);
            pull(tab, 400);
            assertEquals(0, rows(tab).getAdapter().getItemCount());
        }
    }
}
