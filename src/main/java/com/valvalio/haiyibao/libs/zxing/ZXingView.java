/*
 * Supplies QRCodeView's processData with zxing: the luminance bytes are wrapped over the whole
 * frame, binarized with HybridBinarizer and read by one MultiFormatReader kept for the view's
 * life, and a frame without a code gives null.
 */
package com.valvalio.haiyibao.libs.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scanner view that decodes the camera frames with zxing (QR codes and bar codes).
 */
public class ZXingView extends QRCodeView {
    private final MultiFormatReader mReader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        try {
            // The crop is the full frame from (0, 0), so only the first width x height bytes are
            // read; the Y-only rotated array fits as well.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // reset runs after each attempt, found or not, so one frame's state does not carry
            // into the next.
            mReader.reset();
        }
    }
}
