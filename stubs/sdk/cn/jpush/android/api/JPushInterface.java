package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush push-service client (not served by any registry). No push server is
 * here: init only records that the app initialised the service (isInitialized, readable by tests).
 */
public class JPushInterface {
    private static boolean debugMode;
    private static boolean initialized;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * The real JPush client starts its push service here; this stub only sets the flag and logs
     * when debug mode is on.
     */
    public static void init(Context context) {
        initialized = true;
        if (debugMode) {
            Log.d("JPush", "init " + context.getPackageName());
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
