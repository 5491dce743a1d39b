/*
 * Checks what the bridge's detailShare builds for each share target. A bottom dialog opens over
 * the find tab's page, a button is tapped, and the request handed to the Weibo, WeChat or Tencent
 * SDK is read back from that class's static last-request fields. Share data is one pipe-separated
 * string of five parts: title, description, icon URL, link and a fifth part. The tests check where
 * each part lands, what stands in for an empty icon, and what a four-part string does. Weibo
 * shares go through ShareWeiboActivity, built from the started intent, and native graphics mode
 * lets decoded thumbnails report real sizes.
 */
package com.valvalio.haiyibao.core;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TabHost;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.model.WeiboShareModel;
import com.valvalio.haiyibao.myInterface.TencentShareListener;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.myInfoUI.ShareWeiboActivity;
import com.valvalio.haiyibao.util.HYBJavaScriptInterface;
import com.valvalio.haiyibao.util.Util_Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** detailShare's bottom dialog on a tab page: Weibo, WeChat friend and moments, QQ and Qzone get the page's share data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends WithServer {
    private FragmentActivity main;
    private HYBJavaScriptInterface bridge;
    private String data;

    @Before
    public void openFindTab() throws Exception {
        main = (FragmentActivity) AppStart.launch(server);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // Index 2 is the find tab; the wait lets its page's WebView come up with the bridge.
        AppStart.settle(300);
        // Start-up intents are dropped, so the next intent read after a share is the one that
        // share started.
        shadowOf(main).clearNextStartedActivities();
        bridge = (HYBJavaScriptInterface) shadowOf((WebView) main.findViewById(R.id.fragment_base_webview))
                .getJavascriptInterface("android");
        // Parts in order: title, description, icon URL, link, and the fifth part "post".
        data = "鲜活海参|辽参礼盒限时特惠|" + server.baseUrl() + "/img/haishen.png|" + server.baseUrl() + "/view/share/post.html|post";
    }

    /** Opens the share dialog for the data, called as the page calls it (on a bridge thread), and taps one of its buttons. */
    private void share(String shareData, int button) {
        // Any button, cancel included, must dismiss the dialog.
        fromPage(() -> bridge.detailShare(shareData));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void weiboGetsTheSharedPage() {
        // First thing after the start, before any toast: the share reads the application's context from Util_Toast.
        assertNull(ShadowToast.getLatestToast());
        assertSame(main.getApplicationContext(), Util_Toast.mContext);
        // The goods detail page's share string has an empty icon: the default picture stands in.
        share("商品详情|商品编号：101||" + server.baseUrl() + "/view/detail/goodsDetail.html|101", R.id.setting_share_weibo);
        // The request is read right after setup, so building the Weibo screen from its intent is
        // what sends it.
        ShareWeiboActivity screen = Robolectric.buildActivity(ShareWeiboActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        byte[] thumb = WeiboShareSDK.lastRequest.multiMessage.mediaObject.thumbData;
        Bitmap shown = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        Bitmap picture = BitmapFactory.decodeResource(main.getResources(), R.drawable.ic_default_picture);
        // Only sizes are compared: the thumbnail has the default picture's width and height.
        assertEquals(picture.getWidth() + "x" + picture.getHeight(), shown.getWidth() + "x" + shown.getHeight());
        // The success toast comes after a short settle, and the screen is finishing by then.
        AppStart.settle(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        share(data, R.id.setting_share_weibo);
        // Toasts are cleared, so the success toast checked below belongs to this share.
        ShadowToast.reset();
        Intent weibo = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareWeiboActivity.class.getName(), weibo.getComponent().getClassName());
        screen = Robolectric.buildActivity(ShareWeiboActivity.class, weibo).setup().get();
        // The web page object takes the title, description and link from parts one, two and four,
        // and a thumbnail is set.
        WebpageObject page = (WebpageObject) WeiboShareSDK.lastRequest.multiMessage.mediaObject;
        assertEquals("鲜活海参", page.title);
        assertEquals("辽参礼盒限时特惠", page.description);
        assertEquals(server.baseUrl() + "/view/share/post.html", page.actionUrl);
        assertNotNull(page.thumbData);
        AppStart.settle(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /** A Weibo share of text and an image, started as its callers start it. */
    private Intent weiboShare(String imageUrl) {
        WeiboShareModel model = new WeiboShareModel();
        model.summary = "辽参礼盒限时特惠";
        model.hasText = true;
        model.hasImage = true;
        model.imageUrl = imageUrl;
        // startedBy hands back the intent the starter fired, so the screen gets exactly what a
        // caller sends.
        return startedBy(host -> ShareWeiboActivity.startShareActivity(host, model));
    }

    @Test
    public void weiboSharesARemoteImageOnceItIsFetched() {
        // Cleared, so a request read below can only come from this test.
        WeiboShareSDK.lastRequest = null;
        ShareWeiboActivity screen = Robolectric.buildActivity(ShareWeiboActivity.class, weiboShare(server.baseUrl() + "/img/haishen.png")).setup().get();
        // The picture is fetched from the server first and the request is sent once it has
        // arrived, so the wait comes before reading it.
        AppStart.settle(2000);
        byte[] image = WeiboShareSDK.lastRequest.multiMessage.imageObject.imageData;
        assertNotNull("the image is shared", image);
        Bitmap shared = BitmapFactory.decodeByteArray(image, 0, image.length);
        // The server's picture, not the default one.
        assertEquals("240x240", shared.getWidth() + "x" + shared.getHeight());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWeiboShareTurnedOnTheWayIsNotPostedTwice() {
        // With an empty image URL there is nothing to fetch, so the request, with image data, is
        // already sent when setup returns.
        ActivityController<ShareWeiboActivity> screen = Robolectric.buildActivity(ShareWeiboActivity.class, weiboShare("")).setup();
        SendMultiMessageToWeiboRequest sent = WeiboShareSDK.lastRequest;
        assertNotNull(sent.multiMessage.imageObject.imageData);
        // Recreating the screen, as a rotation would, must not send again: lastRequest is still
        // the very same object.
        screen.recreate();
        AppStart.settle(100);
        assertSame(sent, WeiboShareSDK.lastRequest);
    }

    @Test
    public void weChatFriendAndMomentsGetTheSharedPage() {
        share(data, R.id.setting_share_wechat);
        // The wechat button sends to the chat session scene and the friend button to the moments
        // timeline, both with the page's title, description, link and a thumbnail.
        SendMessageToWX.Req chat = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals("鲜活海参", chat.message.title);
        assertEquals("辽参礼盒限时特惠", chat.message.description);
        assertEquals(server.baseUrl() + "/view/share/post.html", ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
        assertNotNull(chat.message.thumbData);
        share(data, R.id.setting_share_friend);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.lastRequest).scene);
    }

    @Test
    public void qqAndQzoneGetTheSharedPageAndToastTheAnswer() {
        // QQ gets the icon URL as its single image URL, while Qzone gets it as a one-item list
        // under imageUrl.
        share(data, R.id.setting_share_qq);
        assertEquals("qq", Tencent.lastShareKind);
        assertEquals("鲜活海参", Tencent.lastShareParams.getString(QQShare.SHARE_TO_QQ_TITLE));
        assertEquals("辽参礼盒限时特惠", Tencent.lastShareParams.getString(QQShare.SHARE_TO_QQ_SUMMARY));
        assertEquals(server.baseUrl() + "/view/share/post.html", Tencent.lastShareParams.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertEquals(server.baseUrl() + "/img/haishen.png", Tencent.lastShareParams.getString(QQShare.SHARE_TO_QQ_IMAGE_URL));
        AppStart.settle(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        share(data, R.id.setting_share_qqz);
        assertEquals("qzone", Tencent.lastShareKind);
        assertEquals(List.of(server.baseUrl() + "/img/haishen.png"), Tencent.lastShareParams.getStringArrayList("imageUrl"));

        // The listener is called directly, without a share, to check its cancel and error toasts.
        new TencentShareListener().onCancel();
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        new TencentShareListener().onError(new UiError(-1, "network", null));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDataWithoutFivePartsFailsAndCancelCloses() {
        // Four parts are not enough. Weibo toasts the failure and starts nothing, and QQ sends
        // nothing, as the cleared lastShareKind shows.
        share("鲜活海参|辽参礼盒|icon|link", R.id.setting_share_weibo);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        Tencent.lastShareKind = null;
        share("鲜活海参|辽参礼盒|icon|link", R.id.setting_share_qq);
        assertNull(Tencent.lastShareKind);
        // Cancel only closes the dialog and starts no screen.
        share(data, R.id.setting_share_cancel);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
