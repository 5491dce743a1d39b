/*
 * Fills the in-memory media store with three images and opens the photo picker. It checks the
 * confirm button, that all three images load and the cursor is closed, that checking a second
 * image unchecks the first, and that confirming finishes with the checked image's path. The class
 * does not extend WithServer, so it builds the activity directly from an explicit intent.
 */
package com.valvalio.haiyibao.home;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.homeUI.PhotoPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.valvalio.haiyibao.home.HomeTabTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker: the media store's images newest first, one checked, its path returned. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    @Test
    public void picksOneImageNewestFirstAndReturnsItsPath() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        String[] paths = {"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/Pictures/c.png"};
        for (int i = 0; i < paths.length; i++) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, paths[i]);
            // Taken dates are 0, 9000 and 2000 ms for a, b and c, so newest first is b, c, a.
            v.put(MediaStore.Images.Media.DATE_TAKEN, 1000L * (i == 1 ? 9 : i));
            // The bucket is the image's folder: /sdcard/DCIM for a and b, /sdcard/Pictures for c.
            v.put(MediaStore.Images.Media.BUCKET_ID, paths[i].substring(0, paths[i].lastIndexOf('/')));
            v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "album");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
        Activity a = Robolectric.buildActivity(PhotoPictureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoPictureActivity.class)).setup().get();
        AppStart.settle(1000);
        TextView ok = (TextView) a.findViewById(R.id.tv_title_rightTextView);
        assertEquals("确定", ok.getText().toString());
        assertEquals(a.getResources().getColor(R.color.blue), ok.getCurrentTextColor());

        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recyclerView_photo_picture);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The picker must close the query's cursor once it has read it.
        assertTrue(MediaStoreProvider.lastCursor.isClosed());
        row(grid, 0).findViewById(R.id.cb_check).performClick();
        // Only one image can be checked, so checking row 2 unchecks row 0.
        row(grid, 2).findViewById(R.id.cb_check).performClick();
        assertFalse(((CheckBox) row(grid, 0).findViewById(R.id.cb_check)).isChecked());
        assertTrue(((CheckBox) row(grid, 2).findViewById(R.id.cb_check)).isChecked());
        ok.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // b (taken last) first, then c, then a
        assertEquals("/sdcard/DCIM/a.jpg", shadowOf(a).getResultIntent().getStringExtra(PhotoPictureActivity.RESULT_DATA));
    }
}
