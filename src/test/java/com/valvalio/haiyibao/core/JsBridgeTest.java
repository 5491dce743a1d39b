/*
 * Calls the object registered on WebViews under the name "android" straight from Java, as a page's
 * script would. Each call's effect is then checked: which activity is started and with what
 * extras, what lands in shared preferences or the cache file, and which toast or dialog appears.
 * One test uses the bridge of the cart tab's WebView in the main screen. The other uses the
 * full-screen web activity's bridge, its other registered names and the ways a page closes that
 * screen.
 */
package com.valvalio.haiyibao.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import ai.eve.storage.ESharedPerferenceHelper;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.LoginActivity;
import com.valvalio.haiyibao.ui.MainTabActivity;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.ui.baseUI.OnlineServiceActivity;
import com.valvalio.haiyibao.ui.myInfoUI.AddressManagementActivity;
import com.valvalio.haiyibao.ui.myInfoUI.SetPayPassWordActivity;
import com.valvalio.haiyibao.ui.homeUI.NutritionOrKnowledgeDetailActivity;
import com.valvalio.haiyibao.util.Constant;
import com.valvalio.haiyibao.util.HYBJavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The JS bridge ("android") as the pages call it, on a tab page and on the web screen. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest extends WithServer {
    /**
     * Gives the class name of the next started activity, or null when nothing was started. Reading
     * the intent takes it off the queue, so each call sees only what came after the previous read.
     */
    private static String next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void tabPageBridgeOpensTheNativeScreens() throws Exception {
        FragmentActivity main = (FragmentActivity) AppStart.launch(server);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        // Index 3 is the cart tab; the wait lets its fragment and WebView come up.
        AppStart.settle(300);
        // Drops the intents fired during start-up, so next() sees only what the bridge calls
        // start.
        shadowOf(main).clearNextStartedActivities();
        WebView cart = (WebView) main.findViewById(R.id.fragment_base_webview);
        HYBJavaScriptInterface bridge = (HYBJavaScriptInterface) shadowOf(cart).getJavascriptInterface("android");

        bridge.startMainActivity();
        assertEquals(MainTabActivity.class.getName(), next(main));
        bridge.startLoginActivity();
        assertEquals(LoginActivity.class.getName(), next(main));
        bridge.startAddressManagement();
        assertEquals(AddressManagementActivity.class.getName(), next(main));
        bridge.startSetPayPsw();
        assertEquals(SetPayPassWordActivity.class.getName(), next(main));
        // An empty string starts nothing, while a pipe-separated value is passed on unchanged in
        // the cookBookData extra.
        bridge.startToNutritionOrKnowledgeDetailActivity("");
        assertNull(next(main));
        bridge.startToNutritionOrKnowledgeDetailActivity("1|海参的营养|video");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NutritionOrKnowledgeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1|海参的营养|video", detail.getStringExtra("cookBookData"));
        // The bridge holds the goods number and puts it into the next startService intent as
        // goodsInfoNo, so it has to be set first.
        bridge.setGoodsInfoItemNo("HYB-1001");
        bridge.startService();
        Intent service = shadowOf(main).getNextStartedActivity();
        assertEquals(OnlineServiceActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("HYB-1001", service.getStringExtra("goodsInfoNo"));
        // The toast is shown from a call made the way a page's call arrives, which fromPage does.
        fromPage(() -> bridge.showToast("已加入购物车"));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // Nothing has handed data to this bridge, so getData gives null.
        assertNull(bridge.getData());
    }

    @Test
    public void webScreenBridgeKeepsOrderHistoryAndCloses() throws Exception {
        // The screen is started through its own static starter, so it gets the same intent a
        // caller would send.
        BaseWebViewActivity screen = open(BaseWebViewActivity.class,
                startedBy(host -> BaseWebViewActivity.startWebViewActivity(host, "file:///android_asset/html_new/search/search.html")));
        WebView web = (WebView) screen.findViewById(R.id.base_web_view);
        HYBJavaScriptInterface bridge = (HYBJavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        // The same bridge object is also registered as startAddressManagement, so pages using
        // either name reach it.
        assertSame(bridge, shadowOf(web).getJavascriptInterface("startAddressManagement"));

        // Writes both the order id and the recharge flag to shared preferences.
        bridge.setOrderId("2024051800012", true);
        assertEquals("2024051800012", ESharedPerferenceHelper.Get("orderId", String.class));
        assertEquals(true, ESharedPerferenceHelper.Get("isRecharge", Boolean.class));
        // A history entry is five fields joined by '+': an id, an image URL, a name and two
        // numbers.
        String history = "101+" + server.baseUrl() + "/img/haishen.png+大连鲜活海参 500g+198.0+168.0";
        File saved = new File(Constant.CACHE_FILE, "jsonLocalHistoryData");
        bridge.getHistoryJsonStr(history);
        // The empty second call leaves the file as it was, so it still holds the first entry.
        bridge.getHistoryJsonStr("");
        assertEquals(history, new String(Files.readAllBytes(saved.toPath()), UTF_8));
        // Removed so no later test finds this history in the cache.
        saved.delete();

        // Confirming the alert closes the whole screen, not only the dialog.
        fromPage(() -> bridge.alertDialog("订单已提交"));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("订单已提交", ((TextView) alert.findViewById(R.id.dialog_message)).getText().toString());
        assertFalse(screen.isFinishing());
        alert.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(screen.isFinishing());

        // Each way a page can close the screen gets its own fresh activity. finish and
        // myInviteCodeFinish are called on the android bridge, and back on the object registered
        // as jsBack.
        for (String way : new String[] {"finish", "myInviteCodeFinish", "jsBack"}) {
            BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class,
                    new Intent().putExtra("loadUrl", "file:///android_asset/html_new/user/inviteCode.html")).setup().get();
            WebView pageWeb = (WebView) page.findViewById(R.id.base_web_view);
            Object target = way.equals("jsBack") ? shadowOf(pageWeb).getJavascriptInterface("jsBack")
                    : shadowOf(pageWeb).getJavascriptInterface("android");
            // Called by reflection with no arguments, since the method name depends on the way.
            ReflectionHelpers.callInstanceMethod(target, way.equals("jsBack") ? "back" : way);
            assertTrue(way, page.isFinishing());
        }
    }
}
