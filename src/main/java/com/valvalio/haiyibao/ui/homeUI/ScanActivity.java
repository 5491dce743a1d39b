/*
 * Full-screen QR/barcode scanner that routes a decoded string to one of two screens. The scanning
 * view reports through the QRCodeView.Delegate callbacks. onScanQRCodeSuccess sends strings
 * starting with "SN" to SearchTraceabilityResultActivity, sends strings accepted by
 * Util_Common.IsNumber to a local HTML list page, and restarts spotting on an empty result. The
 * gallery button pauses spotting and opens PhotoPictureActivity. The path that screen returns is
 * decoded in an AsyncTask whose result feeds the same onScanQRCodeSuccess. Spotting starts in
 * onStart and onResume, and the camera stops in onStop.
 */
package com.valvalio.haiyibao.ui.homeUI;

import ai.eve.util.ELog;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.zxing.QRCodeDecoder;
import com.valvalio.haiyibao.libs.zxing.QRCodeView;
import com.valvalio.haiyibao.libs.zxing.ZXingView;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.ui.baseUI.BaseActivity;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.util.Util_Common;
import com.valvalio.haiyibao.util.Util_Toast;

import java.util.HashMap;

/**扫一扫
 */
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {
    private static final String TAG = ScanActivity.class.getSimpleName();
    private RelativeLayout rl_main_scan;
    private QRCodeView mQRCodeView;
    private RelativeLayout main_top_relativeLayout;
    private ImageView iv_title_leftImage;
    private TextView choose_qrcde_from_gallery;
    /**
     * Tags the PhotoPictureActivity request, so onActivityResult acts only on that result.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * Static, so it outlives the activity instance; onDestroy cancels a running decode, so its
     * result never reaches a destroyed screen, and drops the reference.
     */
    private static AsyncTask<Void, Void, String> asyTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        rl_main_scan = (RelativeLayout)findViewById(R.id.rl_main_scan);
        mQRCodeView = (ZXingView)findViewById(R.id.zxingview);
        main_top_relativeLayout = (RelativeLayout)findViewById(R.id.main_top_relativeLayout);
        iv_title_leftImage = (ImageView)findViewById(R.id.iv_scan_title_leftImage);
        choose_qrcde_from_gallery = (TextView)findViewById(R.id.choose_qrcde_from_gallery);
        // Alpha 80 out of the 0 to 255 range keeps the button background mostly see-through over
        // the camera preview.
        choose_qrcde_from_gallery.getBackground().setAlpha(80);
        // Decode results and camera-open failures arrive at this activity's Delegate methods.
        mQRCodeView.setDelegate(this);

        choose_qrcde_from_gallery.setOnClickListener(this);
        iv_title_leftImage.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        // Spotting is started on every start and on every resume, matching the camera stop in
        // onStop.
        mQRCodeView.startSpotAndShowRect();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        mQRCodeView.startSpotAndShowRect();
        super.onResume();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanning view, then cancels any gallery decode still running, so its
        // onPostExecute cannot reach this destroyed screen.
        mQRCodeView.onDestroy();
        if (asyTask != null) {
            asyTask.cancel(true);
            asyTask = null;
        }
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms buzz gives feedback for every decode result, including an empty one.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate();
        if (!TextUtils.isEmpty(result)) {
            // e.g. "SN0001" opens the traceability result screen with the whole string as
            // originCode.
            if (result.startsWith("SN")) {
                Intent intent = new Intent(ScanActivity.this, SearchTraceabilityResultActivity.class);
                intent.putExtra("originCode", result);
                startActivity(intent);
            } else if (Util_Common.IsNumber(result)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("barCode", result);
                JSDataBean jsDataBean = new JSDataBean();
                jsDataBean.setHashMap(map);
                BaseWebViewActivity.startWebViewActivity(this, "file:///android_asset/html_new/search/list.html", jsDataBean);
            }
        } else {
            // An empty decode resumes spotting so the user can scan again.
            mQRCodeView.startSpotAndShowRect();
        }

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // The scanning view is hidden and a toast asks the user to allow the camera in settings.
        mQRCodeView.setVisibility(View.GONE);
        Util_Toast.ShowLongMsg(this, "打开相机出错，请在设置中打开相机");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan_title_leftImage:
                onBackPressed();
                break;
            case R.id.choose_qrcde_from_gallery:

                // Spotting pauses while the gallery is open; onActivityResult resumes it whatever
                // the outcome.
                mQRCodeView.stopSpotAndHiddenRect();
                Intent intent = new Intent(ScanActivity.this, PhotoPictureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumed before checking the result, so a cancelled pick also returns to live scanning.
        mQRCodeView.startSpotAndShowRect();
        /**
         * 处理相册数据
         */
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            //执行耗时操作
            final String finalPicturePath = data.getStringExtra(PhotoPictureActivity.RESULT_DATA);
            ELog.E("finalPicturePath", finalPicturePath);
            // Kept in the static field so that onDestroy can cancel it.
            asyTask = new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    // Decoding an image file is slow, so it runs off the main thread.
                    return QRCodeDecoder.syncDecodeQRCode(finalPicturePath);
                }

                @Override
                protected void onPostExecute(String result) {
                    // An empty decode shows a short "no QR code found" toast; otherwise the text
                    // takes the same routing as a live scan.
                    if (TextUtils.isEmpty(result)) {
                        Util_Toast.ShowShortMsg(ScanActivity.this, "未发现二维码");
                    } else {
                        ScanActivity.this.onScanQRCodeSuccess(result);
                    }
                }
            };
            asyTask.execute();

        }
    }
}
