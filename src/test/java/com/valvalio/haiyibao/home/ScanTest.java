/*
 * Runs ScanActivity without the server and checks where decoded codes lead. A QR code fed through
 * the camera preview opens the traceability result with the code text, and a digit string opens
 * the search list with it as barCode. Other text opens nothing, and a picture with no code, chosen
 * through the photo picker, shows a toast. setUp registers the in-memory media store and builds a
 * fresh, set-up ScanActivity before each test.
 */
package com.valvalio.haiyibao.home;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.zxing.QRCodeView;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.homeUI.PhotoPictureActivity;
import com.valvalio.haiyibao.ui.homeUI.ScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import static com.valvalio.haiyibao.home.HomeTabTest.map;
import static com.valvalio.haiyibao.home.HomeTabTest.opened;
import static com.valvalio.haiyibao.home.HomeTabTest.pageData;
import static com.valvalio.haiyibao.home.HomeTabTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Scanning: a camera frame or a picture from the photo picker, and where each kind of code leads. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private ScanActivity scan;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        scan = Robolectric.buildActivity(ScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)).setup().get();
    }

    private static BitMatrix qr(String text, int side) throws Exception {
        // Returns a side by side matrix whose true cells are the dark modules.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
    }

    /** A blank white PNG picture put in the media store. */
    private static String blankPicture() throws Exception {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, 300, 300);
        // Written into the app cache, so the path the picker returns points at a file that decodes
        // as an image.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blank.png");
        ImageIO.write(image, "png", file);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file.getPath());
        v.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        v.put(MediaStore.Images.Media.BUCKET_ID, "camera");
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return file.getPath();
    }

    @Test
    public void cameraFrameWithATraceabilityCodeOpensItsResult() throws Exception {
        QRCodeView view = (QRCodeView) scan.findViewById(R.id.zxingview);
        SurfaceView surface = null;
        // Finds the SurfaceView among the scanner's children; its holder callbacks are fired next.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof SurfaceView) {
                surface = (SurfaceView) view.getChildAt(i);
            }
        }
        // Robolectric creates no real surface, so surfaceCreated is called by hand on each
        // registered callback. The camera is then read from the view's private mCamera field.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        Field f = QRCodeView.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(view);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // the camera's frame: its Y plane shows the code, the chroma planes follow
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // The code's side is the smaller preview side, so it fits, drawn from the top left. Pixels
        // outside it are 255 and the chroma bytes stay 0: a 640 by 480 preview gives a 480 square
        // code in a 460800-byte frame.
        BitMatrix m = qr("SN20240518001", Math.min(size.width, size.height));
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (x < m.getWidth() && y < m.getHeight() && m.get(x, y) ? 0 : 255);
            }
        }
        // Delivers the frame as one preview callback; the settle gives decoding time before the
        // started screen is read.
        shadowOf(camera).invokePreviewCallback(frame);
        AppStart.settle(1000);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(".ui.homeUI.SearchTraceabilityResultActivity", next.getComponent().getShortClassName());
        assertEquals("SN20240518001", next.getStringExtra("originCode"));
    }

    @Test
    public void digitsOpenTheSearchListAndOtherCodesNothing() {
        // Thirteen digits open the search list with the code as barCode. pageData removes that
        // start, so the later null check covers only the URL and the empty string.
        scan.onScanQRCodeSuccess("6901234567892");
        assertEquals(map("barCode", "6901234567892"), pageData(scan));
        scan.onScanQRCodeSuccess("http://203.0.113.10/x");
        scan.onScanQRCodeSuccess("");
        assertNull(opened(scan));
    }

    @Test
    public void pictureWithoutCodeFromThePhotoPickerToasts() throws Exception {
        String blank = blankPicture();
        scan.findViewById(R.id.choose_qrcde_from_gallery).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(".ui.homeUI.PhotoPictureActivity", pick.getComponent().getShortClassName());
        // The picker is built from the intent the scan screen started, so its result can be handed
        // back matched to that same intent.
        Activity picker = Robolectric.buildActivity(PhotoPictureActivity.class, pick).setup().get();
        AppStart.settle(1000);
        // The blank picture is the only image in this test's store, so row 0 is that picture.
        row((RecyclerView) picker.findViewById(R.id.recyclerView_photo_picture), 0).findViewById(R.id.cb_check).performClick();
        picker.findViewById(R.id.tv_title_rightTextView).performClick();
        assertEquals(blank, shadowOf(picker).getResultIntent().getStringExtra("imagePath"));
        // Hands the picker's result to the scan screen as an activity result; decoding the picture
        // takes time, hence the longer settle.
        shadowOf(scan).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppStart.settle(2000);
        // The toast says no QR code was found, and no screen is started.
        assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
        assertNull(opened(scan));
    }
}
