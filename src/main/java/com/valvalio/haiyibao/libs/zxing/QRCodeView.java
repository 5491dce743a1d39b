/*
 * Hosts a SurfaceView for the camera preview with a ScanBoxView over it, and runs the scan as a
 * chain of one-shot preview callbacks. requestFrame registers a single callback and onPreviewFrame
 * hands that frame to processData on a new thread. The result comes back on the main looper, where
 * an empty result asks for the next frame and a text ends spotting and goes to the Delegate. The
 * flags mSurfaceReady, mPreviewing, mSpotting and mDecoding gate each step: the preview starts
 * once both the camera is open and the surface exists, in either order, and at most one frame is
 * decoded at a time.
 */
package com.valvalio.haiyibao.libs.zxing;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * Scanner view: shows the back camera's preview (android.hardware.Camera) with a scan box over it,
 * and while spotting hands preview frames to the subclass to decode, one at a time, off the main
 * thread. A decoded text goes to the Delegate and stops spotting; a frame without a code just asks
 * for the next one. If the camera cannot be opened the Delegate is told (once until stopCamera).
 */
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private final SurfaceView mPreview;
    /**
     * Starts hidden; only the ShowRect and HiddenRect methods change that. It only draws, and
     * processData always gets the whole frame, not the box.
     */
    private final ScanBoxView mScanBoxView;
    /**
     * Bound to the main looper so results from the decode threads are applied on the main thread,
     * not on the worker that produced them.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Delegate mDelegate;
    /**
     * Null when closed. onPreviewFrame compares the sending camera with it to drop frames from a
     * camera already released.
     */
    private Camera mCamera;
    /** Set when the camera would not open, so the Delegate hears it once until stopCamera. */
    private boolean mOpenFailed;
    /**
     * True between surfaceCreated and surfaceDestroyed; setPreviewDisplay needs a live surface.
     */
    private boolean mSurfaceReady;
    /**
     * True only after startPreview succeeded and while the surface lives; requestFrame needs it.
     */
    private boolean mPreviewing;
    /**
     * Cleared by stopSpot and when a code is found, and checked again when a result returns, so a
     * late result after stopSpot is dropped.
     */
    private boolean mSpotting;
    /**
     * Set while one frame is on a decode thread; it blocks requestFrame so decodes never overlap.
     */
    private boolean mDecoding;

    /**
     * onScanQRCodeSuccess is posted through mMainHandler, so it runs on the main thread; after it,
     * spotting stays off until startSpot is called again.
     */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    /**
     * The SurfaceView is added first, so the box view is drawn above it. Registering this view as
     * the holder callback is what sets and clears mSurfaceReady.
     */
    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(this);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(GONE);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Decodes one luminance frame (Y plane first, width x height); null when no code is found. */
    protected abstract String processData(byte[] data, int width, int height);

    /** Opens the back camera (once) and shows its preview. */
    public void startCamera() {
        // Returns at once when a camera is held, or after a failed open until stopCamera clears
        // mOpenFailed, so repeated calls neither reopen nor repeat the error.
        if (mCamera != null || mOpenFailed) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none. It throws RuntimeException when opening fails, which is handled the same way.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            mOpenFailed = true;
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous picture focus is set only when the camera offers it; otherwise its default
        // focus mode stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mCamera.setParameters(parameters);
        }
        // This turns only the shown preview; the frame bytes keep the camera's orientation, which
        // is why onPreviewFrame rotates them in portrait.
        mCamera.setDisplayOrientation(isPortrait() ? 90 : 0);
        // Does nothing yet if the surface is not created; surfaceCreated calls startPreview again
        // then.
        startPreview();
    }

    private void startPreview() {
        // startCamera and surfaceCreated both reach this, and whichever of them comes second
        // starts the preview; mPreviewing keeps it to one start.
        if (mCamera == null || !mSurfaceReady || mPreviewing) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mPreview.getHolder());
            mCamera.startPreview();
            mPreviewing = true;
            // Starts the first decode if spotting was requested before the preview ran.
            requestFrame();
        } catch (Exception e) {
            // A failure here also reports the open error, but leaves mOpenFailed unset and
            // mPreviewing false, so a later surfaceCreated tries again.
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    /** Stops spotting and releases the camera. */
    public void stopCamera() {
        // Spotting stops first, so a decode result still on its way is dropped when it returns.
        stopSpotAndHiddenRect();
        if (mCamera != null) {
            // The pending one-shot callback is cleared before release so no frame is delivered for
            // this camera.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        mPreviewing = false;
        // Resetting mOpenFailed lets the next startCamera try again and report a new failure.
        mOpenFailed = false;
    }

    /** Starts the camera if needed and begins decoding frames. */
    public void startSpot() {
        // Returns at once when the camera is already open.
        startCamera();
        mSpotting = true;
        // Does nothing if the preview is not running yet; startPreview requests the first frame
        // when it starts.
        requestFrame();
    }

    public void stopSpot() {
        // A decode already running still finishes; its result is dropped because mSpotting is
        // checked when it returns.
        mSpotting = false;
    }

    public void startSpotAndShowRect() {
        startSpot();
        mScanBoxView.setVisibility(VISIBLE);
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        mScanBoxView.setVisibility(GONE);
    }

    public void onDestroy() {
        stopCamera();
        // After this, no callback reaches the old delegate.
        mDelegate = null;
    }

    private void requestFrame() {
        // A one-shot registration yields at most one frame, and the next request comes only after
        // that frame's result is handled.
        if (mSpotting && mPreviewing && !mDecoding && mCamera != null) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Drops frames arriving after stopSpot, null buffers, and frames from a camera other than
        // the one held now.
        if (!mSpotting || data == null || camera != mCamera) {
            return;
        }
        // The preview size gives the frame's real layout: the camera's width and height, not the
        // display's.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width, height = size.height;
        final boolean portrait = isPortrait();
        // Set before the thread starts so no other frame is requested while this one is decoded.
        mDecoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // In portrait the Y plane is turned to match the displayed preview, and width and
                // height swap: a 640 x 480 frame is decoded as 480 wide and 640 high.
                final String result = portrait ? processData(rotate(data, width, height), height, width) : processData(data, width, height);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the main thread before the checks, so a later requestFrame is
                        // allowed whichever branch runs.
                        mDecoding = false;
                        if (!mSpotting) {
                            return;
                        }
                        // Null or empty text means no code in this frame, so the next one is
                        // requested. A text stops spotting before the delegate hears it, so no
                        // more frames are requested for it.
                        if (TextUtils.isEmpty(result)) {
                            requestFrame();
                        } else {
                            stopSpot();
                            if (mDelegate != null) {
                                mDelegate.onScanQRCodeSuccess(result);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /** Turns the Y plane a quarter clockwise, as the preview is shown in portrait. */
    private static byte[] rotate(byte[] data, int width, int height) {
        // Only width x height bytes are written, the Y plane; chroma bytes after it in the frame
        // are left out, and decoding uses luminance only.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Source pixel (x, y) goes to row x, column height - 1 - y of an image height
                // pixels wide. With width 4 and height 2, (0, 0) lands at index 1, the top-right,
                // and (3, 1) at index 6, the bottom-left: a clockwise quarter turn.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        return rotated;
    }

    private boolean isPortrait() {
        // Read on every frame, while the display rotation is set only in startCamera.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface may appear before or after startCamera; calling startPreview here covers an
        // already open camera.
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the preview but keeps the camera; when the surface returns, surfaceCreated
        // restarts the preview and requests a frame if spotting.
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
        mPreviewing = false;
    }

    /** Dims the preview outside a centred square and marks the square's corners. */
    private static class ScanBoxView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect mBox = new Rect();

        ScanBoxView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The side is two thirds of the shorter view side, centred across, with a third of the
            // spare height above it. For 1080 x 1920: side 720, left 180, top 400.
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2, top = (getHeight() - side) / 3;
            mBox.set(left, top, left + side, top + side);
            mPaint.setStyle(Paint.Style.FILL);
            // Translucent black for the four bands around the box: above, left, right and below.
            mPaint.setColor(0x60000000);
            canvas.drawRect(0, 0, getWidth(), mBox.top, mPaint);
            canvas.drawRect(0, mBox.top, mBox.left, mBox.bottom, mPaint);
            canvas.drawRect(mBox.right, mBox.top, getWidth(), mBox.bottom, mPaint);
            canvas.drawRect(0, mBox.bottom, getWidth(), getHeight(), mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(mBox, mPaint);
            // Each corner gets two green strokes a tenth of the side long, 72 px for a side of
            // 720. drawLines reads four floats per segment, eight segments in all.
            int corner = side / 10;
            mPaint.setStrokeWidth(6);
            mPaint.setColor(Color.GREEN);
            float[] lines = {
                    mBox.left, mBox.top, mBox.left + corner, mBox.top, mBox.left, mBox.top, mBox.left, mBox.top + corner,
                    mBox.right, mBox.top, mBox.right - corner, mBox.top, mBox.right, mBox.top, mBox.right, mBox.top + corner,
                    mBox.left, mBox.bottom, mBox.left + corner, mBox.bottom, mBox.left, mBox.bottom, mBox.left, mBox.bottom - corner,
                    mBox.right, mBox.bottom, mBox.right - corner, mBox.bottom, mBox.right, mBox.bottom, mBox.right, mBox.bottom - corner};
            canvas.drawLines(lines, mPaint);
        }
    }
}
