package com.valvalio.haiyibao.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.valvalio.haiyibao.model.TencentShareModel;
import com.valvalio.haiyibao.model.WXShareModel;
import com.valvalio.haiyibao.myInterface.TencentShareListener;

/**
 * Shares to QQ, Qzone and WeChat for an activity. QQ results come back to the activity's
 * onActivityResult (request code 10103), which hands them to Tencent.onActivityResultData; the
 * activity releases mTencent when it is destroyed.
 */
public class Util_Share {
    private final Activity mActivity;
    /**
     * Public so the activity can pass QQ results to it and release it.
     */
    public Tencent mTencent;

    public Util_Share(Activity activity) {
        mActivity = activity;
        mTencent = Tencent.createInstance(Constant.TENCENT_APP_ID, activity.getApplicationContext());
    }

    /**
     * shareType is the QQ share type: 1 a link with title, summary and image, 5 a local image.
     */
    public void shareToQQ(TencentShareModel model) {
        // netImageUrl wins whenever it is non-empty. Otherwise the local imageUrl is used, for
        // both share types.
        String image = TextUtils.isEmpty(model.netImageUrl) ? model.imageUrl : model.netImageUrl;
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, model.shareType);
        // Image shares send only the local path; title, summary and target are left out.
        if (model.shareType == QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, image);
        } else {
            params.putString(QQShare.SHARE_TO_QQ_TITLE, model.title);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, model.summary);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, model.target);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, image);
        }
        mTencent.shareToQQ(mActivity, params, new TencentShareListener());
    }

    /**
     * Shares title, summary, target and the images of urlList with the model's share type.
     */
    public void shareToQzone(TencentShareModel model) {
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, model.shareType);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, model.title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, model.summary);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, model.target);
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, model.urlList);
        mTencent.shareToQzone(mActivity, params, new TencentShareListener());
    }

    /**
     * falg 1 shares to Moments, otherwise to a chat. shareType "2" shares the image file at
     * imageUrl, any other value the target page. The thumbnail is iconBitmap, or the image file
     * scaled to 90x90.
     */
    public void share2weixin(WXShareModel model) {
        // A new IWXAPI is created and registered on every share.
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, Constant.WECHAT_APP_ID, true);
        api.registerApp(Constant.WECHAT_APP_ID);
        WXMediaMessage message = new WXMediaMessage();
        // shareType is compared as a String here. Any value but "2", including null, shares the
        // target page.
        if ("2".equals(model.shareType)) {
            WXImageObject imageObject = new WXImageObject();
            imageObject.imagePath = model.imageUrl;
            message.mediaObject = imageObject;
        } else {
            message.mediaObject = new WXWebpageObject(model.target);
        }
        message.title = model.title;
        message.description = model.summary;
        Bitmap thumb = model.iconBitmap;
        // The file is decoded only when no icon is given. An unreadable file gives no thumbnail
        // rather than an error.
        if (thumb == null && !TextUtils.isEmpty(model.imageUrl)) {
            Bitmap image = BitmapFactory.decodeFile(model.imageUrl);
            // Scaled down to 90x90 before compression to keep thumbData small.
            thumb = image == null ? null : Util_Bitmap.zoomNewImg(image, 90, 90);
        }
        if (thumb != null) {
            message.thumbData = Util_Bitmap.compressImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Millisecond time as the transaction id; two shares in the same millisecond get the same
        // id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // Any falg other than 1, including 0, goes to a chat.
        req.scene = model.falg == 1 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
