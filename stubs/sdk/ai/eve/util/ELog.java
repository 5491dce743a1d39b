package ai.eve.util;

import android.util.Log;

import ai.eve.EApplication;

import java.util.Arrays;

/** Stand-in for the ai.eve framework's logger (not served by any registry): android.util.Log while EApplication.OPEN_LOG is set. */
public class ELog {
    private static final String TAG = "ELog";

    public static void E(Object msg) {
        E(TAG, msg);
    }

    public static void E(String tag, Object msg) {
        if (EApplication.OPEN_LOG) {
            Log.e(tag, text(msg), msg instanceof Throwable ? (Throwable) msg : null);
        }
    }

    public static void D(Object msg) {
        D(TAG, msg);
    }

    public static void D(String tag, Object msg) {
        if (EApplication.OPEN_LOG) {
            Log.d(tag, text(msg));
        }
    }

    public static void I(String tag, Object msg) {
        if (EApplication.OPEN_LOG) {
            Log.i(tag, text(msg));
        }
    }

    private static String text(Object msg) {
        return msg instanceof Object[] ? Arrays.deepToString((Object[]) msg) : String.valueOf(msg);
    }
}
