package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK's fix (not served by any registry), made by LocationClient
 * from an Android Location: WGS84 latitude/longitude, accuracy radius in metres, fix time
 * "yyyy-MM-dd HH:mm:ss", and a type code (61 from GPS, 161 from the network, 62 when there is no fix).
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String time;
    private final int locType;

    BDLocation(Location fix) {
        latitude = fix == null ? 0 : fix.getLatitude();
        longitude = fix == null ? 0 : fix.getLongitude();
        radius = fix == null ? 0 : fix.getAccuracy();
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(fix == null ? System.currentTimeMillis() : fix.getTime()));
        locType = fix == null ? TypeCriteriaException
                : "gps".equals(fix.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }
}
