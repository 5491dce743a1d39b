/*
 * Tests the message centre and its five list screens, with a login before each test. The lists
 * share one layout, so row, count and footer find its recycler and refresh layout by id. pullUp
 * drags upward, waits for the page request and lets the footer reset. The notice list is the
 * paging case: 15 rows, then 2 more, then none. Clearing cookies ends the session on the server,
 * which gives the timeout toast, the retry of a failed page and the jump to login.
 */
package com.valvalio.haiyibao.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ai.eve.EApplication;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.LoginActivity;
import com.valvalio.haiyibao.ui.myInfoUI.MessageActivity;
import com.valvalio.haiyibao.ui.myInfoUI.MessageCommentActivity;
import com.valvalio.haiyibao.ui.myInfoUI.MessageLikeActivity;
import com.valvalio.haiyibao.ui.myInfoUI.MessageLogisitcsActivity;
import com.valvalio.haiyibao.ui.myInfoUI.MessageNotifiActivity;
import com.valvalio.haiyibao.ui.myInfoUI.MessageSalaryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre and its five lists: what they show, paging, and where their rows go. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends WithServer {
    @Before
    public void logIn() {
        // Each test starts with a session; tests that need it gone clear the cookies afterwards.
        login();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
     * pass only visible positions such as 0 and 1.
     */
    private static View row(Activity list, int position, int id) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.message_base_recyler);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int count(Activity list) {
        // Counts the adapter's items, not the laid-out views, so rows scrolled off screen still
        // count.
        return ((RecyclerView) list.findViewById(R.id.message_base_recyler)).getAdapter().getItemCount();
    }

    /** The footer's state text of a list's PullToRefreshLayout. */
    private static String footer(Activity list) {
        ViewGroup layout = (ViewGroup) list.findViewById(R.id.message_base_refresh_layout);
        // Child 2 of the refresh layout is the footer, and its child 1 is the state text; this
        // depends on the child order the layout builds.
        return ((TextView) ((ViewGroup) layout.getChildAt(2)).getChildAt(1)).getText().toString();
    }

    private static void pullUp(Activity list) {
        // A drag from y 900 up to y 300 at the list's end is a pull-up, which asks for the next
        // page.
        drag(list.findViewById(R.id.message_base_refresh_layout), 900, 300);
        // 2500 ms lets the page request answer and its rows be added before the footer's timed
        // reset below.
        AppStart.settle(2500);
        // The footer shows its result for a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void theCentreShowsTheNewestOfEachKindAndOpensItsList() {
        // The intent comes from MessageActivity's own static starter through startedBy, not from a
        // bare intent.
        Activity centre = open(MessageActivity.class, startedBy(MessageActivity::startSettingMessage));
        List<String> texts = AppStart.shownTexts(centre.getWindow().getDecorView());
        // The centre shows its title and the newest entry of each kind.
        for (String shown : new String[] {"消息中心", "看着就很新鲜，收藏了", "您获得了一张满199减30优惠券", "赞了你的帖子《清蒸石斑鱼》",
                "您的订单2024051200044已发货，顺丰冷链配送中", "春季海鲜节开幕，全场满199减30"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // Only the comment kind has an unread dot here; the notice dot is hidden.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.message_centre_comment_dot).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.message_centre_notify_dot).getVisibility());
        // Each pair is a centre row id and the list screen it must start. The loop clicks each row
        // and consumes the started intent in turn.
        Object[][] rows = {{R.id.message_centre_comment, MessageCommentActivity.class}, {R.id.message_centre_asset, MessageSalaryActivity.class},
                {R.id.message_centre_like, MessageLikeActivity.class}, {R.id.message_centre_express, MessageLogisitcsActivity.class},
                {R.id.message_centre_notify, MessageNotifiActivity.class}};
        for (Object[] row : rows) {
            centre.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theNoticeListPagesFifteenAtATimeAndSaysWhenThereIsNoMore() {
        Activity list = open(MessageNotifiActivity.class);
        // The first page holds 15 notices, the newest at position 0.
        assertEquals(15, count(list));
        assertEquals("春季海鲜节开幕，全场满199减30", ((TextView) row(list, 0, R.id.message_notifi_depict)).getText().toString());
        ((RecyclerView) list.findViewById(R.id.message_base_recyler)).scrollToPosition(14);
        AppStart.settle(300);
        pullUp(list);
        // The second page is appended, not swapped in: 15 + 2 = 17.
        assertEquals(17, count(list));
        // The footer closes once the page is in.
        assertEquals("上拉加载更多", footer(list));
        pullUp(list);
        // The third request finds nothing: a toast, and the count stays at 17.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(17, count(list));
        ((RecyclerView) list.findViewById(R.id.message_base_recyler)).scrollToPosition(0);
        AppStart.settle(300);
        // Back at the top, a downward drag from y 100 to y 700 refreshes, which reloads only the
        // first page: 17 falls back to 15.
        drag(list.findViewById(R.id.message_base_refresh_layout), 100, 700);
        AppStart.settle(2500);
        assertEquals(15, count(list));
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextPullUp() {
        Activity list = open(MessageNotifiActivity.class);
        ((RecyclerView) list.findViewById(R.id.message_base_recyler)).scrollToPosition(14);
        AppStart.settle(300);
        // The session ends while the second page is asked for.
        EApplication.clearCookies();
        pullUp(list);
        // The refused page toasts the timeout and adds no rows.
        assertEquals("登录超时,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(15, count(list));
        // After a new login, the next pull-up asks for the second page again, so the count reaches
        // 17 and no more.
        login();
        pullUp(list);
        assertEquals(17, count(list));
    }

    @Test
    public void rowsOpenWhatTheyNameAndReadingClearsTheBell() {
        Activity comments = open(MessageCommentActivity.class);
        // Two comments: row 0 points to a post and row 1 to a video.
        assertEquals(2, count(comments));
        assertEquals("渔家小妹", ((TextView) row(comments, 0, R.id.message_comment_item_name)).getText().toString());
        row(comments, 0, R.id.message_comment_item_line).performClick();
        Intent post = shadowOf(comments).getNextStartedActivity();
        // Post rows open the web post page with topicId in the JSDataBean map; video rows open the
        // native detail screen with a videoId extra.
        assertEquals("file:///android_asset/html_new/discovery/postDetail.html", post.getStringExtra("loadUrl"));
        assertEquals("301", ((JSDataBean) post.getSerializableExtra("dataBean")).getHashMap().get("topicId"));
        row(comments, 1, R.id.message_comment_item_line).performClick();
        Intent video = shadowOf(comments).getNextStartedActivity();
        assertTrue(video.getComponent().getClassName().endsWith("NutritionOrKnowledgeDetailActivity"));
        assertEquals("501", video.getStringExtra("videoId"));

        Activity likes = open(MessageLikeActivity.class);
        row(likes, 0, R.id.message_like_item_lien).performClick();
        assertEquals("302", ((JSDataBean) shadowOf(likes).getNextStartedActivity().getSerializableExtra("dataBean")).getHashMap().get("topicId"));

        Activity express = open(MessageLogisitcsActivity.class);
        assertEquals("订单已发货", ((TextView) row(express, 0, R.id.message_logistics_item_state)).getText().toString());
        assertEquals("SF1029384756", ((TextView) row(express, 0, R.id.message_logistics_item_number_text)).getText().toString());
        // Logistics rows open the web order detail page, with the order number from the message as
        // orderId.
        row(express, 0, R.id.message_logistics_item_line).performClick();
        Intent order = shadowOf(express).getNextStartedActivity();
        assertEquals("file:///android_asset/html_new/order/orderDetail.html", order.getStringExtra("loadUrl"));
        assertEquals("2024051200044", ((JSDataBean) order.getSerializableExtra("dataBean")).getHashMap().get("orderId"));

        Activity assets = open(MessageSalaryActivity.class);
        assertEquals("优惠券到账", ((TextView) row(assets, 0, R.id.message_salary_item_title)).getText().toString());

        // Every unread message has been read now: no dot in the centre.
        Activity centre = open(MessageActivity.class);
        // Only the comment, like and express dots are checked, matching the lists opened above
        // that had unread rows.
        for (int dot : new int[] {R.id.message_centre_comment_dot, R.id.message_centre_like_dot, R.id.message_centre_express_dot}) {
            assertEquals(View.GONE, centre.findViewById(dot).getVisibility());
        }
    }

    @Test
    public void aListWithoutASessionSaysSoAndOpensTheLoginScreen() {
        // Cookies are cleared before the list opens, so its very first page is refused.
        EApplication.clearCookies();
        Activity list = open(MessageSalaryActivity.class);
        assertEquals("登录超时,请重新登录", ShadowToast.getTextOfLatestToast());
        // No rows: the refused response leaves the adapter empty.
        assertEquals(0, count(list));
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
