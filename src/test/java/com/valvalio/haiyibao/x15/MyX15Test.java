/*
 * Tests the member's X15 screen with native graphics, so that views get real measured heights that
 * can be compared. Each test logs in first, and most set the server record's joined flag, because
 * a non-member is sent back. team() reaches a page's member ListView through the pager adapter's
 * fragment. pullUp() scrolls the outer scroll view to its end and drags the pull layout to ask for
 * the next page of members. footer() reads the pull layout's footer text. Cases are set up by
 * editing the server record, for example by removing team "1" so its request fails.
 */
package com.valvalio.haiyibao.x15;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.x15UI.MyX15Activity;
import com.valvalio.haiyibao.widget.TeamsListView;
import com.valvalio.haiyibao.widget.TeamsRecyclerView;
import com.valvalio.haiyibao.widget.TeamsViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My X15: the income, one member list per team with paging by pulling up, the earnings page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyX15Test extends WithServer {
    @Before
    public void logIn() {
        login();
    }

    private static ListView team(MyX15Activity a, int page) {
        TeamsViewPager pager = (TeamsViewPager) a.findViewById(R.id.viewPager_content);
        // The fragment's view must already exist, because the list is looked up inside getView().
        return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.listView_teams);
    }

    /** Scrolls to the bottom and pulls the screen up past the footer, as a finger does. */
    private static void pullUp(MyX15Activity a) {
        // Scrolling to 100000 overshoots, and the scroll view clamps the value to its bottom; the
        // pull layout only loads more from there.
        a.findViewById(R.id.verticalScrollView).scrollTo(0, 100000);
        ViewGroup pull = (ViewGroup) a.findViewById(R.id.pullToRefreshLayout_teams);
        drag(pull, 900, 500);
        // The 1500 ms settle lets the load-more request answer. The main looper is then idled 2 s
        // so that delayed footer and layout work also runs.
        AppStart.settle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String footer(MyX15Activity a) {
        ViewGroup pull = (ViewGroup) a.findViewById(R.id.pullToRefreshLayout_teams);
        // This depends on the layout order: the footer is the pull layout's third child, and its
        // text is that footer's second child.
        return ((TextView) ((ViewGroup) pull.getChildAt(2)).getChildAt(1)).getText().toString();
    }

    @Test
    public void memberSeesIncomeAndTeamsAndLoadsMoreUntilTheEnd() throws Exception {
        X15Run.customer(server).addProperty("joined", true);
        MyX15Activity my = open(MyX15Activity.class);
        // The screen opens scrolled to the top even though the team lists below it get laid out.
        assertEquals(0, my.findViewById(R.id.verticalScrollView).getScrollY());
        assertEquals("￥3260", ((TextView) my.findViewById(R.id.tv_earning_money)).getText().toString());
        List<String> texts = AppStart.shownTexts(my.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("我的x15", "推广团", "宣传团", "咨询团", "海风", "青蟹哥")));
        ListView first = team(my, 0);
        assertEquals(10, first.getAdapter().getCount());
        assertNotNull(((SimpleDraweeView) first.getChildAt(0).findViewById(R.id.iv_team_avatar)).getController());
        // The pager is sized to hold all ten rows of the first team instead of scrolling them
        // itself.
        assertTrue(my.findViewById(R.id.viewPager_content).getHeight() >= 10 * first.getChildAt(0).getHeight());

        pullUp(my);
        // One pull adds the next page, taking the first team from 10 to 12 members, and the footer
        // goes back to its "pull up" text.
        assertEquals(12, team(my, 0).getAdapter().getCount());
        assertTrue(AppStart.shownTexts(my.getWindow().getDecorView()).contains("鲈鱼先生"));
        assertEquals("上拉加载更多", footer(my));
        pullUp(my);
        // A second pull finds no more members: it shows the "no more data" toast and leaves the
        // count at 12.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, team(my, 0).getAdapter().getCount());

        my.findViewById(R.id.tv_all_earning).performClick();
        assertEquals("BaseWebViewActivity profitDetail.html", X15Run.next(my));
    }

    @Test
    public void loadMoreAfterARecreateOrAFailedPageShowsTheNextMembers() {
        X15Run.customer(server).addProperty("joined", true);
        ActivityController<MyX15Activity> controller = start(MyX15Activity.class, new Intent(RuntimeEnvironment.getApplication(), MyX15Activity.class));
        // The activity is recreated before any load more, so the pull must still page correctly
        // with the new instance's state.
        controller.recreate();
        AppStart.settle(1500);
        MyX15Activity my = controller.get();
        assertTrue(AppStart.shownTexts(my.getWindow().getDecorView()).contains("海风"));
        JsonObject teams = X15Run.customer(server).getAsJsonObject("teams");
        // With team "1" removed from the server record, the next page request fails with the
        // bad-parameter toast. Putting the team back before the second pull shows that the failed
        // page was neither skipped nor counted: the list ends at 12, not 14.
        JsonElement first = teams.remove("1");
        pullUp(my);
        assertEquals("参数有误", ShadowToast.getTextOfLatestToast());
        teams.add("1", first);
        pullUp(my);
        assertTrue(AppStart.shownTexts(my.getWindow().getDecorView()).contains("鲈鱼先生"));
        assertEquals(12, team(my, 0).getAdapter().getCount());
    }

    @Test
    public void leavingWhileMoreMembersLoadDropsTheirAnswer() {
        X15Run.customer(server).addProperty("joined", true);
        ActivityController<MyX15Activity> controller = start(MyX15Activity.class, new Intent(RuntimeEnvironment.getApplication(), MyX15Activity.class));
        // The list is read before the screen is destroyed, so the assertion checks the old
        // adapter. It keeps its 10 members because the answer that arrives after destroy is
        // dropped.
        ListView first = team(controller.get(), 0);
        controller.get().findViewById(R.id.verticalScrollView).scrollTo(0, 100000);
        drag(controller.get().findViewById(R.id.pullToRefreshLayout_teams), 900, 500);
        controller.pause().stop().destroy();
        AppStart.settle(1500);
        assertEquals(10, first.getAdapter().getCount());
    }

    @Test
    public void aTeamsRecyclerViewLaysOutItsRowsAndSumsTheirHeight() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TeamsRecyclerView list = new TeamsRecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        // Three rows, each at least 50 px tall, so getRealHeight() should sum to 3 × 50 = 150 once
        // the rows are laid out.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setMinimumHeight(50);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Idling the main looper for 100 ms lets the posted layout pass create the three child
        // rows before they are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, list.getChildCount());
        assertEquals(150, list.getRealHeight());
    }

    @Test
    public void aTeamThatFailsToLoadLeavesTheOthersSizedAndANonMemberIsSentBack() throws Exception {
        X15Run.customer(server).addProperty("joined", true);
        // Removing team "1" makes that team's request fail at open, which shows the bad-parameter
        // toast, while the other teams still load.
        X15Run.customer(server).getAsJsonObject("teams").remove("1");
        MyX15Activity my = open(MyX15Activity.class);
        assertEquals("参数有误", ShadowToast.getTextOfLatestToast());
        TabLayout tabs = (TabLayout) my.findViewById(R.id.tablayout_teams);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView third = team(my, 2);
        // The third team still lists its 3 members with a positive real height, and the pager
        // takes exactly that height while the third tab is selected.
        assertEquals(3, third.getAdapter().getCount());
        assertTrue(((TeamsListView) third).getRealHeight() > 0);
        assertEquals(((TeamsListView) third).getRealHeight(), my.findViewById(R.id.viewPager_content).getHeight());
        assertEquals(3, third.getChildCount());
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, ((TeamsViewPager) my.findViewById(R.id.viewPager_content)).getCurrentItem());

        // With joined false, opening the screen shows the "not joined" toast and finishes the
        // activity at once.
        X15Run.customer(server).addProperty("joined", false);
        MyX15Activity notMember = open(MyX15Activity.class);
        assertEquals("您还未加入X15计划", ShadowToast.getTextOfLatestToast());
        assertTrue(notMember.isFinishing());
    }
}
