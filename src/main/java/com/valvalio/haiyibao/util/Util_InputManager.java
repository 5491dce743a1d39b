package com.valvalio.haiyibao.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard, for one view or for the whole window of an activity.
 */
public class Util_InputManager {
    private final Context mContext;
    private final InputMethodManager mManager;

    /**
     * getInstances makes a new instance on every call.
     */
    private Util_InputManager(Context context) {
        mContext = context;
        mManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static Util_InputManager getInstances(Context context) {
        return new Util_InputManager(context);
    }

    /**
     * The keyboard is hidden only when the view is attached to the window that owns it.
     */
    public void hideSoftInput(View view) {
        mManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Works only when the context given to getInstances is an activity.
     */
    public void hideALlSoftInput() {
        if (mContext instanceof Activity) {
            // The decor view's token covers the whole window, whichever field has focus.
            View view = ((Activity) mContext).getWindow().getDecorView();
            mManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
