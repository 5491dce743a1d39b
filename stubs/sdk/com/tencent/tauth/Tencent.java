package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's entry point (not served by any registry). The QQ app is not here:
 * each share request is kept in the public statics lastShareKind ("qq" or "qzone") and
 * lastShareParams (the Bundle, keys from QQShare / QzoneShare), where a test can read it, and is
 * answered on the main thread through the given listener: onComplete, or onError for an empty
 * Bundle. After releaseResource no pending answer is delivered.
 */
public class Tencent {
    /** Request code of the activity result the QQ app would send back. */
    public static final int REQUEST_SHARE = 10103;

    public static String lastShareKind;
    public static Bundle lastShareParams;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean released;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("qzone", params, listener);
    }

    public void releaseResource() {
        released = true;
    }

    /** Hands a share result (RESULT_OK: done, otherwise cancelled) to the listener; false if it is not one. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_SHARE || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(new JSONObject());
        } else {
            listener.onCancel();
        }
        return true;
    }

    private void share(String kind, final Bundle params, final IUiListener listener) {
        lastShareKind = kind;
        lastShareParams = params;
        main.post(() -> {
            if (released || listener == null) {
                return;
            }
            if (params == null || params.isEmpty()) {
                listener.onError(new UiError(-1, "empty share request", null));
            } else {
                listener.onComplete(new JSONObject());
            }
        });
    }
}
