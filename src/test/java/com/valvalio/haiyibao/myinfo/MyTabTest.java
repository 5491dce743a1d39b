/*
 * Tests the my tab through the MyTab rule, logged out and logged in. They check the shown texts,
 * badge visibility, the bell's drawable and the screen each entry starts. click taps a view and
 * returns the intent it started. bell reads the resource the bell's background came from, and
 * findWebView walks the view tree to the first WebView. The bell follows the server's data on load
 * and MessageEvent posts on EventBus.
 */
package com.valvalio.haiyibao.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.LoginActivity;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.ui.myInfoUI.AddressManagementActivity;
import com.valvalio.haiyibao.ui.myInfoUI.MessageActivity;
import com.valvalio.haiyibao.ui.myInfoUI.MyCouponActivity;
import com.valvalio.haiyibao.ui.myInfoUI.SecurityCenterActivity;
import com.valvalio.haiyibao.ui.myInfoUI.SettingActivity;
import com.valvalio.haiyibao.ui.myInfoUI.ShareCodeActivity;
import com.valvalio.haiyibao.util.event.MessageEvent;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The my tab, logged out and logged in: what it shows from the server and where its entries go. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends WithServer {
    /**
     * The rule's cleanup unregisters the tab's fragments from EventBus, which matters because the
     * bell test posts events app-wide.
     */
    @Rule
    public final MyInfoRun.MyTab myTab = new MyInfoRun.MyTab();

    private static int bell(Activity main) {
        // getCreatedFromResId gives the resource id the background was loaded from, so it can be
        // compared with R.drawable ids directly.
        return shadowOf(main.findViewById(R.id.ivMyInfoAsk).getBackground()).getCreatedFromResId();
    }

    private static Intent click(Activity main, int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity consumes the queued intent, so each click reads only its own
        // start.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void loggedOutShowsDefaultsAndEntriesOpenTheLoginScreen() throws Exception {
        Activity main = myTab.open(server);
        List<String> texts = AppStart.shownTexts(main.findViewById(R.id.myInfoRefreshScrollViewLayout));
        // Logged out, the counters show their zero defaults.
        assertTrue(texts.toString(), texts.contains("0张可用") && texts.contains("余额:￥0") && texts.contains("积分:0"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvMyInfoNotLogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvNumWaitSend).getVisibility());
        assertEquals(R.drawable.user_message, bell(main));
        // Every entry that needs an account opens the login screen instead of its own screen.
        for (int id : new int[] {R.id.tvMyInfoNotLogin, R.id.ivMyInfoIcon, R.id.rlMyOrderList, R.id.wait_send_rela,
                R.id.rlMyCoupon, R.id.rlCard, R.id.rlSecurityCenter, R.id.rlAddressManagement, R.id.llMyInfoBalance}) {
            assertEquals(LoginActivity.class.getName(), click(main, id).getComponent().getClassName());
        }
        // The options icon opens settings even without a login.
        assertEquals(SettingActivity.class.getName(), click(main, R.id.ivMyInfoOptions).getComponent().getClassName());
    }

    @Test
    public void loggedInFillsTheTabAndItsEntriesOpenTheirScreens() throws Exception {
        Activity main = myTab.loggedIn(server);
        List<String> texts = AppStart.shownTexts(main.findViewById(R.id.myInfoRefreshScrollViewLayout));
        // These values come from the server's data for the logged-in user.
        for (String shown : new String[] {"海味小当家", "余额:¥268.50", "积分:1280", "2张可用"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        assertEquals(View.GONE, main.findViewById(R.id.tvMyInfoNotLogin).getVisibility());
        // Badge counts: 1 awaiting payment and 2 awaiting shipping; a refund count of zero hides
        // its badge.
        assertEquals("1", ((TextView) main.findViewById(R.id.tvNumWaitPaid)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tvNumWaitSend)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tvNumRefund).getVisibility());
        // The user has an unread logistics message.
        assertEquals(R.drawable.user_hava_message, bell(main));

        // Order shortcuts open the orders page on their tab.
        int[] orderIds = {R.id.wai_paid_rela, R.id.wait_send_rela, R.id.wait_receive_rela, R.id.wait_ask_rela, R.id.refund_rela};
        // Type codes in the same order as orderIds; each is passed as type in the JSDataBean map.
        String[] types = {"0", "2", "3", "4", "5"};
        for (int i = 0; i < orderIds.length; i++) {
            Intent web = click(main, orderIds[i]);
            assertEquals("file:///android_asset/html_new/order/myOrder.html", web.getStringExtra("loadUrl"));
            assertEquals(types[i], ((JSDataBean) web.getSerializableExtra("dataBean")).getHashMap().get("type"));
        }
        main.findViewById(R.id.wait_receive_rela).performClick();
        // Building the web screen from the started intent shows the type reaching the page as a
        // query parameter: type=3 for the awaiting-receipt shortcut.
        Activity orders = Robolectric.buildActivity(BaseWebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/html_new/order/myOrder.html?type=3&",
                shadowOf((android.webkit.WebView) findWebView(orders.getWindow().getDecorView())).getLastLoadedUrl());
        assertEquals("file:///android_asset/html_new/post/myPost.html", click(main, R.id.rlMyPost).getStringExtra("loadUrl"));
        assertEquals("file:///android_asset/html_new/user/balance.html", click(main, R.id.llMyInfoBalance).getStringExtra("loadUrl"));

        // Entries with native screens: each pair is the clicked id and the activity class it must
        // start.
        Object[][] natives = {{R.id.rlMyCoupon, MyCouponActivity.class}, {R.id.rlCard, ShareCodeActivity.class},
                {R.id.rlAddressManagement, AddressManagementActivity.class}, {R.id.rlSecurityCenter, SecurityCenterActivity.class},
                {R.id.ivMyInfoAsk, MessageActivity.class}, {R.id.ivMyInfoOptions, SettingActivity.class}};
        for (Object[] entry : natives) {
            assertEquals(((Class<?>) entry[1]).getName(), click(main, (Integer) entry[0]).getComponent().getClassName());
        }
    }

    @Test
    public void theBellFollowsMessageCounts() throws Exception {
        Activity main = myTab.loggedIn(server);
        // A count of 0 sets the plain bell and 3 sets the marked bell, without reloading the tab.
        EventBus.getDefault().post(new MessageEvent(0));
        assertEquals(R.drawable.user_message, bell(main));
        EventBus.getDefault().post(new MessageEvent(3));
        assertEquals(R.drawable.user_hava_message, bell(main));
    }

    private static View findWebView(View v) {
        // Depth-first: the view itself if it is a WebView, otherwise the first match among its
        // children in order, or null.
        if (v instanceof android.webkit.WebView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
