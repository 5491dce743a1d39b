package com.valvalio.haiyibao.util;

import android.os.Build;

/**
 * Checks of the running platform version.
 */
public class Util_SdkVersion {
    /**
     * True on API level 9 and later.
     */
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
