/*
 * Base listener that wraps each request with the progress dialog of the current BaseActivity and
 * passes errors to that activity. onPreExecute shows the dialog from EApplication.mContext when
 * that context is a BaseActivity with a non-null dialog, and onFinish dismisses it. onError calls
 * the activity's handleRequestError before logging the message. Passing isRefreshDialog as true
 * skips both dialog steps.
 */
package com.valvalio.haiyibao.util.net;

import ai.eve.EApplication;
import ai.eve.http.ERequestListener;
import ai.eve.util.ELog;
import ai.eve.volley.NetroidError;

import android.content.Context;

import com.valvalio.haiyibao.ui.baseUI.BaseActivity;

public abstract class BaseRequestListener<T> extends ERequestListener<T> {
    private Context mContext;
    /**
     * Per-listener guard. It is cleared when the dialog is shown and set again on dismiss, so
     * repeated onPreExecute calls on one listener show the dialog only once until onFinish runs.
     */
    private boolean isRun = true;
    private boolean isRefreshDialog;

    public BaseRequestListener(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * This constructor is package-private, so only classes in this package can choose the
     * no-dialog refresh mode.
     */
    BaseRequestListener(Context context, boolean isRefreshDialog) {
        super(context);
        this.mContext = context;
        this.isRefreshDialog = isRefreshDialog;
    }

    @Override
    public void onError(NetroidError error) {
        super.onError(error);
        // The error goes to whichever activity EApplication.mContext holds at that moment, not
        // necessarily the one passed to this listener.
        if (EApplication.mContext instanceof BaseActivity) {
            ((BaseActivity) EApplication.mContext).handleRequestError(error);
        }
        ELog.E(error.getMessage());
    }

    @Override
    public void onSuccess(T response) {
        if (mContext != null){
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        try {
            // Any exception from the checks or from show() is caught and logged, so a dialog
            // failure does not stop the request from starting.
            if (mContext != null
                    && !isRefreshDialog
                    && EApplication.mContext instanceof BaseActivity
                    && ((BaseActivity) EApplication.mContext).getDialog() != null
                    && isRun) {
                ((BaseActivity) EApplication.mContext).getDialog().show();
                isRun = false;
            }
        } catch (Exception e) {
            ELog.E(e.getMessage());
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        try {
            if (mContext != null
                    && !isRefreshDialog
                    && EApplication.mContext instanceof BaseActivity
                    && ((BaseActivity) EApplication.mContext).getDialog() != null) {
                ((BaseActivity) EApplication.mContext).getDialog().dismiss();
                // Resetting the flag after dismiss lets a later onPreExecute on the same listener
                // show the dialog again.
                isRun = true;
            }
        } catch (Exception e) {
            ELog.E(e.getMessage());
        }
    }
}
