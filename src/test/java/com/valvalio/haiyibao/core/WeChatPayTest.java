/*
 * Tests the WeChat payment flow end to end under Robolectric, driven through the JavaScript bridge
 * a page registers as "android". The bridge takes an order id and pay(), which hands a PayReq to
 * WXAPIFactory. WeChat's answer comes back as an intent to WXPayEntryActivity, which finishes and
 * opens a web screen on the result page. Whether WeChat answers paid is static state in
 * WXAPIFactory: a test turns it on with answerPaidForTest, and the @After hook turns it off again.
 * For each payment the helpers go bridge, then pay, then resultPage.
 */
package com.valvalio.haiyibao.core;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TabHost;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.LoginActivity;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.util.HYBJavaScriptInterface;
import com.valvalio.haiyibao.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** pay() from a page → /createWxOrder.htm → WeChat (stand-in) → WXPayEntryActivity → the result page. */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest extends WithServer {
    /**
     * Runs after every test so that a paid answer set by one test never carries into the next one;
     * all tests start unpaid.
     */
    @After
    public void unpaid() {
        WXAPIFactory.answerPaidForTest(false);
    }

    /**
     * Reads the bridge object from the WebView's shadow under the JavaScript name "android"; the
     * same object the page's scripts call, so calling it here acts like the page.
     */
    private static HYBJavaScriptInterface bridge(Activity page, int webViewId) {
        return (HYBJavaScriptInterface) shadowOf((WebView) page.findViewById(webViewId)).getJavascriptInterface("android");
    }

    /** Taps pay on the page and lets the server's answers and WeChat's come back. */
    private static void pay(HYBJavaScriptInterface page) {
        page.pay();
        // Runs the app's queued work so the order request and the WeChat request have both
        // happened before the caller checks WXAPIFactory.lastRequest or the started activities.
        AppStart.settle(1000);
    }

    /** Lets WeChat's answer reach WXPayEntryActivity and returns the URL the result page loads. */
    private static String resultPage(Activity payingPage) {
        // getNextStartedActivity removes the intent it returns, so each payment's answer can be
        // read only once; resultPage is called exactly once after each pay.
        Intent answer = shadowOf(payingPage).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // setup() takes the entry activity through create, start and resume, which is where it
        // handles the answer; it must then be finishing and must have started exactly the result
        // screen read next.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        Intent result = shadowOf(entry).getNextStartedActivity();
        // The result intent is opened in a real BaseWebViewActivity so the URL checked is the one
        // its web view actually loads, query string included.
        Activity page = Robolectric.buildActivity(BaseWebViewActivity.class, result).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.base_web_view)).getLastLoadedUrl();
    }

    @Test
    public void cartTabPayUnpaidShowsTheFailPageAndPaidTheSuccessPage() throws Exception {
        // Logging in first matters: without a session the server refuses the order, as the last
        // test shows.
        login();
        FragmentActivity main = (FragmentActivity) AppStart.launch(server);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        AppStart.settle(300);
        HYBJavaScriptInterface cart = bridge(main, R.id.fragment_base_webview);
        // false marks an order; the recharge test passes true and gets the recharge result pages
        // instead.
        cart.setOrderId("2024051800012", false);
        pay(cart);
        PayReq sent = (PayReq) WXAPIFactory.lastRequest;
        assertTrue(sent.prepayId.startsWith("wx"));
        String fail = resultPage(main);
        assertTrue(fail, fail.startsWith("file:///android_asset/html_new/order/payFail.html?"));
        // Each query pair ends with '&', so matching "moneyPaid=236.00&" checks the whole value:
        // "236.001" would not match. Failed orders use orderIds and successful ones orderId.
        assertTrue(fail, fail.contains("moneyPaid=236.00&") && fail.contains("orderIds=2024051800012&"));

        // The same cart bridge pays again after WeChat answers paid, so a second payment of one
        // order reaches the success page.
        WXAPIFactory.answerPaidForTest(true);
        pay(cart);
        String success = resultPage(main);
        assertTrue(success, success.startsWith("file:///android_asset/html_new/order/paySuccess.html?"));
        assertTrue(success, success.contains("moneyPaid=236.00&") && success.contains("orderId=2024051800012&"));
    }

    @Test
    public void rechargeFromTheWebScreenShowsTheRechargePages() {
        login();
        BaseWebViewActivity onlinePay = Robolectric.buildActivity(BaseWebViewActivity.class,
                new Intent().putExtra("loadUrl", "file:///android_asset/html_new/user/onlinepay.html")).setup().get();
        HYBJavaScriptInterface page = bridge(onlinePay, R.id.base_web_view);
        // true marks a recharge, and a "CZ" id is used; the result pages then come from user/
        // rather than order/.
        page.setOrderId("CZ2024051900001", true);
        pay(page);
        String fail = resultPage(onlinePay);
        assertTrue(fail, fail.startsWith("file:///android_asset/html_new/user/rechargeFail.html?"));
        assertTrue(fail, fail.contains("moneyPaid=100.00&") && fail.contains("orderId=CZ2024051900001&"));
        WXAPIFactory.answerPaidForTest(true);
        pay(page);
        assertTrue(resultPage(onlinePay).startsWith("file:///android_asset/html_new/user/rechargeSuccess.html?"));
    }

    @Test
    public void payRefusalsToastTheReasonAndAnExpiredSessionOpensLogin() {
        // There is no login in this test, so the first payment meets an expired session.
        BaseWebViewActivity order = Robolectric.buildActivity(BaseWebViewActivity.class,
                new Intent().putExtra("loadUrl", "file:///android_asset/html_new/order/orderDetail.html")).setup().get();
        HYBJavaScriptInterface page = bridge(order, R.id.base_web_view);
        page.setOrderId("2024051800012", false);
        pay(page);
        assertEquals("登录超时,请重新登录", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the expired session starts the login screen; this also removes that
        // intent from the queue before the later assertNull.
        assertEquals(LoginActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

        login();
        // Each case is an order id and the toast the server's refusal should show: one order
        // already paid and one that does not exist.
        for (String[] c : new String[][] {{"2024051600031", "订单已支付"}, {"9999", "订单不存在"}}) {
            page.setOrderId(c[0], false);
            pay(page);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Neither refusal starts any activity; neither the result flow nor login.
        assertNull(shadowOf(order).getNextStartedActivity());
    }
}
