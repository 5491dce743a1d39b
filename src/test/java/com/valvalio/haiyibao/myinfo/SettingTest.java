/*
 * Robolectric tests that drive the settings screen against the local test server provided by
 * WithServer, open it through its static starter, tap its rows and then tap entries in whichever
 * dialog a row opened. The share checks read the last call recorded in static fields of the QQ,
 * WeChat and Weibo SDK classes, and the toast checks read the latest toast. Each assertion
 * therefore has to follow directly after the tap it checks.
 */
package com.valvalio.haiyibao.myinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ai.eve.EApplication;
import ai.eve.storage.ESharedPerferenceHelper;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.model.WeiboShareModel;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.LoginActivity;
import com.valvalio.haiyibao.ui.myInfoUI.SettingActivity;
import com.valvalio.haiyibao.ui.myInfoUI.SettingOpinActivity;
import com.valvalio.haiyibao.ui.myInfoUI.ShareWeiboActivity;
import com.valvalio.haiyibao.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: version, cache, sharing the app, feedback and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends WithServer {
    /**
     * Builds SettingActivity from the intent that SettingActivity.startSettingActivity produces,
     * using WithServer's open and startedBy helpers.
     */
    private static Activity settings() {
        return open(SettingActivity.class, startedBy(SettingActivity::startSettingActivity));
    }

    /**
     * Reads the most recently created dialog, so it must be called right after the tap that opens
     * one; with no dialog shown, getLatestDialog gives null and the call fails.
     */
    private static void tapInLatestDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    @Test
    public void showsTheVersionAndClearsTheCache() throws Exception {
        // Creates the cache folder first, because FileOutputStream cannot create a file in a
        // folder that does not exist.
        Constant.CACHE_FILE.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(Constant.CACHE_FILE, "pictures.bin"))) {
            out.write(new byte[3 * 1024 * 1024 / 2]);
        }
        Activity settings = settings();
        // Collects the texts shown anywhere in the window, so one list covers the version, the
        // cache size and the release notes.
        List<String> texts = AppStart.shownTexts(settings.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("V2.3.0") && texts.contains("1.50MB"));
        assertTrue(texts.toString(), texts.contains("1. 新增海外直购专区\n2. 消息中心支持分类查看\n3. 修复已知问题"));
        View notes = settings.findViewById(R.id.setting_version_list);
        // Records the notes' starting height so that the check after the tap holds whether the
        // notes start open or closed.
        int open = notes.getLayoutParams().height;
        settings.findViewById(R.id.setting_version).performClick();
        assertEquals(open == 0 ? notes.getLayoutParams().height : 0, notes.getLayoutParams().height);
        assertTrue(open != notes.getLayoutParams().height);
        // Logged out: no logout row.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.setting_login_out).getVisibility());

        // The cache row opens a confirm dialog, and the cache is cleared only after its confirm
        // button is tapped.
        settings.findViewById(R.id.setting_cache).performClick();
        tapInLatestDialog(R.id.setting_cache_confirm);
        // After clearing, the size text reads "0 M" and the 1.5 MiB file written above is gone.
        assertEquals("0 M", ((TextView) settings.findViewById(R.id.setting_cache_text)).getText().toString());
        assertFalse(new File(Constant.CACHE_FILE, "pictures.bin").exists());
    }

    @Test
    public void sharesTheAppToQqWeChatAndWeibo() {
        Activity settings = settings();
        // The share dialog is opened afresh before each target is tapped.
        settings.findViewById(R.id.setting_share).performClick();
        tapInLatestDialog(R.id.setting_share_qq);
        assertEquals("qq", Tencent.lastShareKind);
        assertEquals("海益宝", Tencent.lastShareParams.getString("title"));

        settings.findViewById(R.id.setting_share).performClick();
        tapInLatestDialog(R.id.setting_share_friend);
        // The WeChat SDK records the last request as a base request, so it is cast to
        // SendMessageToWX.Req to read its scene and message.
        SendMessageToWX.Req wx = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        // The "friend" entry posts to the timeline scene, while the wechat entry in the next test
        // posts to the session scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, wx.scene);
        assertEquals("海益宝", wx.message.title);

        settings.findViewById(R.id.setting_share).performClick();
        tapInLatestDialog(R.id.setting_share_weibo);
        Intent weibo = shadowOf(settings).getNextStartedActivity();
        assertEquals(ShareWeiboActivity.class.getName(), weibo.getComponent().getClassName());
        WeiboShareModel model = (WeiboShareModel) weibo.getSerializableExtra("shareModel");
        // The serialized model must carry text and a webpage, and its imageUrl must point to a
        // file that already exists on disk.
        assertTrue(model.hasText && model.hasWebpage && new File(model.imageUrl).exists());
        Robolectric.buildActivity(ShareWeiboActivity.class, weibo).setup();
        // Lets the Weibo screen's posted work run, so that its request and its success toast exist
        // before they are checked.
        AppStart.settle(300);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The Weibo request carries the model's summary as its text and the model's target as the
        // webpage's action URL.
        assertEquals(model.summary, WeiboShareSDK.lastRequest.multiMessage.textObject.text);
        assertEquals(model.target, ((com.sina.weibo.sdk.api.WebpageObject) WeiboShareSDK.lastRequest.multiMessage.mediaObject).actionUrl);
    }

    @Test
    public void theAppIsSharedEvenWhenItsPictureCannotBeWritten() {
        // A folder holds the picture's name, so the picture can't be written.
        File picture = new File(Constant.APP_SHARE_DIR, "share.jpg");
        // Removes any picture left by an earlier test, because mkdirs below fails if a file of
        // that name is still there.
        picture.delete();
        // A folder now holds share.jpg's path, so writing the share picture fails, yet the WeChat
        // and Qzone shares below must still go out with the title.
        assertTrue(picture.mkdirs());
        Activity settings = settings();
        settings.findViewById(R.id.setting_share).performClick();
        tapInLatestDialog(R.id.setting_share_wechat);
        SendMessageToWX.Req wx = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneSession, wx.scene);
        assertEquals("海益宝", wx.message.title);
        settings.findViewById(R.id.setting_share).performClick();
        tapInLatestDialog(R.id.setting_share_qqz);
        assertEquals("qzone", Tencent.lastShareKind);
        assertEquals("海益宝", Tencent.lastShareParams.getString("title"));
        // Removes the folder so that later tests can write the picture again.
        picture.delete();
    }

    @Test
    public void feedbackIsSentAndEmptyTextIsRefused() {
        Activity settings = settings();
        settings.findViewById(R.id.setting_opin).performClick();
        // The feedback row only records an intent, so the feedback screen is built from that
        // intent.
        Activity opinion = Robolectric.buildActivity(SettingOpinActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        EditText text = (EditText) opinion.findViewById(R.id.setting_opin_edit);
        View send = opinion.findViewById(R.id.setting_opin_btn);
        // Text made only of spaces counts as empty, so the send button is not clickable.
        text.setText("   ");
        assertFalse(send.isClickable());
        // The server refuses it too, should it be sent.
        send.performClick();
        // Gives the request time to reach the server and its answer time to come back before the
        // toast is read.
        AppStart.settle(1000);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(opinion.isFinishing());

        text.setText("希望增加更多进口水果");
        assertTrue(send.isClickable());
        send.performClick();
        AppStart.settle(1000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(opinion.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionAndTheLoginState() {
        // WithServer's login sets the isLogin flag, which the assertion below checks before the
        // settings screen is opened.
        login();
        assertTrue((Boolean) ESharedPerferenceHelper.Get("isLogin", boolean.class));
        Activity settings = settings();
        View logout = settings.findViewById(R.id.setting_login_out);
        assertEquals(View.VISIBLE, logout.getVisibility());
        // A successful logout clears isLogin and the cookies, starts LoginActivity and finishes
        // the settings screen.
        logout.performClick();
        AppStart.settle(1000);
        assertFalse((Boolean) ESharedPerferenceHelper.Get("isLogin", boolean.class));
        assertNull(EApplication.getCookies());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
