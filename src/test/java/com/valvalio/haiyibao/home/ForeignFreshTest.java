/*
 * Tests ForeignFreshActivity: its area tabs, the pager of one all-list page and one page per area,
 * the title search, and the search bar that hides on scroll. Pages are told apart by type
 * (ForeignAllFragment) or by their "Area" argument, and their lists are read with the row and
 * column helpers shared from HomeTabTest. The static flag ForeignFreshActivity.currentIsShow
 * tracks whether the search bar is shown and outlives each test, so setUp sets it to true before
 * opening the screen. Search goes through the box's IME search action, followed by a settle for
 * the server's answer.
 */
package com.valvalio.haiyibao.home;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.homeUI.ForeignAllFragment;
import com.valvalio.haiyibao.ui.homeUI.ForeignFreshActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.valvalio.haiyibao.home.HomeTabTest.column;
import static com.valvalio.haiyibao.home.HomeTabTest.map;
import static com.valvalio.haiyibao.home.HomeTabTest.pageData;
import static com.valvalio.haiyibao.home.HomeTabTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Foreign fresh: area tabs, the all-list, one list per area, the title search. */
@RunWith(RobolectricTestRunner.class)
public class ForeignFreshTest extends WithServer {
    private ForeignFreshActivity a;

    @Before
    public void setUp() {
        // The flag is static and a scroll test leaves it false, so it is reset before each test.
        ForeignFreshActivity.currentIsShow = true;
        a = open(ForeignFreshActivity.class);
        // Its area pages ask for their lists once the areas are in.
        AppStart.settle(500);
    }

    /** The list of the pager's page shown for this area ("全部": the all-list). */
    private RecyclerView list(String area) {
        // Goes through every fragment of the activity; the all-list page counts as "全部", any other
        // page must carry an "Area" argument. Returns null when no page matches.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (area.equals(f instanceof ForeignAllFragment ? "全部" : f.getArguments().getString("Area"))) {
                return (RecyclerView) f.getView().findViewById(R.id.rvForeignFresh);
            }
        }
        return null;
    }

    private void search(String title) {
        EditText box = (EditText) a.findViewById(R.id.etForeignTitle);
        box.setText(title);
        // Sends the keyboard's search action, the same path as pressing search on the keyboard;
        // settle then gives the server's answer time to fill the list.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.settle(1500);
    }

    @Test
    public void areaTabsAllListAreaListsAndSearchOpenGoodsDetail() {
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tabLayoutForeignFresh);
        assertEquals(4, tabs.getTabCount());
        // The first tab is always the all-list, and the area tabs follow in the order the server
        // lists them.
        assertEquals(List.of("全部", "挪威", "加拿大", "智利"), List.of(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString(), tabs.getTabAt(3).getText().toString()));

        RecyclerView all = list("全部");
        // The all-list shortens titles with "..." while an area list shows them in full, such as
        // "加拿大波士顿龙虾 2只".
        assertEquals(List.of("挪威冰鲜三文...", "加拿大波士顿...", "智利帝王蟹 ..."), column(all, R.id.tvTitleItemForeignFresh));
        assertEquals("119", ((TextView) row(all, 0).findViewById(R.id.tvPriceTopItemForeignFresh)).getText().toString());
        assertEquals(View.INVISIBLE, row(all, 2).findViewById(R.id.tvTitleBottomItemForeignFresh).getVisibility());
        // Each tapped goods opens a page whose data is checked with pageData; shopId is "0" for
        // every one in these lists.
        row(all, 0).findViewById(R.id.ivItemForeignRightBottom).performClick();
        assertEquals(map("goodsInfoId", "202", "shopId", "0"), pageData(a));
        // Tapping the left image of a row switches the pager to that row's area, here index 2 of
        // the tabs, after the page change settles.
        row(all, 1).findViewById(R.id.ivItemForeignLeft).performClick();
        AppStart.settle(500);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPagerForeignFresh)).getCurrentItem());

        RecyclerView canada = list("加拿大");
        assertEquals(List.of("加拿大波士顿龙虾 2只", "加拿大雪蟹腿 1kg"), column(canada, R.id.tvDomesticFreshTitle));
        row(canada, 1).findViewById(R.id.llDomesticFresh).performClick();
        assertEquals(map("goodsInfoId", "204", "shopId", "0"), pageData(a));

        search("蟹");
        // Search results replace the all-list and use the area-list row layout, hence
        // tvDomesticFreshTitle rather than the all-list title id.
        assertEquals(List.of("加拿大雪蟹腿 1kg", "智利帝王蟹 2kg"), column(all, R.id.tvDomesticFreshTitle));
        row(all, 1).findViewById(R.id.llDomesticFresh).performClick();
        assertEquals(map("goodsInfoId", "205", "shopId", "0"), pageData(a));
    }

    @Test
    public void searchWithoutResultToastsAndClearingBringsBackTheAllList() {
        search("鲍鱼");
        assertEquals("未搜索到对应结果", ShadowToast.getTextOfLatestToast());
        search("");
        assertEquals(3, column(list("全部"), R.id.tvTitleItemForeignFresh).size());
    }

    @Test
    public void scrollingTheAllListHidesTheSearchBar() {
        RecyclerView all = list("全部");
        row(all, 0);
        // Scrolling the all-list 150 px down hides the search bar; scrolling back up after a
        // search shows it again.
        all.scrollBy(0, 150);
        assertFalse(ForeignFreshActivity.currentIsShow);
        search("蟹");
        all.scrollBy(0, -150);
        assertEquals(true, ForeignFreshActivity.currentIsShow);
    }

    @Test
    public void typingSearchingAndClearingBeforeTheAreasArriveThenTheyCome() {
        ForeignFreshActivity b;
        // the server answers only once the user has typed, searched and cleared the box
        synchronized (state(server)) {
            b = Robolectric.buildActivity(ForeignFreshActivity.class).setup().get();
            EditText box = (EditText) b.findViewById(R.id.etForeignTitle);
            box.setText("蟹");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            box.setText("");
        }
        AppStart.settle(1500);
        // Four tabs show that the areas still arrive and are laid out after that early typing.
        assertEquals(4, ((TabLayout) b.findViewById(R.id.tabLayoutForeignFresh)).getTabCount());
    }

    @Test
    public void aSearchWithoutResultKeepsTheShownGoodsTappableAndOneDivider() {
        RecyclerView all = list("全部");
        search("蟹");
        // A search without results leaves the last hits on screen; the list then still has one
        // divider, and clearing the box removes it.
        search("鲍鱼");
        assertEquals(1, all.getItemDecorationCount());
        row(all, 1).findViewById(R.id.llDomesticFresh).performClick();
        assertEquals(map("goodsInfoId", "205", "shopId", "0"), pageData(a));
        search("");
        assertEquals(0, all.getItemDecorationCount());
    }

    @Test
    public void aRowTappedWhileItsAreaRefreshesOpensItsGoods() {
        RecyclerView norway = list("挪威");
        // Dragging the list's parent starts a refresh of the Norway page, and the row tapped in
        // the meantime must still open its own goods.
        drag((View) norway.getParent(), 10, 1000);
        row(norway, 1).findViewById(R.id.llDomesticFresh).performClick();
        assertEquals(map("goodsInfoId", "202", "shopId", "0"), pageData(a));
        AppStart.settle(1500);
    }

    @Test
    public void theSearchBarHidesAfter100PxOfScrollNotBefore() {
        RecyclerView all = list("全部");
        // A fixed 720 by 300 layout gives the list a real viewport, so scrollBy actually moves it.
        all.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 720, 300);
        // 60 px in total keeps the bar shown; another 60 makes 120, past the 100 px limit, and
        // hides it.
        all.scrollBy(0, 60);
        assertTrue(ForeignFreshActivity.currentIsShow);
        all.scrollBy(0, 60);
        assertFalse(ForeignFreshActivity.currentIsShow);
    }
}
