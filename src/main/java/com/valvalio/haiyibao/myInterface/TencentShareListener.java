/*
 * Share result callback for the Tencent SDK's IUiListener: completion, error and cancel each show
 * a short toast. The toasts go through the application-wide context, so no activity reference is
 * needed. The result payload and the error details are ignored.
 */
package com.valvalio.haiyibao.myInterface;

import ai.eve.EApplication;

import com.valvalio.haiyibao.util.Util_Toast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class TencentShareListener implements  IUiListener {

    @Override
    public void onComplete(Object o) {
        Util_Toast.ShowShortMsg(EApplication.mContext, "分享成功");
    }

    @Override
    public void onError(UiError uiError) {
        Util_Toast.ShowShortMsg(EApplication.mContext, "分享失败");
    }

    @Override
    public void onCancel() {
        Util_Toast.ShowShortMsg(EApplication.mContext, "取消分享");
    }
}
