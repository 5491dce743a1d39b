/*
 * Tests the web pages of the main tabs and of BaseWebViewActivity: what URL they load, the session
 * cookie, how links are routed, JavaScript alert and confirm, the file chooser, and reloads on
 * EventBus events. Each test takes the WebViewClient or WebChromeClient from the web view's
 * Robolectric shadow and calls its callbacks by hand, as the WebView would. It then reads the
 * result from the activity's queue of started intents, the shadow's last loaded URL, toasts or
 * dialogs. Both kinds of page, the tab fragment and the stand-alone screen, are exercised for most
 * features, since each sets up its own clients.
 */
package com.valvalio.haiyibao.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TabHost;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.home.MediaStoreProvider;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.LoginActivity;
import com.valvalio.haiyibao.ui.MainTabActivity;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.util.HYBJavaScriptInterface;
import com.valvalio.haiyibao.util.event.ChangeAddressEvent;
import com.valvalio.haiyibao.util.event.RefreshEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tab web pages and the web screen: loading, cookie, link routing, JS dialogs, file chooser, reloads. */
@RunWith(RobolectricTestRunner.class)
public class WebScreenTest extends WithServer {
    /**
     * Prefix of the pages bundled in the app's assets; most expected URLs are this plus a relative
     * path.
     */
    private static final String ASSETS = "file:///android_asset/html_new/";

    /**
     * Switches to the tab and returns the web view of whatever fragment fl_main_content then
     * holds, so each call sees the fragment of that tab and not an earlier one.
     */
    private static WebView tabPage(FragmentActivity main, int tab) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(tab).performClick();
        AppStart.settle(300);
        return (WebView) main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content).getView()
                .findViewById(R.id.fragment_base_webview);
    }

    private static BaseWebViewActivity webScreen(Intent intent) {
        return open(BaseWebViewActivity.class, intent);
    }

    private static BaseWebViewActivity open(String url) {
        // Opens the screen with the very intent that startWebViewActivity builds, so the tests go
        // through the same extras the app passes.
        return webScreen(startedBy(host -> BaseWebViewActivity.startWebViewActivity(host, url)));
    }

    private static WebView webView(Activity screen) {
        return (WebView) screen.findViewById(R.id.base_web_view);
    }

    private static JsResult jsResult(boolean[] confirmed) {
        // The JsResult reports confirm or cancel to the lambda, which writes getResult() into the
        // one-slot array: true after confirm, false after cancel.
        return new JsResult(result -> confirmed[0] = result.getResult());
    }

    @Test
    public void tabPagesLoadWithTheSessionCookie() throws Exception {
        String session = login();
        FragmentActivity main = (FragmentActivity) AppStart.launch(server);
        String[] pages = {"x15Activity/x15Activity.html", "discovery/find.html", "cart/index.html"};
        // The tabs map to pages by index: 1 gives x15Activity, 2 gives discovery/find and 3 gives
        // cart/index; the cookie is checked after each switch.
        for (int tab = 1; tab <= 3; tab++) {
            assertEquals(ASSETS + pages[tab - 1], shadowOf(tabPage(main, tab)).getLastLoadedUrl());
            assertTrue(CookieManager.getInstance().getCookie(server.baseUrl()).contains(session));
        }
    }

    @Test
    public void webScreenLoadsItsPageWithTheParametersAndTheCookie() {
        String session = login();
        JSDataBean bean = new JSDataBean();
        // A LinkedHashMap keeps the insertion order, so the query is built as
        // goodsInfoId=101&shopId=7&, each pair followed by '&', as asserted below.
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("goodsInfoId", "101");
        params.put("shopId", "7");
        bean.setHashMap(params);
        // A bare Activity acts as the caller, and its next started intent is the one that opens
        // the screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWebViewActivity.startWebViewActivity(host, ASSETS + "detail/goodsDetail.html", bean);
        BaseWebViewActivity screen = webScreen(shadowOf(host).getNextStartedActivity());
        assertEquals(ASSETS + "detail/goodsDetail.html?goodsInfoId=101&shopId=7&",
                shadowOf(webView(screen)).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(server.baseUrl()).contains(session));
        // The title is only fed in by hand here; on the goods detail page it hides the screen's
        // own top bar.
        shadowOf(webView(screen)).getWebChromeClient().onReceivedTitle(webView(screen), "商品详情");
        assertEquals(View.GONE, screen.findViewById(R.id.main_top_relativeLayout).getVisibility());
    }

    @Test
    public void webScreenRoutesLinks() {
        BaseWebViewActivity screen = open(ASSETS + "user/balance.html");
        WebView web = webView(screen);
        WebViewClient client = shadowOf(web).getWebViewClient();
        ShadowActivity shadow = shadowOf(screen);
        String remote = server.baseUrl();

        // A login page link is taken over (true is returned) and opens the native login screen
        // rather than loading in place.
        assertTrue(client.shouldOverrideUrlLoading(web, ASSETS + "login/login.html"));
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        client.shouldOverrideUrlLoading(web, remote + "/index.jsp");
        assertEquals(MainTabActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Server pages under /view/ are mapped to the bundled copy with the same path and query:
        // remote + "/view/order/paySuccess.html?orderId=9" opens ASSETS +
        // "order/paySuccess.html?orderId=9".
        client.shouldOverrideUrlLoading(web, remote + "/view/order/paySuccess.html?orderId=9");
        assertEquals(ASSETS + "order/paySuccess.html?orderId=9", shadow.getNextStartedActivity().getStringExtra("loadUrl"));
        client.shouldOverrideUrlLoading(web, remote + "/view/order/payFail.html?orderIds=9");
        assertEquals(ASSETS + "order/payFail.html?orderIds=9", shadow.getNextStartedActivity().getStringExtra("loadUrl"));
        client.shouldOverrideUrlLoading(web, remote + "/view/user/rechargeSuccess.html?orderId=8");
        assertEquals(ASSETS + "user/rechargeSuccess.html?orderId=8", shadow.getNextStartedActivity().getStringExtra("loadUrl"));
        client.shouldOverrideUrlLoading(web, remote + "/view/user/rechargeFail.html?orderId=8");
        assertEquals(ASSETS + "user/rechargeFail.html?orderId=8", shadow.getNextStartedActivity().getStringExtra("loadUrl"));

        client.shouldOverrideUrlLoading(web, ASSETS + "search/search.html");
        Intent search = shadow.getNextStartedActivity();
        assertEquals(ASSETS + "search/search.html", search.getStringExtra("loadUrl"));
        // The search page is reopened with FLAG_ACTIVITY_CLEAR_TOP, so a search screen already on
        // the back stack is brought forward rather than stacked again.
        assertTrue((search.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        client.shouldOverrideUrlLoading(web, remote + "/view/goods/list.htm");
        assertEquals(BaseWebViewActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // A host other than the server is handed to the system with ACTION_VIEW and the URL
        // unchanged.
        client.shouldOverrideUrlLoading(web, "http://www.other.example/page.html");
        Intent outside = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://www.other.example/page.html", outside.getDataString());
        // An asset URL whose "../" climbs out of html_new is not treated as an app page; it also
        // goes out as ACTION_VIEW.
        client.shouldOverrideUrlLoading(web, ASSETS + "../../etc/page.html");
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
        // An Alipay URL starts no activity and is loaded in the same web view instead.
        client.shouldOverrideUrlLoading(web, "https://mclient.alipay.com/pay?x=1");
        assertNull(shadow.getNextStartedActivity());
        assertEquals("https://mclient.alipay.com/pay?x=1", shadowOf(web).getLastLoadedUrl());

        // The right title button comes from the page title; on the balance page it reads as below
        // and opens the balance detail page.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "余额");
        TextView right = (TextView) screen.findViewById(R.id.tv_title_rightTextView);
        assertEquals("余额明细", right.getText().toString());
        right.performClick();
        assertEquals(ASSETS + "user/balanceDetail.html", shadow.getNextStartedActivity().getStringExtra("loadUrl"));
    }

    @Test
    public void tabPageRoutesLoginAndOtherLinks() throws Exception {
        FragmentActivity main = (FragmentActivity) AppStart.launch(server);
        WebView web = tabPage(main, 3);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The cart tab routes a login link and a page link the same way the web screen does, using
        // the main activity to start them.
        client.shouldOverrideUrlLoading(web, ASSETS + "login/login.html");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        client.shouldOverrideUrlLoading(web, ASSETS + "detail/goodsDetail.html?goodsInfoId=101");
        assertEquals(ASSETS + "detail/goodsDetail.html?goodsInfoId=101",
                shadowOf(main).getNextStartedActivity().getStringExtra("loadUrl"));
    }

    @Test
    public void jsAlertToastsAndConfirmAsksInADialog() throws Exception {
        WebView web = webView(open(ASSETS + "order/myOrder.html"));
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        boolean[] answer = {false};
        JsResult alert = jsResult(answer);
        // An alert returns true, shows its text as a toast and cancels the JsResult, so the page
        // is not left waiting on it.
        assertTrue(chrome.onJsAlert(web, web.getUrl(), "库存不足", alert));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(alert).wasCancelled());

        // A confirm opens the app's own dialog with the message; the confirm button reports true
        // to the page and dismisses the dialog.
        assertTrue(chrome.onJsConfirm(web, web.getUrl(), "确定取消订单吗？", jsResult(answer)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定取消订单吗？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(true, answer[0]);
        assertTrue(!dialog.isShowing());

        FragmentActivity main = (FragmentActivity) AppStart.launch(server);
        WebView tab = tabPage(main, 2);
        WebChromeClient tabChrome = shadowOf(tab).getWebChromeClient();
        JsResult confirm = jsResult(answer);
        // Tab page confirms use the same dialog; its cancel button cancels the JsResult.
        tabChrome.onJsConfirm(tab, tab.getUrl(), "删除这条动态？", confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(shadowOf(confirm).wasCancelled());
        assertFalse("an empty confirm is left to the WebView's own dialog", tabChrome.onJsConfirm(tab, tab.getUrl(), "", jsResult(answer)));
        tabChrome.onJsAlert(tab, tab.getUrl(), "已删除", jsResult(answer));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileChooserResultsAnswerThePage() throws Exception {
        Uri picked = Uri.parse("content://media/external/images/media/5");
        // Registers MediaStoreProvider under the media authority so the chooser can be started
        // without a device media store.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Uri[][] got = new Uri[1][];
        // The callback keeps the last value it got in got[0]; null means the page was answered
        // with nothing.
        ValueCallback<Uri[]> callback = value -> got[0] = value;

        BaseWebViewActivity screen = open(ASSETS + "cookbook/uploadCook.html");
        WebView web = webView(screen);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // The web screen asks with request code 1008, and the tab fragment below with 1003; the
        // result is routed back to the callback by that code.
        assertEquals(1008, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, got[0]);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        // A cancelled pick still answers the pending callback, with null, so the page can open the
        // chooser again.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertNull(got[0]);

        FragmentActivity main = (FragmentActivity) AppStart.launch(server);
        WebView tab = tabPage(main, 1);
        shadowOf(tab).getWebChromeClient().onShowFileChooser(tab, callback, null);
        chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1003, chooser.requestCode);
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, got[0]);

        // The camera not granted: Robolectric grants the app every permission it asks for, so it asks for none.
        shadowOf(screen.getPackageManager()).getInternalMutablePackageInfo(screen.getPackageName()).requestedPermissions = new String[0];
        // Opened again without the camera permission, the chooser answers the callback at once
        // with null and got[0] is cleared.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        assertNull("without the camera the page is answered at once", got[0]);
    }

    @Test
    public void refreshAndAddressEventsReloadThePage() throws Exception {
        String page = ASSETS + "order/myOrder.html";
        WebView web = webView(open(page));
        ShadowWebView shadow = shadowOf(web);
        // Clearing the shadow's recorded URL makes any later load visible: a non-null value can
        // then only come from a reload.
        ReflectionHelpers.setField(shadow, "lastUrl", null);
        // RefreshEvent(false) does not reload this screen, while an address change and
        // RefreshEvent(true) both reload the same page.
        EventBus.getDefault().post(new RefreshEvent(false));
        assertNull(shadow.getLastLoadedUrl());
        EventBus.getDefault().post(new ChangeAddressEvent());
        assertEquals(page, shadow.getLastLoadedUrl());
        ReflectionHelpers.setField(shadow, "lastUrl", null);
        EventBus.getDefault().post(new RefreshEvent(true));
        assertEquals(page, shadow.getLastLoadedUrl());

        FragmentActivity main = (FragmentActivity) AppStart.launch(server);
        ShadowWebView tab = shadowOf(tabPage(main, 3));
        ReflectionHelpers.setField(tab, "lastUrl", null);
        // Both the tab page and the earlier screen are cleared, so the login below must reload
        // each of them.
        ReflectionHelpers.setField(shadow, "lastUrl", null);
        // Logged out, the cart page opens the login screen; the login reloads the pages with the session cookie.
        ((HYBJavaScriptInterface) tab.getJavascriptInterface("android")).startLoginActivity();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        String session = login();
        assertEquals(ASSETS + "cart/index.html", tab.getLastLoadedUrl());
        assertEquals(page, shadow.getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(server.baseUrl()).contains(session));
        tabPage(main, 1); // the cart tab's page is let go
        ReflectionHelpers.setField(tab, "lastUrl", null);
        EventBus.getDefault().post(new RefreshEvent(true));
        // After switching away from the cart tab its web view no longer reacts to RefreshEvent.
        assertNull("a page let go is not loaded again", tab.getLastLoadedUrl());
    }

    @Test
    public void cookbookPageHasItsRedPostLink() {
        BaseWebViewActivity screen = open(ASSETS + "cookbook/cookMenu.html");
        shadowOf(webView(screen)).getWebChromeClient().onReceivedTitle(webView(screen), "菜谱");
        TextView right = (TextView) screen.findViewById(R.id.tv_title_rightTextView);
        assertEquals("发菜谱", right.getText().toString());
        // The post link's text color is checked exactly, as #E8443A parsed to an int.
        assertEquals(Color.parseColor("#E8443A"), right.getCurrentTextColor());
        right.performClick();
        assertEquals(ASSETS + "cookbook/uploadCook.html",
                shadowOf(screen).getNextStartedActivity().getStringExtra("loadUrl"));
    }
}
