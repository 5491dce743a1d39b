/*
 * Hosts the app's five bottom tabs in a FragmentTabHost, each built from a matching label and icon
 * entry and backed by its own fragment class. On creation it also starts push, asks for runtime
 * permissions through Util_Permission, and starts a location run that a delayed Handler message
 * stops three seconds later. Results from the image controller and from web-page file choosers
 * arrive in onActivityResult, which hands picked or captured files to the static upload callbacks
 * held by BaseWebViewFragment. Leaving the screen takes two back presses within two seconds.
 */
package com.valvalio.haiyibao.ui;

import ai.eve.util.ELog;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.valvalio.haiyibao.HYBApplication;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.ui.baseUI.BaseActivity;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewFragment;
import com.valvalio.haiyibao.ui.mainFragment.FindFragment;
import com.valvalio.haiyibao.ui.mainFragment.HomeFragment;
import com.valvalio.haiyibao.ui.mainFragment.MyInfoFragment;
import com.valvalio.haiyibao.ui.mainFragment.ShoppingFragment;
import com.valvalio.haiyibao.ui.mainFragment.X15Fragment;
import com.valvalio.haiyibao.util.ImageCameraController;
import com.valvalio.haiyibao.util.Util_Bitmap;
import com.valvalio.haiyibao.util.Util_Permission;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.event.MyInfoEvent;
import com.valvalio.haiyibao.util.service.LocationService;
import com.valvalio.haiyibao.util.service.MyLocationListener;
import com.valvalio.haiyibao.widget.FragmentTabHost;

import de.greenrobot.event.EventBus;

import java.io.File;

public class MainTabActivity extends BaseActivity implements View.OnClickListener, TabHost.OnTabChangeListener,
                                                            ImageCameraController.Callback, Util_Permission.PermissionGrant{
    /**
     * Window, in milliseconds, within which a second back press closes the screen instead of
     * showing the reminder toast.
     */
    private static final long DIFF_DEFAULT_BACK_TIME = 2000;
    /** 用于记录用户上次点击返回键时间  */
    private long mBackTime = -1;
    private FragmentTabHost tabHost;
    /**
     * The labels also serve as tab tags and are read by index together with icons. Both arrays
     * must keep the same order and length as the five addTab calls.
     */
    private final String[] tabTexts = {"首页",  "X15活动", "发现", "购物车", "我的"};
    private LocationService locationService;
    private final int[] icons = {R.drawable.selector_tab_home,R.drawable.selector_tab_x15, R.drawable.selector_tab_find,
            R.drawable.selector_tab_shopping, R.drawable.selector_tab_myinfo};
    private Fragment[] fragments = new Fragment[5];
    /**
     * Static, so other classes can reach the camera controller. initViews replaces it each time
     * this activity is created, and onActivityResult passes every result to it.
     */
    public static ImageCameraController mController;
    /**
     * Registered with the application's shared LocationService in startLBS and removed again in
     * destroyLBS.
     */
    private MyLocationListener mListener = new MyLocationListener();
    /**
     * The intent carries no "from" extra, so startLBS reads type 0 and uses the default location
     * option.
     */
    public static void startMainTabActivity(Context context) {
        Intent intent = new Intent(context, MainTabActivity.class);
        context.startActivity(intent);
    }

    /**
     * The field handler is initialised before onCreate runs, so startLBS can post to it.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        setOnclick();
        // BaseActivity.onCreate turns swipe-back on; it is turned off again here so the root
        // screen cannot be swiped away.
        setSwipeBackEnable(false);
        JPushInterface.init(getApplicationContext());
        // Grant results come back through onRequestPermissionsResult, which passes them to
        // Util_Permission and from there to onPermissionGranted.
        Util_Permission.requestMultiPermissions(this, this);
        startLBS();
    }

    private void setOnclick() {
        tabHost.setOnTabChangedListener(this);
    }

    private void initViews() {
        tabHost = (FragmentTabHost) this.findViewById(android.R.id.tabhost);
        // setup must run before any addTab call; each tab's fragment is placed in the
        // R.id.fl_main_content container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.fl_main_content);
        LayoutInflater inflater = LayoutInflater.from(this);
        tabHost.addTab(tabHost.newTabSpec(tabTexts[0]).setIndicator(getTabItemView(inflater, 0)), HomeFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(tabTexts[1]).setIndicator(getTabItemView(inflater, 1)), X15Fragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(tabTexts[2]).setIndicator(getTabItemView(inflater, 2)), FindFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(tabTexts[3]).setIndicator(getTabItemView(inflater, 3)), ShoppingFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(tabTexts[4]).setIndicator(getTabItemView(inflater, 4)), MyInfoFragment.class, null);
        // This activity is passed twice, once as the ImageCameraController.Callback that callBack
        // implements.
        mController = new ImageCameraController(this, this);
    }

    /**
     * Inflates one indicator view per tab. Index i picks both the label and the icon selector, so
     * it must lie between 0 and 4.
     */
    private View getTabItemView(LayoutInflater inflater, int i) {
        View view = inflater.inflate(R.layout.tab_item, null);
        final ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        final TextView tv_name = (TextView) view.findViewById(R.id.tv_team_name);
        tv_name.setText(tabTexts[i]);
        iv_icon.setBackgroundResource(icons[i]);
        return view;
    }

    /**
     * The "from" extra picks the location option. 0, which is also the value when the extra is
     * absent, uses the default client option; 1 uses getOption; any other value starts with
     * whatever option the service already holds. After start, message 0 is queued 3000 ms ahead,
     * which limits the run to three seconds.
     */
    private void startLBS()
    {
        locationService = ((HYBApplication) getApplication()).locationService;
        locationService.registerListener(mListener);
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Counterpart of startLBS; it runs when the delayed message fires and again from onDestroy.
     */
    private void destroyLBS()
    {
        locationService.unregisterListener(mListener);
        locationService.stop();
    }

    /**
     * Only message 0 is acted on; it ends the location run that startLBS queued.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0) {
                destroyLBS();
            }
        }
    };
    @Override protected void onDestroy() {
        super.onDestroy();
        destroyLBS();
        // Clearing all pending messages keeps the delayed stop from running after the activity is
        // gone.
        if ( handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Replaces BaseActivity's swipe-to-finish back handling. Example: a press at t=10000 gives
     * 10000-(-1) ≥ 2000, so it stores 10000 and shows the toast. A press at t=11500 differs by
     * 1500 and finishes. A press at t=12500 would instead start the cycle again with a new toast.
     */
    @Override public void onBackPressed() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - mBackTime >= DIFF_DEFAULT_BACK_TIME) {
            mBackTime = nowTime;
            Util_Toast.ShowShortMsg(this, "再按一次退出海益宝");
        } else {
            finish();
        }

    }

    @Override public void onClick(View v) {}

    @Override public void onTabChanged(String tabId) {

    }

    /**
     * Every result is first offered to the image controller. Only REQUEST_UPLOAD_FILE_CODE is then
     * handled here, by answering whichever BaseWebViewFragment chooser callback is waiting.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mController.onActivityResult(requestCode, resultCode, data);
        Uri result = null;
        if (requestCode == BaseWebViewFragment.REQUEST_UPLOAD_FILE_CODE) {
            // On cancel or failure, each waiting callback receives null and is cleared, so the web
            // page's pending file request is answered and not left open.
            if (resultCode != RESULT_OK) {
                if (BaseWebViewFragment.mUploadFiles != null) {
                    BaseWebViewFragment.mUploadFiles.onReceiveValue(null);
                    BaseWebViewFragment.mUploadFiles = null;
                }
                if (BaseWebViewFragment.mUploadFile != null) {
                    BaseWebViewFragment.mUploadFile.onReceiveValue(null);
                    BaseWebViewFragment.mUploadFile = null;
                }
                return;
            }
            // Multi-file callback. When no intent comes back, the camera output at mCameraFilePath
            // is used if it exists. Otherwise each ClipData item (API 16 and up) gives one Uri.
            if (null != BaseWebViewFragment.mUploadFiles) {
                Uri[] results = null;
                if (data == null) {
                    File cameraFile = new File(BaseWebViewFragment.mCameraFilePath);
                    if (cameraFile.exists()) {
                        results = new Uri[]{Uri.fromFile(cameraFile)};
                        // Asks the media scanner to index the new photo so it shows up in
                        // galleries.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(cameraFile)));
                    }
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        clipData = data.getClipData();
                    }
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // A non-null data string replaces any ClipData list with one Uri. For example,
                    // three clip items plus a data string give a single result.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
                // results can still be null, for example when no intent came back and the camera
                // file is missing. The page then receives null.
                BaseWebViewFragment.mUploadFiles.onReceiveValue(results);
                BaseWebViewFragment.mUploadFiles = null;
            }
            // Single-file callback. A returned Uri is turned into a file Uri through
            // Util_Bitmap.getRealFilePath, and the camera file is the fallback when nothing came
            // back.
            if (null != BaseWebViewFragment.mUploadFile) {
                if (data != null) {
                    result = data.getData();
                }

                if (result != null) {
                    File fileTemp = new File(Util_Bitmap.getRealFilePath(this, result));
                    result = Uri.fromFile(fileTemp);
                }
                if (result == null) {
                    File cameraFile = new File(BaseWebViewFragment.mCameraFilePath);
                    if (cameraFile.exists()) {
                        result = Uri.fromFile(cameraFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    }
                }
                // Failures while delivering the value are logged and not rethrown.
                try {
                    if (null != BaseWebViewFragment.mUploadFile) {
                        BaseWebViewFragment.mUploadFile.onReceiveValue(result);
                        BaseWebViewFragment.mUploadFile = null;
                    }
                } catch (Exception e) {
                    ELog.E(TAG, e);
                }
            }
            return;
        }

    }

    /**
     * Receives images from ImageCameraController. A null bitmap is dropped; otherwise only the
     * bitmap, not the path, is posted on the EventBus as a MyInfoEvent.
     */
    public void callBack(final String filepath, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        EventBus.getDefault().post(new MyInfoEvent(bitmap));
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Util_Permission.requestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Called by Util_Permission with the granted request code. Codes 0 to 8 each show a toast
     * naming their permission; any other code does nothing.
     */
    @Override public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case 0:
                Toast.makeText(this, "Result Permission Grant CODE_RECORD_AUDIO", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this, "Result Permission Grant CODE_GET_ACCOUNTS", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "Result Permission Grant CODE_READ_PHONE_STATE", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, "Result Permission Grant CODE_CALL_PHONE", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(this, "Result Permission Grant CODE_CAMERA", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(this, "Result Permission Grant CODE_ACCESS_FINE_LOCATION", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(this, "Result Permission Grant CODE_ACCESS_COARSE_LOCATION", Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(this, "Result Permission Grant CODE_READ_EXTERNAL_STORAGE", Toast.LENGTH_SHORT).show();
                break;
            case 8:
                Toast.makeText(this, "Result Permission Grant CODE_WRITE_EXTERNAL_STORAGE", Toast.LENGTH_SHORT).show();
                break;
        }

    }

}
