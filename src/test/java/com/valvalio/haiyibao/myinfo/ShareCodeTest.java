/*
 * Robolectric tests for the logged-in invite card page, run with native graphics so that the
 * captured screenshot is a real, non-empty JPEG. A card dialog opens when the page's share button
 * reaches the androidShare bridge. One of its entries leads to the share dialog: Weibo sends the
 * screenshot with text and no webpage, and QQ sends the same local file. Another entry saves the
 * screenshot to the gallery. The screenshot is taken when the window gains focus, so that must
 * happen before any share.
 */
package com.valvalio.haiyibao.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.Tencent;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.home.MediaStoreProvider;
import com.valvalio.haiyibao.model.WeiboShareModel;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.myInfoUI.ShareCodeActivity;
import com.valvalio.haiyibao.ui.myInfoUI.ShareWeiboActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invite card page: its androidShare bridge, its dialog, and the screenshot shared to Weibo (text and image) and QQ and saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareCodeTest extends WithServer {
    /**
     * Logs in before each test, so that the card page is opened by a logged-in user.
     */
    @Before
    public void logIn() {
        login();
    }

    /** The page's share button: androidShare.showJSDialog() on the bridge's own thread, then the given entry of the card dialog. */
    private static void pageShare(WebView web, int entry) throws Exception {
        // Fetches the object the activity registered on its WebView under the name androidShare.
        Object bridge = shadowOf(web).getJavascriptInterface("androidShare");
        // Calls showJSDialog by name through reflection, inside fromPage, the way a call from the
        // page would arrive.
        fromPage(() -> ReflectionHelpers.callInstanceMethod(bridge, "showJSDialog"));
        // The latest dialog is the card dialog that showJSDialog opened, and entry picks one of
        // its items.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    @Test
    public void theCardsScreenshotIsSharedToWeiboAsTextAndImageAndToQq() throws Exception {
        // start returns the controller rather than the activity, so the test can drive the window
        // focus change below.
        ActivityController<ShareCodeActivity> controller =
                start(ShareCodeActivity.class, startedBy(ShareCodeActivity::startInviteCode));
        // The window gains focus: the screen is captured for sharing.
        controller.windowFocusChanged(true);
        Activity card = controller.get();
        WebView web = (WebView) card.findViewById(R.id.invite_code_web);
        // The card is a bundled asset page, so its URL is checked exactly.
        assertEquals("file:///android_asset/html_new/user/shareCode.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(AppStart.shownTexts(card.getWindow().getDecorView()).contains("我的推广名片"));

        // mhid_share closes nothing the test relies on; it opens the share dialog, whose Weibo
        // entry is tapped next.
        pageShare(web, R.id.mhid_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.setting_share_weibo).performClick();
        Intent intent = shadowOf(card).getNextStartedActivity();
        WeiboShareModel model = (WeiboShareModel) intent.getSerializableExtra("shareModel");
        // The image sent is the screenshot file under sharecode, and its non-zero length shows the
        // capture was written.
        assertTrue(model.imageUrl, model.imageUrl.endsWith("/sharecode/screen.jpg") && new File(model.imageUrl).length() > 0);
        // The Weibo screen is built from the recorded intent and must finish itself once the share
        // succeeds.
        Activity weibo = Robolectric.buildActivity(ShareWeiboActivity.class, intent).setup().get();
        AppStart.settle(300);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(weibo.isFinishing());
        // Text and image go together.
        assertEquals("建立属于自己的创业团队，海益宝x15计划，开创未来", WeiboShareSDK.lastRequest.multiMessage.textObject.text);
        assertTrue(WeiboShareSDK.lastRequest.multiMessage.imageObject.imageData.length > 0);
        // The Weibo message carries text and image data but no webpage object.
        assertNull(WeiboShareSDK.lastRequest.multiMessage.mediaObject);

        pageShare(web, R.id.mhid_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.setting_share_qq).performClick();
        assertEquals("qq", Tencent.lastShareKind);
        // The QQ share must carry this req_type, with imageLocalUrl pointing to the same
        // screenshot file that was sent to Weibo.
        assertEquals(5, Tencent.lastShareParams.getInt("req_type"));
        assertEquals(model.imageUrl, Tencent.lastShareParams.getString("imageLocalUrl"));

        // The card saved to the gallery: the screenshot goes into the media store.
        MediaStoreProvider gallery = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The select_pic entry saves the screenshot through the media store provider registered on
        // the line above, and a success toast is shown.
        pageShare(web, R.id.mhid_select_pic);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Queries the provider to show that one row, named screen.jpg, was inserted.
        Cursor saved = gallery.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media.DISPLAY_NAME}, null, null, null);
        assertTrue(saved.moveToFirst());
        assertEquals("screen.jpg", saved.getString(0));
    }
}
