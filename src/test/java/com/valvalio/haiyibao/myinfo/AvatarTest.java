/*
 * Tests the avatar change on the my tab against the test server. pickPicture taps the avatar and
 * chooses the chooser's second item. It then answers the gallery request with an 80×80 JPEG file
 * and waits for the upload. Each test checks the toast, the photo directory and the URI last given
 * to the avatar view. The MyTab rule opens the tab, and the @Before step empties the photo
 * directory so the file count starts from zero.
 */
package com.valvalio.haiyibao.myinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import ai.eve.EApplication;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.LoginActivity;
import com.valvalio.haiyibao.util.Constant;
import com.valvalio.haiyibao.util.Util_File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the avatar on the my tab: chooser, picked image, upload, shown and kept; and its failure. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest extends WithServer {
    @Rule
    public final MyInfoRun.MyTab myTab = new MyInfoRun.MyTab();

    @Before
    public void noPhotos() {
        // Without this, a file left by an earlier test would break the one-kept-file assertion.
        Util_File.deleteFile(Constant.PHOTO_DIR);
    }

    /** Taps the avatar, picks the gallery in the chooser and answers it with a picture. */
    private static void pickPicture(Activity main) throws Exception {
        main.findViewById(R.id.ivMyInfoIcon).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The assert confirms that item 1 is the gallery entry before the click picks it by
        // position.
        assertEquals("从相册选择", chooser.getListView().getAdapter().getItem(1));
        shadowOf(chooser).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The pick must target the external image store; the test answers this same started
        // intent.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        File picture = File.createTempFile("picked", ".jpg");
        // A solid-colour bitmap compressed to JPEG gives the temp file real, decodable image
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult delivers the file URI to the activity's result callback, matched to the
        // request of the started intent.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits for the upload and the image load before the caller asserts.
        AppStart.settle(2000);
    }

    @Test
    public void aPickedPictureIsUploadedShownAndKept() throws Exception {
        Activity main = myTab.loggedIn(server);
        pickPicture(main);
        assertEquals("我的图像修改成功", ShadowToast.getTextOfLatestToast());
        String[] kept = Constant.PHOTO_DIR.list();
        assertEquals(1, kept.length);
        // The kept name must be avatar, then word characters, then .png, whatever the picked file
        // was called.
        assertTrue(kept[0], kept[0].matches("avatar\\w+\\.png"));
        String shown = MyInfoRun.shownImage(main.findViewById(R.id.ivMyInfoIcon));
        assertTrue(shown, shown.contains("file://" + Constant.PHOTO_DIR + "/" + kept[0]));

        // The server keeps it too: without the local copy a pull-down shows it from the server.
        Util_File.deleteFile(Constant.PHOTO_DIR);
        // A downward drag from y 100 to y 600 pulls the scroll layout to refresh, which reloads
        // the user info from the server.
        drag(main.findViewById(R.id.myInfoRefreshScrollViewLayout), 100, 600);
        AppStart.settle(1500);
        shown = MyInfoRun.shownImage(main.findViewById(R.id.ivMyInfoIcon));
        assertTrue(shown, shown.contains(server.baseUrl() + "/img/" + kept[0]));
    }

    @Test
    public void aRefusedUploadRestoresTheDefaultWithItsToast() throws Exception {
        // Logging in first and then clearing cookies leaves the app acting as logged in while the
        // server refuses the upload.
        Activity main = myTab.loggedIn(server);
        // The session is gone (as after a server restart): the avatar change is refused.
        EApplication.clearCookies();
        pickPicture(main);
        assertEquals("我的图像修改失败", ShadowToast.getTextOfLatestToast());
        String shown = MyInfoRun.shownImage(main.findViewById(R.id.ivMyInfoIcon));
        // The avatar falls back to a resource URI in the app's package, not a file or a server
        // URL.
        assertTrue(shown, shown.contains("res://com.valvalio.haiyibao/2130837979"));
        // Passes when the directory is missing or empty: nothing is kept after the refusal.
        assertFalse(Constant.PHOTO_DIR.exists() && Constant.PHOTO_DIR.list().length > 0);
        // The refused session also sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
