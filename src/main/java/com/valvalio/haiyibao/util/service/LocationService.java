package com.valvalio.haiyibao.util.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One Baidu LocationClient for the app: listeners, the default or the current option, start and
 * stop (both safe to call twice).
 */
public class LocationService {
    private final LocationClient client;
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        client = new LocationClient(context);
        // The default option is in place before the first start.
        client.setLocOption(getDefaultLocationClientOption());
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /**
     * Takes effect at the next start; a running client is stopped first. Null is ignored.
     */
    public void setLocationOption(LocationClientOption option) {
        if (option != null) {
            // Stopping first means the new option applies only once start() is called again; the
            // client is not restarted here.
            stop();
            client.setLocOption(option);
        }
    }

    /**
     * High accuracy with GPS, Baidu coordinates and the address, one fix per start.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and cached. Every caller gets the same object, so changing it changes later
        // starts too.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // Baidu's own latitude/longitude coordinates, not WGS84.
            defaultOption.setCoorType("bd09ll");
            defaultOption.setIsNeedAddress(true);
            defaultOption.setOpenGps(true);
        }
        return defaultOption;
    }

    /**
     * The option in use now.
     */
    public LocationClientOption getOption() {
        // Differs from the default after setLocationOption.
        return client.getLocOption();
    }

    public void start() {
        // Guarded so that repeated start and stop calls do nothing.
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
