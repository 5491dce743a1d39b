/*
 * Robolectric tests for the nutrition and knowledge detail screen. The screen is opened from a
 * list row, from HYBJavaScriptInterface, or from a bare intent like a comment message sends. Its
 * WebView loads a bundled page whose URL is built from the videoId or knowledgeId extra, and the
 * page's jsNutritionAndKnowledgeShare bridge sets the video player, the title and sharing. A
 * RefreshEvent posted on the default EventBus reloads the page only when its flag is true.
 * Scrolling the player out of view shows the title bar.
 */
package com.valvalio.haiyibao.nutrition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.libs.jcvideoplayer_lib.JCVideoPlayerStandard;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.homeUI.NutritionOrKnowledgeActivity;
import com.valvalio.haiyibao.ui.homeUI.NutritionOrKnowledgeDetailActivity;
import com.valvalio.haiyibao.util.HYBJavaScriptInterface;
import com.valvalio.haiyibao.util.event.RefreshEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static com.valvalio.haiyibao.nutrition.NutritionScreens.list;
import static com.valvalio.haiyibao.nutrition.NutritionScreens.openFromHome;
import static com.valvalio.haiyibao.nutrition.NutritionScreens.row;
import static com.valvalio.haiyibao.nutrition.NutritionScreens.shareTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail screen opened from a row, from the web bridge and from a comment message; its page bridge, reload and title bar. */
@RunWith(RobolectricTestRunner.class)
public class NutritionDetailTest extends WithServer {
    /**
     * Prefix of the bundled pages. Every expected URL adds a path and a query that ends in "&".
     */
    private static final String PAGES = "file:///android_asset/html_new/";

    /**
     * Builds the detail screen from an intent and settles for 200 ms so that its posted start-up
     * work has run before the checks.
     */
    private static NutritionOrKnowledgeDetailActivity open(Intent intent) {
        NutritionOrKnowledgeDetailActivity detail = Robolectric.buildActivity(NutritionOrKnowledgeDetailActivity.class, intent).setup().get();
        AppStart.settle(200);
        return detail;
    }

    private static JCVideoPlayerStandard player(Activity detail) {
        return (JCVideoPlayerStandard) detail.findViewById(R.id.videoPlayer_detail);
    }

    private static WebView page(Activity detail) {
        return (WebView) detail.findViewById(R.id.webview_detail);
    }

    /**
     * Returns the object registered on the page under jsNutritionAndKnowledgeShare, cast to the
     * activity's inner bridge class so that its methods can be called directly.
     */
    private static NutritionOrKnowledgeDetailActivity.JSNutritionShare bridge(Activity detail) {
        return (NutritionOrKnowledgeDetailActivity.JSNutritionShare) shadowOf(page(detail)).getJavascriptInterface("jsNutritionAndKnowledgeShare");
    }

    @Test
    public void aRowOpensTheDetailWithItsVideoTitleAndPage() throws Exception {
        NutritionOrKnowledgeActivity list = openFromHome(server, R.id.ll_nutrition).get();
        // Taps the first row of the type 1 tab. Only the intent is recorded, and it is opened on
        // the next line.
        row(list(list, "1"), 0).findViewById(R.id.rl_main_video_info).performClick();
        NutritionOrKnowledgeDetailActivity detail = open(shadowOf(list).getNextStartedActivity());
        // The row's videoId, 101, goes into the page URL, and the row's video URL, duration and
        // name go to the player and the title.
        assertEquals(PAGES + "nutrition/detail.html?videoId=101&", shadowOf(page(detail)).getLastLoadedUrl());
        assertEquals(server.baseUrl() + "/video/nv-duobaoyu.mp4", player(detail).url);
        assertEquals("03:20", player(detail).tv_video_allTime.getText() + "");
        assertEquals("清蒸多宝鱼", ((TextView) detail.findViewById(R.id.tv_title_centerTextView)).getText() + "");
        // At start the player is in view, so the title bar is not shown.
        assertFalse("the title bar waits until the player scrolls away", detail.main_top_relativeLayout.isShown());
        assertNotNull(bridge(detail));
    }

    @Test
    public void theWebBridgeAndACommentMessageOpenTheirVideosPageWithoutAnEarlierVideo() {
        // An intent with knowledgeId loads the knowledge page instead of the nutrition page.
        Activity knowledge = open(new Intent().putExtra("videoUrl", "http://127.0.0.1:9/video/kv-paofa.mp4")
                .putExtra("knowledgeId", "501").putExtra("videoName", "海参的挑选与泡发"));
        assertEquals(PAGES + "x15Activity/knowledgeDetail.html?knowledgeId=501&", shadowOf(page(knowledge)).getLastLoadedUrl());
        // The bridge method takes one "|"-separated string; its last field, 102, becomes the
        // videoId in the opened page's URL.
        new HYBJavaScriptInterface(knowledge).startToNutritionOrKnowledgeDetailActivity("http://127.0.0.1:9/img/t.png|http://127.0.0.1:9/img/i.png|葱爆海参|detail.html|102");
        Activity cookbook = open(shadowOf(knowledge).getNextStartedActivity());
        assertEquals(PAGES + "nutrition/detail.html?videoId=102&", shadowOf(page(cookbook)).getLastLoadedUrl());
        // When opened without a video URL, the player has no URL and its thumbnail is disabled
        // until the page calls setVedioInfo.
        assertNull("no video until the page sends one", player(cookbook).url);
        assertFalse(player(cookbook).thumbImageView.isEnabled());
        // An intent with only a videoId and an icon URL, as a comment message sends, opens the
        // nutrition page with no video.
        Activity message = open(new Intent().putExtra("videoId", "103").putExtra("iconUrl", "http://127.0.0.1:9/img/i.png"));
        assertEquals(PAGES + "nutrition/detail.html?videoId=103&", shadowOf(page(message)).getLastLoadedUrl());
        assertNull(player(message).url);
    }

    @Test
    public void thePageSetsTheVideoAndSharesItsItem() {
        Activity detail = open(new Intent().putExtra("videoId", "103").putExtra("iconUrl", "http://127.0.0.1:9/img/i.png"));
        // After setVedioInfo, the player gets the video URL, the duration text, and the title bar
        // text takes the name.
        bridge(detail).setVedioInfo("", "http://127.0.0.1:9/img/shanbei.png", "蒜蓉粉丝蒸扇贝", "02:48", "http://127.0.0.1:9/video/nv-shanbei.mp4");
        // Lets the work posted by the bridge run on the main thread before the checks.
        AppStart.settle(100);
        assertEquals("http://127.0.0.1:9/video/nv-shanbei.mp4", player(detail).url);
        assertEquals("02:48", player(detail).tv_video_allTime.getText() + "");
        assertEquals("蒜蓉粉丝蒸扇贝", ((TextView) detail.findViewById(R.id.tv_title_centerTextView)).getText() + "");
        // share is called through fromPage, the way a page call arrives, and opens the share
        // dialog tapped next.
        fromPage(() -> bridge(detail).share());
        shareTo(R.id.setting_share_qq);
        String link = "http://203.0.113.10/ailkstore_app/view/share/nutritionDetail.html?videoId=103";
        // Compares all four values in one list, so a failure shows every value that differs. The
        // link uses this screen's videoId, 103.
        assertEquals(List.of("qq", "蒜蓉粉丝蒸扇贝", link, detail.getString(R.string.share_nutrition_content_text)), List.of(Tencent.lastShareKind,
                Tencent.lastShareParams.getString(QQShare.SHARE_TO_QQ_TITLE), Tencent.lastShareParams.getString(QQShare.SHARE_TO_QQ_TARGET_URL),
                Tencent.lastShareParams.getString(QQShare.SHARE_TO_QQ_SUMMARY)));
        Activity knowledge = open(new Intent().putExtra("knowledgeId", "502").putExtra("videoName", "如何辨别鲜活海鲜"));
        // A knowledge item shares its name and a knowledgeDetail link built from its knowledgeId,
        // 502.
        bridge(knowledge).share();
        shareTo(R.id.setting_share_wechat);
        SendMessageToWX.Req chat = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(List.of("如何辨别鲜活海鲜", "http://203.0.113.10/ailkstore_app/view/share/knowledgeDetail.html?knowledgeId=502"),
                List.of(chat.message.title, ((WXWebpageObject) chat.message.mediaObject).webpageUrl));
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
    }

    @Test
    public void aRefreshEventReloadsThePageAndTheTitleBarShowsOnceThePlayerIsScrolledAway() {
        Activity detail = open(new Intent().putExtra("knowledgeId", "501").putExtra("videoName", "海参的挑选与泡发"));
        final List<String> loads = new ArrayList<>();
        // Completes the first page load before the recording client is set, so that only reloads
        // are counted.
        shadowOf(page(detail)).performSuccessfulPageLoadClientCallbacks();
        page(detail).setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loads.add(url);
            }
        });
        // A RefreshEvent with false must not reload; one with true must reload the same knowledge
        // URL exactly once.
        EventBus.getDefault().post(new RefreshEvent(false));
        AppStart.settle(100);
        assertTrue(loads.isEmpty());
        EventBus.getDefault().post(new RefreshEvent(true));
        AppStart.settle(100);
        assertEquals(List.of(PAGES + "x15Activity/knowledgeDetail.html?knowledgeId=501&"), loads);

        page(detail).getLayoutParams().height = 3000; // the page as tall as a rendered one
        page(detail).requestLayout();
        AppStart.settle(100);
        View titleBar = ((NutritionOrKnowledgeDetailActivity) detail).main_top_relativeLayout;
        ScrollView scroll = (ScrollView) detail.findViewById(R.id.scrollView_detail);
        // Scrolling 1500 px, past the player, shows the title bar, and scrolling back to 100 px
        // hides it again.
        scroll.scrollTo(0, 1500);
        AppStart.settle(100);
        assertTrue(titleBar.isShown());
        scroll.scrollTo(0, 100);
        AppStart.settle(100);
        assertFalse(titleBar.isShown());
    }
}
