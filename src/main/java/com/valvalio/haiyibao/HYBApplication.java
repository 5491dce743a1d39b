/*
 * Application subclass that runs one-time startup for the whole process. MultiDex is installed
 * while the base context is attached. onCreate then starts the customer-service client, sets the
 * remote and local URLs, the logging flag and the cache file held by EApplication, and publishes
 * itself to Util_Toast. It also initializes Fresco, which the SimpleDraweeView image rows rely on,
 * and JPush, and builds the location service and a location client with its listener.
 */
package com.valvalio.haiyibao;

import ai.eve.EApplication;

import android.content.Context;
import android.os.Vibrator;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.valvalio.haiyibao.util.Constant;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.service.LocationService;
import com.valvalio.haiyibao.util.service.MyLocationListener;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.v5kf.client.lib.V5ClientAgent;
import com.v5kf.client.lib.callback.V5InitCallback;

public class HYBApplication extends EApplication {
    /**
     * Public so that other code can reach the location service through the application object.
     */
    public LocationService locationService;
    private Vibrator mVibrator;
    private LocationClient mLocationClient ;
    public BDLocationListener myListener = new MyLocationListener();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, after super, so that classes in secondary dex files can load before
        // onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        V5ClientAgent.init(this, new V5InitCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(String s) {

            }
        });
        remoteURL = BuildConfig.REMOTE_URL;
        localURL = "json";
        OPEN_LOG = true;
        // Screens such as ShareWeiboActivity read the application's context from Util_Toast.
        Util_Toast.mContext = this;
        Fresco.initialize(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        mCacheFile = Constant.CACHE_FILE;
        locationService = new LocationService(getApplicationContext());
        mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
    }


}
