/*
 * Receives each location fix from a Baidu client it is registered with and writes one info log
 * line for it; it stores and returns nothing.
 */
package com.valvalio.haiyibao.util.service;

import ai.eve.util.ELog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Logs each location fix: type, time, coordinates and accuracy radius.
 */
public class MyLocationListener implements BDLocationListener {
    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix is skipped without logging.
        if (location == null) {
            return;
        }
        ELog.I("location", "type " + location.getLocType() + " at " + location.getTime() + ": "
                + location.getLatitude() + "," + location.getLongitude() + " radius " + location.getRadius());
    }
}
