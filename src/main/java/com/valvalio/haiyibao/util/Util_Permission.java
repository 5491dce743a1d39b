package com.valvalio.haiyibao.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions of the app. A permission's code is its index in PERMISSIONS (0 record
 * audio ... 8 write external storage) and is what PermissionGrant receives.
 */
public class Util_Permission {
    /**
     * Request code for the one batch request. requestPermissionsResult ignores any other code, so
     * the activity's own requests pass through untouched.
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    /**
     * The order is the contract: a code is an index here, so inserting or reordering entries
     * shifts every code PermissionGrant receives.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Reports the permissions already held at once and asks for the others in one system request
     * with CODE_MULTI_PERMISSION; its answer comes back through requestPermissionsResult.
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (ActivityCompat.checkSelfPermission(activity, PERMISSIONS[i])
                    == PackageManager.PERMISSION_GRANTED) {
                // Permissions already held are reported right away, before any dialog. The rest
                // come later, if at all.
                grant.onPermissionGranted(i);
            } else {
                denied.add(PERMISSIONS[i]);
            }
        }
        // When everything is already held, no request is made and requestPermissionsResult is
        // never reached.
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]),
                    CODE_MULTI_PERMISSION);
        }
    }

    /**
     * To be called from the activity's onRequestPermissionsResult: reports each permission
     * granted by the request of requestMultiPermissions by its code.
     */
    public static void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                PermissionGrant grant) {
        if (requestCode != CODE_MULTI_PERMISSION) {
            return;
        }
        List<String> all = Arrays.asList(PERMISSIONS);
        // Bounded by both arrays, so an empty result from an interrupted request reports nothing.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // A permission missing from PERMISSIONS gives -1 and is skipped.
            int code = all.indexOf(permissions[i]);
            if (code >= 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grant.onPermissionGranted(code);
            }
        }
    }
}
