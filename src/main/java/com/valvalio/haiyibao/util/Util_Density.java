package com.valvalio.haiyibao.util;

import android.content.Context;

/**
 * Unit conversion by the screen density.
 */
public class Util_Density {
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel. For example, 1dp at density 1.5 gives 2.0, so 2
        // px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
