package com.valvalio.haiyibao.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts. mContext holds the application context, which HYBApplication sets at start.
 */
public class Util_Toast {
    public static Context mContext;

    public static void ShowShortMsg(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void ShowLongMsg(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * A null context shows nothing and does not throw.
     */
    private static void show(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        // The application context keeps the toast from holding on to the calling activity.
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
