/*
 * Reads a picture file into ARGB pixels, subsampled so its longer side is at most MAX_SIDE, and
 * wraps them as a zxing luminance source. It then tries every format MultiFormatReader knows,
 * first with a local-threshold binarizer and then with a global-histogram one, and returns the
 * decoded text or null.
 */
package com.valvalio.haiyibao.libs.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes a QR code (or bar code) found in a picture file with zxing. Blocks; call it off the
 * main thread.
 */
public class QRCodeDecoder {
    /**
     * Largest longer side allowed after subsampling; bigger pictures are halved until they fit,
     * which keeps the pixel array small.
     */
    private static final int MAX_SIDE = 800;

    /** Returns the code's text, or null when the file is not a picture or holds no code. */
    public static String syncDecodeQRCode(String picturePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels; the sample
        // size is chosen from them.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits, so it is always a power of two. A
        // 3000 x 2000 picture gives 3000, then 1500, then 750, so inSampleSize ends at 4 and the
        // bitmap is about 750 x 500. When the bounds could not be read the sizes are not positive
        // and the loop does not run.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
        // The second decode gives null for a missing file or one that is not a picture, which the
        // caller sees as no code.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes zxing search longer for a code, at the cost of time.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            // HybridBinarizer thresholds block by block. When it finds nothing, the same source is
            // tried once more with GlobalHistogramBinarizer, which uses one threshold for the
            // whole image, and only a second failure yields null.
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            try {
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
            } catch (ReaderException e2) {
                return null;
            }
        }
    }
}
