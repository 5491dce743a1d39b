/*
 * Tests the X15 join screen against the customer record in the local server, using WithServer's
 * login() and open(). X15Run.next reads which screen each tap started. The first test covers an
 * eligible customer: the summary figures, which views are shown, ticking the agreement and
 * joining, then the button opening My X15, and a reopened screen reporting membership. The second
 * test covers the refusals: logged out, agreement not ticked, and spending too low after lowering
 * the record's consumption. It also follows each link to its page.
 */
package com.valvalio.haiyibao.x15;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.x15UI.JoinX15Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Joining the X15 plan: the member summary, the state it picks, the agreement and the links. */
@RunWith(RobolectricTestRunner.class)
public class JoinX15Test extends WithServer {
    private static String text(JoinX15Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE views both give false.
     */
    private static boolean shown(JoinX15Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void customerWhoMayJoinTicksTheAgreementAndBecomesAMember() {
        login();
        JoinX15Activity join = open(JoinX15Activity.class);
        assertEquals("海味小当家", text(join, R.id.tv_user_name));
        assertEquals("￥ 1680", text(join, R.id.tv_consume_money));
        assertEquals("￥ 500", text(join, R.id.tv_recharge_money));
        assertEquals("加入X15计划", text(join, R.id.btn_join_myX15));
        // For an eligible customer who has not joined, the agreement row, the success hint and the
        // hint frame are visible, while the refusal hint and the recharge button are not.
        assertEquals(List.of(true, true, true, false, false), List.of(shown(join, R.id.ll_cb_main),
                shown(join, R.id.tv_success_hint), shown(join, R.id.fl_x15_hint), shown(join, R.id.tv_refuse_hint),
                shown(join, R.id.btn_recharge)));

        ((CheckBox) join.findViewById(R.id.cb_agree_join_x15)).setChecked(true);
        // The share page is started at once on the click. Its start is read before settling, and
        // the join request's toasts arrive only after the settle.
        join.findViewById(R.id.btn_join_myX15).performClick();
        assertEquals("BaseWebViewActivity shareCode.html", X15Run.next(join));
        AppStart.settle(1000);
        // showedToast matches any toast shown so far, so the join message is found even though a
        // later toast is the latest one.
        assertTrue(ShadowToast.showedToast("加入成功"));
        assertEquals("邀请好友购物即可获得收益", ShadowToast.getTextOfLatestToast());
        assertEquals("我的x15", text(join, R.id.btn_join_myX15));
        assertEquals(false, shown(join, R.id.ll_cb_main));
        join.findViewById(R.id.btn_join_myX15).performClick();
        assertEquals("MyX15Activity", X15Run.next(join));

        // A fresh screen for the joined customer has isConfirm set to 1 and hides the agreement
        // row. The eligible customer who has not joined gets 2.
        JoinX15Activity again = open(JoinX15Activity.class);
        assertEquals(1, again.isConfirm);
        assertEquals(List.of(false, true, true), List.of(shown(again, R.id.ll_cb_main), shown(again, R.id.fl_x15_hint),
                shown(again, R.id.btn_join_myX15)));
    }

    @Test
    public void joiningNeedsTheAgreementAndTheSpendingAndALogin() throws Exception {
        JoinX15Activity loggedOut = open(JoinX15Activity.class);
        assertEquals("登录超时,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginActivity", X15Run.next(loggedOut));

        login();
        JoinX15Activity join = open(JoinX15Activity.class);
        join.findViewById(R.id.btn_join_myX15).performClick();
        assertEquals("请确定海益宝协议", ShadowToast.getTextOfLatestToast());
        // Without the ticked agreement, the click only shows a toast and starts no screen, so
        // next() returns null.
        assertEquals(null, X15Run.next(join));
        assertEquals(2, open(JoinX15Activity.class).isConfirm);
        // The two arrays are paired by index. The hint frame and the "what is X15" link both open
        // the summary page.
        int[] links = {R.id.fl_x15_hint, R.id.tv_what_x15, R.id.tv_read_haiyibao};
        String[] pages = {"X15Summary.html", "X15Summary.html", "X15Protocol.html"};
        for (int i = 0; i < links.length; i++) {
            join.findViewById(links[i]).performClick();
            assertEquals("BaseWebViewActivity " + pages[i], X15Run.next(join));
        }

        // Lowering the server-side consumption from the 1680 shown above to 300 turns this
        // customer into one who is refused.
        X15Run.customer(server).addProperty("consumption", 300);
        JoinX15Activity refused = open(JoinX15Activity.class);
        assertEquals("￥ 300", text(refused, R.id.tv_consume_money));
        // When refused, only the refusal hint, the recharge button and the keep-shopping button
        // show; the join button and the agreement row are hidden.
        assertEquals(List.of(true, false, false, false, true, true), List.of(shown(refused, R.id.tv_refuse_hint),
                shown(refused, R.id.tv_success_hint), shown(refused, R.id.btn_join_myX15), shown(refused, R.id.ll_cb_main),
                shown(refused, R.id.btn_recharge), shown(refused, R.id.btn_go_on_bug)));
        refused.findViewById(R.id.btn_recharge).performClick();
        assertEquals("BaseWebViewActivity onlinepay.html", X15Run.next(refused));
        refused.findViewById(R.id.btn_go_on_bug).performClick();
        assertEquals("MainTabActivity", X15Run.next(refused));
    }
}
