/*
 * Robolectric tests for the nutrition and knowledge list screens that the two home tiles open.
 * Each type tab holds a NutritionOrKnowledgeFragment whose RecyclerView is found by its typeId
 * argument. Drags over the list's pull layout refresh the list or load more, searching filters
 * only the tab on screen, and scrolling hides or shows the search bar. The helpers in
 * NutritionScreens settle the main looper after each step, so the counts read afterwards already
 * reflect the server's answer.
 */
package com.valvalio.haiyibao.nutrition;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.homeUI.NutritionOrKnowledgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.valvalio.haiyibao.nutrition.NutritionScreens.list;
import static com.valvalio.haiyibao.nutrition.NutritionScreens.openFromHome;
import static com.valvalio.haiyibao.nutrition.NutritionScreens.pull;
import static com.valvalio.haiyibao.nutrition.NutritionScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 营养食法 / 知识讲座 lists opened from the home tiles: tabs, rows, paging, search, the hiding search bar. */
@RunWith(RobolectricTestRunner.class)
public class NutritionListTest extends WithServer {
    @Test
    public void nutritionTileShowsTypeTabsAndTheFirstTypesVideos() throws Exception {
        NutritionOrKnowledgeActivity activity = openFromHome(server, R.id.ll_nutrition).get();
        List<String> texts = AppStart.shownTexts(activity.getWindow().getDecorView());
        // The nutrition tile's title and its three type tabs all appear in the window.
        for (String shown : new String[] {"营养食法", "家常海鲜", "滋补汤羹", "儿童营养"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        RecyclerView list = list(activity, "1");
        // Type 1 starts with 4 rows and type 2 with 2, each tab loading its own first page.
        assertEquals(4, list.getAdapter().getItemCount());
        // A row's texts are read in view order: duration, name, author, the play label and count,
        // then the comment label and count.
        assertEquals(List.of("03:20", "清蒸多宝鱼", "渔家小厨", "播放 ", "1250", "评论 ", "36"), AppStart.shownTexts(row(list, 0)));
        assertEquals(2, list(activity, "2").getAdapter().getItemCount());
    }

    @Test
    public void pullUpAppendsPagesUntilNoneIsLeftAndPullDownGoesBackToPageOne() throws Exception {
        NutritionOrKnowledgeActivity activity = openFromHome(server, R.id.ll_nutrition).get();
        RecyclerView list = list(activity, "1");
        // Scrolls to the last row first, because a pull up only loads more at the end of the list.
        row(list, 3);
        pull(list, -900);
        // The second page adds 2 rows, 4 + 2 = 6, and row 5 is the last row of that page.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(List.of("大连老张", "播放 ", "310", "评论 ", "3"), AppStart.shownTexts(row(list, 5)));
        // A third pull finds no more pages: the toast is shown and the count stays at 6.
        pull(list, -900);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(6, list.getAdapter().getItemCount());
        row(list, 0);
        // A downward pull at the top refreshes the list back to the first page's 4 rows.
        pull(list, 900);
        assertEquals(4, list.getAdapter().getItemCount());
        row(list, 3);
        pull(list, -900);
        // Reaching 6 again shows that after the refresh the next pull asked for page two once
        // more.
        assertEquals("pages count again from 1 after a refresh", 6, list.getAdapter().getItemCount());
    }

    @Test
    public void searchFiltersTheShownTabByNameAndSaysWhenNothingMatches() throws Exception {
        NutritionOrKnowledgeActivity activity = openFromHome(server, R.id.ll_nutrition).get();
        EditText search = (EditText) activity.findViewById(R.id.et_search_eat_method);
        assertEquals("营养食法", search.getHint() + "");
        search.setText("海参");
        // The IME search action runs the search, and the next line waits for its answer.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.settle(1500);
        RecyclerView list = list(activity, "1");
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(AppStart.shownTexts(row(list, 0)).contains("葱爆海参"));
        // A pull up on the filtered list keeps the filter, so it reports no more data instead of
        // appending unfiltered rows.
        pull(list, -900);
        assertEquals("a pull up keeps the search", "没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        search.setText("龙虾");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.settle(1500);
        // A name that matches nothing leaves the tab with 0 rows.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aSearchAfterTheScreenIsMadeAgainFiltersTheShownTab() throws Exception {
        // recreate() rebuilds the screen, and get() returns the new instance that the search must
        // still reach.
        NutritionOrKnowledgeActivity activity = openFromHome(server, R.id.ll_nutrition).recreate().get();
        AppStart.settle(1500);
        EditText search = (EditText) activity.findViewById(R.id.et_search_eat_method);
        search.setText("海参");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.settle(1500);
        assertEquals(1, list(activity, "1").getAdapter().getItemCount());
    }

    @Test
    public void knowledgeTileListsLecturesUnderTheShopsNameAndEachTabItsOwnType() throws Exception {
        NutritionOrKnowledgeActivity activity = openFromHome(server, R.id.ll_knowledge).get();
        // The knowledge tile opens the same screen with the knowledge title, and its rows show the
        // shop's name as author.
        assertTrue(AppStart.shownTexts(activity.getWindow().getDecorView()).contains("知识讲座"));
        RecyclerView list = list(activity, "1");
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(List.of("12:30", "海参的挑选与泡发", "海益宝", "播放 ", "3560", "评论 ", "88"), AppStart.shownTexts(row(list, 0)));
        ((ViewPager) activity.findViewById(R.id.viewpager_nutrition)).setCurrentItem(1);
        // With the second tab on screen, the search filters type 2 only.
        EditText search = (EditText) activity.findViewById(R.id.et_search_eat_method);
        search.setText("汤");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.settle(1500);
        assertTrue(AppStart.shownTexts(row(list(activity, "2"), 0)).contains("汤品营养搭配"));
        // The type 1 list, fetched before the tab switch, still holds its 4 rows.
        assertEquals("the other tab keeps its list", 4, list.getAdapter().getItemCount());
    }

    @Test
    public void scrollingDownHidesTheSearchBarAndScrollingUpShowsIt() throws Exception {
        NutritionOrKnowledgeActivity activity = openFromHome(server, R.id.ll_nutrition).get();
        View bar = activity.findViewById(R.id.ll_nutrition_search);
        int height = bar.getHeight();
        assertTrue(height > 0);
        RecyclerView list = list(activity, "1");
        // Scrolling down 300 px collapses the bar to height 0 and clears the static currentIsShow
        // flag.
        list.scrollBy(0, 300);
        // Waits 600 ms so that the bar's height change can finish.
        AppStart.settle(600);
        assertEquals(0, bar.getHeight());
        assertFalse(NutritionOrKnowledgeActivity.currentIsShow);
        // Scrolling back up by only 150 px is enough to restore the bar's full height and set the
        // flag again.
        list.scrollBy(0, -150);
        AppStart.settle(600);
        assertEquals(height, bar.getHeight());
        assertTrue(NutritionOrKnowledgeActivity.currentIsShow);
    }
}
