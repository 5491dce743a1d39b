/*
 * Robolectric tests that share the first row of a home tile's list through the bottom share
 * dialog. The targets checked are QQ, Qzone, WeChat Moments and chat, and Weibo. Each share is
 * checked through the static last-request fields of the SDK classes, and Weibo goes through
 * ShareWeiboActivity, which the test builds from the recorded intent. The last test checks which
 * activity results from QQ produce a toast.
 */
package com.valvalio.haiyibao.nutrition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.homeUI.NutritionOrKnowledgeActivity;
import com.valvalio.haiyibao.ui.myInfoUI.ShareWeiboActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.valvalio.haiyibao.nutrition.NutritionScreens.list;
import static com.valvalio.haiyibao.nutrition.NutritionScreens.openFromHome;
import static com.valvalio.haiyibao.nutrition.NutritionScreens.row;
import static com.valvalio.haiyibao.nutrition.NutritionScreens.shareTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a list row through the bottom dialog: QQ, Qzone, WeChat chat and Moments, Weibo, and QQ's answer. */
@RunWith(RobolectricTestRunner.class)
public class NutritionShareTest extends WithServer {
    /**
     * Prefix of the public share pages that every link below starts with.
     */
    private static final String SHARE = "http://203.0.113.10/ailkstore_app/view/share/";

    /** Taps the share icon of the first row of type 1, then the target in the dialog. */
    private static void shareFirstRow(Activity activity, int target) {
        // Always uses the type 1 tab, whose first row is videoId 101 on the nutrition tile and
        // knowledgeId 501 on the knowledge tile.
        RecyclerView list = list((NutritionOrKnowledgeActivity) activity, "1");
        // The share icon in the row opens the share dialog, and shareTo then taps the target in
        // it.
        row(list, 0).findViewById(R.id.iv_share).performClick();
        shareTo(target);
    }

    /** Opens the Weibo screen the app started and returns the webpage it sent. */
    private static WebpageObject weiboPage(Activity from) {
        // The app only records the Weibo intent, so it is checked to be for ShareWeiboActivity and
        // then built here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ShareWeiboActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(ShareWeiboActivity.class, intent).setup();
        AppStart.settle(200);
        // Returns the webpage object of the last Weibo request, which the settled screen has just
        // sent.
        return (WebpageObject) WeiboShareSDK.lastRequest.multiMessage.mediaObject;
    }

    @Test
    public void aNutritionRowReachesEveryTargetWithItsTitleSummaryImageAndLink() throws Exception {
        Activity activity = openFromHome(server, R.id.ll_nutrition).get();
        // The summary comes from a string resource, so the test reads it from the app instead of
        // repeating the text.
        String summary = activity.getString(R.string.share_nutrition_content_text);
        String link = SHARE + "nutritionDetail.html?videoId=101";
        shareFirstRow(activity, R.id.setting_share_qq);
        Bundle qq = Tencent.lastShareParams;
        // For QQ, the image URL is the row's image on the local server, and the link is the
        // videoId 101 page.
        assertEquals(List.of("qq", "清蒸多宝鱼", summary, link, server.baseUrl() + "/img/nu-chef.png"), List.of(Tencent.lastShareKind,
                qq.getString(QQShare.SHARE_TO_QQ_TITLE), qq.getString(QQShare.SHARE_TO_QQ_SUMMARY),
                qq.getString(QQShare.SHARE_TO_QQ_TARGET_URL), qq.getString(QQShare.SHARE_TO_QQ_IMAGE_URL)));
        shareFirstRow(activity, R.id.setting_share_qqz);
        assertEquals("qzone", Tencent.lastShareKind);
        // Qzone takes its image as a list of URLs, here holding just the one image.
        assertEquals(List.of(server.baseUrl() + "/img/nu-chef.png"), Tencent.lastShareParams.getStringArrayList("imageUrl"));
        assertEquals(link, Tencent.lastShareParams.getString("targetUrl"));
        shareFirstRow(activity, R.id.setting_share_friend);
        SendMessageToWX.Req moments = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals(List.of("清蒸多宝鱼", summary, link), List.of(moments.message.title, moments.message.description,
                ((WXWebpageObject) moments.message.mediaObject).webpageUrl));
        // Moments needs a thumbnail byte array besides the title, description and link.
        assertNotNull(moments.message.thumbData);
        shareFirstRow(activity, R.id.setting_share_wechat);
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.lastRequest).scene);
        shareFirstRow(activity, R.id.setting_share_weibo);
        WebpageObject weibo = weiboPage(activity);
        assertEquals(List.of("清蒸多宝鱼", summary, link), List.of(weibo.title, weibo.description, weibo.actionUrl));
        assertNotNull(weibo.thumbData);
    }

    @Test
    public void aKnowledgeRowLinksEveryTargetToTheKnowledgePage() throws Exception {
        Activity activity = openFromHome(server, R.id.ll_knowledge).get();
        // Knowledge rows link to the knowledgeDetail page with knowledgeId 501, not to a nutrition
        // page.
        String link = SHARE + "knowledgeDetail.html?knowledgeId=501";
        shareFirstRow(activity, R.id.setting_share_qq);
        assertEquals(link, Tencent.lastShareParams.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertEquals(server.baseUrl() + "/img/kp-haishen.png", Tencent.lastShareParams.getString(QQShare.SHARE_TO_QQ_IMAGE_URL));
        shareFirstRow(activity, R.id.setting_share_friend);
        SendMessageToWX.Req moments = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(List.of("海参的挑选与泡发", link), List.of(moments.message.title, ((WXWebpageObject) moments.message.mediaObject).webpageUrl));
        shareFirstRow(activity, R.id.setting_share_weibo);
        WebpageObject weibo = weiboPage(activity);
        // The Weibo description uses the knowledge summary string, not the nutrition one.
        assertEquals(List.of("海参的挑选与泡发", activity.getString(R.string.share_knowledge_content_text), link),
                List.of(weibo.title, weibo.description, weibo.actionUrl));
    }

    @Test
    public void qqsActivityResultIsToldToTheUserOnlyForTheShareRequest() throws Exception {
        Activity activity = openFromHome(server, R.id.ll_nutrition).get();
        shareFirstRow(activity, R.id.setting_share_qq);
        // A cancelled result for Tencent's share request shows the cancel toast, and an OK result
        // shows the success toast.
        shadowOf(activity).callOnActivityResult(Tencent.REQUEST_SHARE, Activity.RESULT_CANCELED, null);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).callOnActivityResult(Tencent.REQUEST_SHARE, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        // A result for another request code, here 1, must show no toast, so the toast count stays
        // the same.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
