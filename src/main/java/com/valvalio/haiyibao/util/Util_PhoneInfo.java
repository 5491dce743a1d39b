package com.valvalio.haiyibao.util;

import android.content.Context;

/**
 * Device and screen information.
 */
public class Util_PhoneInfo {
    /**
     * Height of the status bar in pixels, from the system dimension; 0 if the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the name is not found, hence the id > 0 test.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
