/*
 * Tests the home tab after AppStart.launch against the local server. Banner pages, ticker, tiles
 * and title bar each open their screen; the daily deals, wholesale block and recommendations open
 * goods detail; a pull to refresh picks up changes made on the server. The class also holds static
 * helpers that the other tests in this package import. opened and pageData read the next started
 * intent, which Robolectric removes as it returns it, so each tap is followed by one such call.
 * row and column lay a RecyclerView out so that all its rows exist as children, map builds
 * expected parameter maps, and pullDown drags a view down and settles.
 */
package com.valvalio.haiyibao.home;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.libs.bgabanner.BGABanner;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.util.HYBJavaScriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (HomeFragment in MainTabActivity) against the local server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends WithServer {
    @Before
    public void setUp() {
        // Registers the in-memory media store before every test here, so MediaStore.AUTHORITY
        // resolves to MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** The next started screen: its class name, then its loadUrl page (after html_new/) when a web page. */
    static String opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null means nothing was started since the last read, which callers use to assert that a
        // tap did nothing.
        if (intent == null) {
            return null;
        }
        String url = intent.getStringExtra("loadUrl");
        // Explicit intents give their short class name. Implicit ones, such as the camera capture
        // intent, have no component, so their action is returned instead.
        String name = intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName();
        // Web screens add the page path after html_new/, skipping its 9 characters: a url ending
        // html_new/index/bonded.html yields index/bonded.html.
        return url == null ? name : name + " " + url.substring(url.indexOf("html_new/") + 9);
    }

    /** The parameters of the web page the next started screen opens. */
    static Map<String, String> pageData(Activity activity) {
        // The page parameters travel as the Serializable extra dataBean. Reading them removes the
        // started intent, just as opened does.
        JSDataBean bean = (JSDataBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("dataBean");
        return bean.getHashMap();
    }

    /**
     * Arguments alternate key and value, so their count must be even, and a repeated key keeps its
     * last value: map("a", "1", "b", "2") gives {a=1, b=2}.
     */
    static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Row i of the list, laid out tall enough to hold every row. */
    static View row(RecyclerView list, int i) {
        // An exact 720 by 6000 pixel layout makes the RecyclerView tall enough to bind a child for
        // every row, since it creates children only for the area it shows. Past the last row,
        // getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        return list.getChildAt(i);
    }

    /** The text of the TextView textId in each row of the list. */
    static List<String> column(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Stops at the first index for which row returns null, which is the row count; each step
        // lays the list out again.
        for (int i = 0; row(list, i) != null; i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** A finger pulling the view down far enough to refresh it. */
    static void pullDown(View view) {
        // Settles afterwards so the refresh load finishes before callers assert.
        drag(view, 10, 1000);
        AppStart.settle(1500);
    }

    @Test
    public void bannerTickerTilesAndTitleBarOpenTheirScreens() throws Exception {
        Activity a = AppStart.launch(server);
        BGABanner banner = (BGABanner) a.findViewById(R.id.banner);
        // Auto play would move the pages while the test clicks them.
        banner.stopAutoPlay();
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        pager.setCurrentItem(1, false);
        AppStart.settle(200);
        // The pager's children need not be in adapter order. So each page's adapter position is
        // read from the private position field of its layout params and used as the index into
        // pages.
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        String[] pages = new String[3];
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            page.performClick();
            pages[position.getInt(page.getLayoutParams())] = opened(a);
        }
        assertEquals(".ui.homeUI.DomesticFreshActivity", pages[0]);
        assertEquals(".ui.baseUI.BaseWebViewActivity index/bonded.html", pages[1]);
        assertEquals(".ui.baseUI.BaseWebViewActivity purchase/purchase.html", pages[2]);

        a.findViewById(R.id.autoScrollView_advertisement).performClick();
        assertEquals(".ui.baseUI.BaseWebViewActivity topic/freshHead.html", opened(a));

        // tiles and screens are parallel arrays: tile i must open screen i, checked with one
        // opened call per click.
        int[] tiles = {R.id.ll_suYuan, R.id.ll_nutrition, R.id.ll_knowledge, R.id.ll_x15_marketing, R.id.ll_internal_seafood,
                R.id.ll_external_seafood, R.id.ll_individuation, R.id.ll_group_buying, R.id.tv_wholesale, R.id.message_line,
                R.id.tv_scan, R.id.tv_search, R.id.iv_camera};
        String[] screens = {".ui.homeUI.TraceabilitySystemActivity", ".ui.homeUI.NutritionOrKnowledgeActivity",
                ".ui.homeUI.NutritionOrKnowledgeActivity", ".ui.x15UI.X15MarketingActivity", ".ui.homeUI.DomesticFreshActivity",
                ".ui.homeUI.ForeignFreshActivity", ".ui.baseUI.BaseWebViewActivity class/class.html",
                ".ui.homeUI.FreshGroupPurchaseActivity", ".ui.homeUI.WholesaleActivity", ".ui.myInfoUI.MessageActivity",
                ".ui.homeUI.ScanActivity", ".ui.baseUI.BaseWebViewActivity search/search.html", MediaStore.ACTION_IMAGE_CAPTURE};
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i]).performClick();
            assertEquals(screens[i], opened(a));
        }
        // The photo taken for the search comes back through the main screen's result.
        a.findViewById(R.id.iv_camera).performClick();
        // Answers the camera intent started by the click with RESULT_OK and no data, as if a photo
        // had been taken. The activity then starts the domestic list in photo search mode.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(".ui.homeUI.DomesticFreshActivity", search.getComponent().getShortClassName());
        assertTrue(search.getBooleanExtra("isTakePhotoForSearch", false));
    }

    @Test
    public void dailyDealsWholesaleBlockAndRecommendationsOpenGoodsDetail() throws Exception {
        // what the goods detail page's bridge keeps of the browsing history: one 海南石斑 (a sea fish),
        // then two records it cannot read (a + in the name, too few fields), which are skipped
        new HYBJavaScriptInterface(RuntimeEnvironment.getApplication()).getHistoryJsonStr(
                "108+shiban+海南野生石斑鱼 750g+128.0+null|109+xiaren+虾仁+干货 250g+58.0+null|110+qingxie+三门青蟹");
        Activity a = AppStart.launch(server);
        List<String> texts = AppStart.shownTexts(a.findViewById(R.id.dayPurchase));
        // The deals header names a start hour, and the test accepts any of 10, 14 or 20.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("(10|14|20)点准时开抢")));
        assertTrue(texts.toString(), texts.contains("大连鲜活海参 500g") && texts.contains("￥228") && texts.contains("乳山生蚝 5斤装"));
        RecyclerView deals = (RecyclerView) a.findViewById(R.id.recyclerView_day_buy);
        // The first deal opens goods 101 in shop 0, and tv_start_buy opens the purchase web page.
        row(deals, 0).findViewById(R.id.ll_purchase_main).performClick();
        assertEquals(map("goodsInfoId", "101", "shopId", "0"), pageData(a));
        a.findViewById(R.id.tv_start_buy).performClick();
        assertEquals(".ui.baseUI.BaseWebViewActivity purchase/purchase.html", opened(a));

        assertEquals("大连辽参 已售328件", ((TextView) a.findViewById(R.id.tv_first_wholesale_name)).getText().toString());
        // The third wholesale seafood sends only goodsInfoId, with no shopId.
        a.findViewById(R.id.ll_third_seafood).performClick();
        assertEquals(map("goodsInfoId", "103"), pageData(a));

        // recommendations: the other sea fish first, then the best-selling goods, six at most
        RecyclerView like = (RecyclerView) a.findViewById(R.id.recyclerView_like);
        assertEquals(6, like.getAdapter().getItemCount());
        assertEquals(List.of("舟山带鱼 精品段 1kg", "乳山生蚝 5斤装"), column(like, R.id.tv_team_name).subList(0, 2));
        // Tapping the first recommendation opens detail for goods 104 in shop 0.
        row(like, 0).findViewById(R.id.ll_item_like_main).performClick();
        assertEquals(map("goodsInfoId", "104", "shopId", "0"), pageData(a));
    }

    @Test
    public void bellAndTickerFollowTheServerOnPullToRefresh() throws Exception {
        Activity a = AppStart.launch(server);
        View bell = a.findViewById(R.id.image_message);
        // The bell is checked by the resource its background was created from: home_message_no
        // before login.
        assertEquals(R.drawable.home_message_no, shadowOf(bell.getBackground()).getCreatedFromResId());
        assertEquals("春季海鲜节开幕，全场满199减30", ((TextView) ((ViewGroup) a.findViewById(R.id.autoScrollView_advertisement)).getChildAt(0)).getText().toString());

        // Logging in and adding a news item change only the server; the screen shows them after
        // the pull to refresh below.
        login();
        JsonArray news = new JsonArray();
        news.add("帝王蟹今日到货");
        state(server).add("news", news);

        pullDown(a.findViewById(R.id.refreshScrollViewLayout));
        assertEquals(R.drawable.home_message_have, shadowOf(bell.getBackground()).getCreatedFromResId());
        assertTrue(AppStart.shownTexts(a.findViewById(R.id.autoScrollView_advertisement)).contains("帝王蟹今日到货"));
    }
}
