package com.v5kf.client.lib;

import android.util.Log;

/** Stand-in for the V5kf chat SDK's logger (not served by any registry): android.util.Log while the config's showLog is on. */
public class Logger {
    public static void i(String tag, String msg) {
        if (V5ClientConfig.showLog) {
            Log.i(tag, msg);
        }
    }
}
