package com.valvalio.haiyibao.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.valvalio.haiyibao.ui.homeUI.DomesticFreshActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a photo with the camera or picks one from the gallery for the given activity, which must
 * pass its onActivityResult here; the decoded image goes to the Callback. takePhotoToSearch
 * opens the goods list as a photo search once the picture is taken.
 */
public class ImageCameraController {
    /**
     * The host activity passes all of its results here, and these are matched only by these codes,
     * so its own request codes must differ from them.
     */
    private static final int REQUEST_CAMERA = 2001;
    private static final int REQUEST_GALLERY = 2002;
    private static final int REQUEST_SEARCH = 2003;
    /**
     * Longest side of the decoded bitmap, in pixels.
     */
    private static final int MAX_SIDE = 1024;
    /**
     * The camera writes here; a fixed path, because the instance that gets the result may not be
     * the one that started the camera.
     */
    private static final File CAMERA_FILE = new File(Constant.CACHE_FILE, "camera.jpg");

    private final Activity mActivity;
    private Callback mCallback;

    /**
     * filepath may be null for a gallery pick with no file on disk, and bitmap is null when the
     * image cannot be decoded.
     */
    public interface Callback {
        void callBack(String filepath, Bitmap bitmap);
    }

    public ImageCameraController(Activity activity, Callback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    /**
     * With no callback, camera and gallery results are dropped; only takePhotoToSearch has an
     * effect.
     */
    public ImageCameraController(Activity activity) {
        mActivity = activity;
    }

    /**
     * Lets the user choose between the camera and the gallery.
     */
    public void showDialog() {
        new AlertDialog.Builder(mActivity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            startCamera(REQUEST_CAMERA);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            mActivity.startActivityForResult(intent, REQUEST_GALLERY);
                        }
                    }
                })
                .show();
    }

    public void takePhotoToSearch() {
        startCamera(REQUEST_SEARCH);
    }

    private void startCamera(int requestCode) {
        // Makes sure the cache directory exists for the camera app to write into.
        CAMERA_FILE.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image into CAMERA_FILE instead of returning it in data, so
        // the result is read from the file. Each photo overwrites the last one.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(CAMERA_FILE));
        mActivity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or pick never reaches the callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SEARCH) {
            // The search photo is not decoded or passed to the callback. DomesticFreshActivity
            // receives only the flag.
            Intent intent = new Intent(mActivity, DomesticFreshActivity.class);
            intent.putExtra("isTakePhotoForSearch", true);
            mActivity.startActivity(intent);
        } else if (requestCode == REQUEST_CAMERA) {
            callBack(Uri.fromFile(CAMERA_FILE), CAMERA_FILE.getAbsolutePath());
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            callBack(data.getData(), Util_Bitmap.getRealFilePath(mActivity, data.getData()));
        }
    }

    private void callBack(Uri uri, String path) {
        if (mCallback != null) {
            mCallback.callBack(path, decode(uri));
        }
    }

    /**
     * Decodes the image, halving its size until the longest side fits MAX_SIDE; null if it
     * cannot be read.
     */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass reads only the width and height and returns no bitmap.
            decodeStream(uri, options);
            options.inSampleSize = 1;
            // For example, 4000x3000 gives 4000 at 1, 2000 at 2 and 1000 at 4, so it decodes at
            // inSampleSize 4, about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // Opens a new stream, because the first pass already consumed its own.
            return decodeStream(uri, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decodeStream(Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
        InputStream in = mActivity.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
