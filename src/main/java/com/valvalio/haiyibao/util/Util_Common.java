package com.valvalio.haiyibao.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Small shared helpers: the permission-settings dialog and a digits check.
 */
public class Util_Common {
    /**
     * Asks the user to grant the missing permission and opens this app's settings page on OK.
     */
    public static void showSettingDialog(final Activity activity) {
        // The message always names the camera permission.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("相机权限未开启，请在设置中打开相关权限")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A package: Uri with this app's name opens its own details page in system
                        // settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * True when the string is one or more ASCII digits.
     */
    public static boolean IsNumber(String str) {
        // matches needs the whole string to fit, so "" and "12a" are false. Only 0-9 count, not
        // other Unicode digits.
        return str != null && str.matches("[0-9]+");
    }
}
