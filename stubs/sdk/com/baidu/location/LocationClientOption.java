package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options (not served by any registry). LocationClient
 * honours scanSpan (repeat period in ms, repeating when 1000 or more). The rest is kept only: the
 * client reads every enabled Android provider, gives WGS84 coordinates and looks up no address.
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    LocationMode mode = LocationMode.Hight_Accuracy;
    /**
     * Kept only. The real Baidu client converts its coordinates to this system, while this stub
     * always gives WGS84.
     */
    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress;
    boolean openGps;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
