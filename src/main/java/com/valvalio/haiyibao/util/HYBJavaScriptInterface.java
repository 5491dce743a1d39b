/*
 * Exposes native actions to script running in the app's WebView pages; on API 17 and later, page
 * script can reach only the methods marked `@JavascriptInterface`. Several calls are stateful and
 * depend on order. `setOrderId` must run before `pay()`, which posts that id to the server and
 * passes the returned prepay fields to the WeChat payment helper. `setGoodsInfoItemNo` must run
 * before `startService()`. Native code fills `mData` through `setData` for the page to read back
 * with `getData()`. `detailShare` opens a bottom sheet of share targets; each tap splits the
 * page's "|"-separated string into a model for that platform. Work that touches views is posted to
 * the UI thread with `runOnUiThread`.
 */
package com.valvalio.haiyibao.util;

import ai.eve.EApplication;
import ai.eve.storage.EFile;
import ai.eve.storage.ESharedPerferenceHelper;
import ai.eve.util.ELog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.TencentShareModel;
import com.valvalio.haiyibao.model.WXShareModel;
import com.valvalio.haiyibao.model.WeiXinPayResponse;
import com.valvalio.haiyibao.model.WeiXinPayResultData;
import com.valvalio.haiyibao.model.WeiboShareModel;
import com.valvalio.haiyibao.ui.LoginActivity;
import com.valvalio.haiyibao.ui.MainTabActivity;
import com.valvalio.haiyibao.ui.baseUI.OnlineServiceActivity;
import com.valvalio.haiyibao.ui.homeUI.NutritionOrKnowledgeDetailActivity;
import com.valvalio.haiyibao.ui.myInfoUI.AddressManagementActivity;
import com.valvalio.haiyibao.ui.myInfoUI.SetPayPassWordActivity;
import com.valvalio.haiyibao.ui.myInfoUI.ShareWeiboActivity;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;
import com.valvalio.haiyibao.widget.AttributesShow;
import com.valvalio.haiyibao.widget.HaiYiBaoDialogBox;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * JSBridge类
 */
public class HYBJavaScriptInterface {
    /**
     * Several bridge methods cast this to Activity, so the object has to be built with an
     * Activity (a web screen or the main screen), not an application context.
     */
    private Context mContext;
    /**
     * Stays null until native code calls `setData`; until then, `getData()` hands null back to the
     * script.
     */
    private String mData;
    /**
     * Written by `setOrderId` from the page and read by `pay()` and `getOrderId()`; it is null if
     * the page never set it.
     */
    private String orderId;
    private File file;
    /**
     * The last value the page sent through `setGoodsInfoItemNo`, or null; `startService()` passes
     * it along unchanged.
     */
    private String mGoodsInfoNo;

    public HYBJavaScriptInterface(Context mContext) {
        this.mContext = mContext;
    }

    //打开首页
    @JavascriptInterface
    public void startMainActivity() {
        MainTabActivity.startMainTabActivity((Activity) mContext);
    }

    //打开登陆页面
    @JavascriptInterface
    public void startLoginActivity() {
        LoginActivity.startLoginActivity(mContext);
    }

    //打开我的-->地址管理页面
    @JavascriptInterface
    public void startAddressManagement() {
        AddressManagementActivity.startAddressManagement(mContext);
    }
    //打开设置现金账户支付密码页面
    @JavascriptInterface
    public void startSetPayPsw() {
        SetPayPassWordActivity.startSetPayPsw(mContext);
    }

    //显示提示对话框，确认后关闭当前页面
    @JavascriptInterface
    public void alertDialog(String msg) {
        // Bridge methods run on the WebView's bridge thread: the dialog is built and shown on the UI thread.
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(mContext, R.style.dialog_center);
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_js, null);
                dialog.setContentView(view);
                Window dialogWindow = dialog.getWindow();
                Activity activity = (Activity) mContext;
                int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                // The dialog is 70% of the screen width, and the cast truncates: for example, a
                // 1000 px wide display gives 700 px.
                int lastWidth = (int) (width * 0.7);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = lastWidth;
                dialogWindow.setAttributes(lp);
                // Outside taps do not close the dialog, so the confirm button, which also closes
                // the page, is the way out by touch.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                TextView mMsg = (TextView) view.findViewById(R.id.dialog_message);
                TextView mConfirm = (TextView) view.findViewById(R.id.dialog_confirm);

                mMsg.setText(msg);
                mConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // `finish()` only asks the Activity to end; `dismiss` runs in the same
                        // click, before the screen is torn down, so the dialog window goes away
                        // together with the page.
                        finish();
                        dialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * Not annotated, so page script cannot call it; only native code supplies the value that
     * `getData()` returns.
     */
    public void setData(String data) {
        this.mData = data;
    }

    //给js传递数据
    @JavascriptInterface
    public String getData() {
        return mData;
    }

    //js调用native提示框
    @JavascriptInterface
    public void showToast(String msg) {
        // A toast needs a looper: it is made on the UI thread, not on the bridge thread.
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast uses the application-wide context from `EApplication`, not `mContext`,
                // so it does not keep a reference to the page's Activity.
                Util_Toast.ShowShortMsg(EApplication.mContext, msg);
            }
        });
    }

    //js调用native输出log
    @JavascriptInterface
    public void Log(String msg) {
        // Everything the page logs goes out at error level, tagged with this class's simple name.
        ELog.E(this.getClass().getSimpleName(), msg);
    }

    //js传递orderId给native topay
    //orderId-->string
    @JavascriptInterface
    public void setOrderId(String orderId, boolean isRecharge) {
        this.orderId = orderId;
        // The id and the recharge flag are also stored through `ESharedPerferenceHelper` under
        // "orderId" and "isRecharge", so they are kept outside this object and outlast it.
        ESharedPerferenceHelper.Save("orderId", orderId);
        ESharedPerferenceHelper.Save("isRecharge", isRecharge);
        ELog.E("orderId", orderId);
    }

    /**
     * Not annotated, so it serves native code only.
     */
    public String getOrderId() {
        return orderId;
    }

    //调用微信支付
    @JavascriptInterface
    public void pay() {
        // The order goes through two steps: the server call runs first, and only its success
        // callback starts WeChat payment, using the nonce, prepay id and timestamp from
        // `resultData`.
        HYBRequestListener hybRequestListener = new HYBRequestListener(mContext, WeiXinPayResponse.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                WeiXinPayResponse weiXinPayResponse = (WeiXinPayResponse) response;
                WeiXinPayResultData weiXinPayResultData = weiXinPayResponse.resultData;
                String nonceStr = weiXinPayResultData.nonceStr;
                String prepayId = weiXinPayResultData.prepayid;
                String timeStamp = weiXinPayResultData.timeStamp;
                String money = weiXinPayResultData.money;
                // The amount is stored under "money" before the payment app is launched.
                ESharedPerferenceHelper.Save("money", money);
                Util_WeiXinPay util_weiXinPay = new Util_WeiXinPay(mContext);
                util_weiXinPay.pay(nonceStr, prepayId, timeStamp);
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                // On failure, the server's `resultMsg` is shown and no payment is started.
                Util_Toast.ShowLongMsg(mContext, response.resultMsg);
            }
        });
        HashMap<String, String> parames = new HashMap<>();
        // This sends whatever `setOrderId` stored last; if the page never called it, the value is
        // null.
        parames.put("orderId", orderId);
        hybRequestListener.doPost("/createWxOrder.htm", parames);
    }

    //保存搜索历史
    @JavascriptInterface
    public void getHistoryJsonStr(String jsonStr) {
        // A null or empty string is ignored, so the history file keeps its previous contents.
        if (!TextUtils.isEmpty(jsonStr)) {
            ELog.E("jsonStr", jsonStr);
            // The history is written directly in the cache folder, for example
            // .../haiyibao/cache/jsonLocalHistoryData.
            EFile.Save2File(Constant.CACHE_FILE + "/jsonLocalHistoryData", jsonStr);
        }
    }

    @JavascriptInterface
    public void setGoodsInfoItemNo(String goodsInfoNo) {
        this.mGoodsInfoNo = goodsInfoNo;
    }

    @JavascriptInterface
    public void startService() {
        OnlineServiceActivity.startServiceActivity(mContext, mGoodsInfoNo);
    }

    @JavascriptInterface
    public void finish() {
        ((Activity) mContext).finish();
    }

    @JavascriptInterface
    public void myInviteCodeFinish() {
        ((Activity) mContext).finish();
        Util_InputManager.getInstances(mContext).hideALlSoftInput();
    }

    @JavascriptInterface
    public void startToNutritionOrKnowledgeDetailActivity(String cookBookDetailData) {
        // With empty data, nothing opens. The receiving screen has to look up the extra under the
        // key "cookBookData".
        if (!TextUtils.isEmpty(cookBookDetailData)) {
            Intent intent = new Intent(mContext, NutritionOrKnowledgeDetailActivity.class);
            intent.putExtra("cookBookData", cookBookDetailData);
            mContext.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void detailShare(String shareDataStr) {
        // Bridge methods run on the WebView's bridge thread: the dialog is built and shown on the UI thread.
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Util_Share mUtilShare = new Util_Share((Activity) mContext);
                final HaiYiBaoDialogBox mDialog = new HaiYiBaoDialogBox(mContext, R.style.dialog_bottom, AttributesShow.BOTTOM, 1.0, 0);

                mDialog.show();
                mDialog.setCanceledOnTouchOutside(true);
                View v = LayoutInflater.from(mContext).inflate(R.layout.setting_share_dialog_layout, null);
                mDialog.setCustomView(v);

                TextView cancel=(TextView)v.findViewById(R.id.setting_share_cancel);
                final LinearLayout mSina = (LinearLayout) v.findViewById(R.id.setting_share_weibo);
                final LinearLayout mWeChat = (LinearLayout) v.findViewById(R.id.setting_share_wechat);
                final LinearLayout mWeiXinFriend = (LinearLayout) v.findViewById(R.id.setting_share_friend);
                final LinearLayout mQQ = (LinearLayout) v.findViewById(R.id.setting_share_qq);
                final LinearLayout mQZ = (LinearLayout) v.findViewById(R.id.setting_share_qqz);


                // The two WeChat entries build the same model and differ only in `falg`: 1 here
                // and 0 for the next entry. Each tap parses `shareDataStr` again, so a malformed
                // string shows up only when a target is tapped.
                mWeiXinFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WXShareModel wxShareModel = getWeiXinShareData(shareDataStr);
                        if (wxShareModel == null) {
                            Util_Toast.ShowShortMsg(mContext, "分享失败");
                        } else {
                            wxShareModel.falg = 1;
                            mUtilShare.share2weixin(wxShareModel);
                            mDialog.dismiss();
                        }
                    }
                });

                mWeChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WXShareModel wxShareModel = getWeiXinShareData(shareDataStr);
                        if (wxShareModel == null) {
                            Util_Toast.ShowShortMsg(mContext, "分享失败");
                            mDialog.dismiss();
                        } else {
                            wxShareModel.falg = 0;
                            mUtilShare.share2weixin(wxShareModel);
                            mDialog.dismiss();
                        }
                    }
                });

                //QZONE
                mQZ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // QQ and Qzone build the same model through `getQQShareData` and differ
                        // only in which `Util_Share` method receives it.
                        TencentShareModel tencentShareModel = getQQShareData(shareDataStr);
                        if (tencentShareModel == null) {
                            Util_Toast.ShowShortMsg(mContext, "分享失败");
                            mDialog.dismiss();
                        } else {
                            mUtilShare.shareToQzone(tencentShareModel);
                            mDialog.dismiss();
                        }
                    }
                });

                //QQ
                mQQ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TencentShareModel tencentShareModel = getQQShareData(shareDataStr);
                        if (tencentShareModel == null) {
                            Util_Toast.ShowShortMsg(mContext, "分享失败");
                            mDialog.dismiss();
                        } else {
                            mUtilShare.shareToQQ(tencentShareModel);
                            mDialog.dismiss();
                        }
                    }
                });

                //新浪微博
                mSina.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        WeiboShareModel weiboShareModel = getWeiBoShareData(shareDataStr);
                        if (weiboShareModel == null) {
                            Util_Toast.ShowShortMsg(mContext, "分享失败");
                            mDialog.dismiss();
                        } else {
                            // Weibo goes through the `ShareWeiboActivity` screen instead of
                            // `Util_Share`, and it receives the icon as a URL rather than as a
                            // bitmap.
                            ShareWeiboActivity.startShareActivity(mContext, weiboShareModel);
                            mDialog.dismiss();
                        }
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                });
            }
        });
    }


    /**
     * Builds the WeChat model from the four split fields. The icon is read as a bitmap from
     * Fresco's main disk cache, and the default picture is used when the icon is not cached.
     */
    private WXShareModel getWeiXinShareData(String shareDataStr) {
        WXShareModel wxShareModel = null;
        String[] dataStr = getSubShareStrings(shareDataStr);
        if (dataStr == null) {
            Util_Toast.ShowShortMsg(mContext, "分享失败");
        } else {
            String title = dataStr[0];
            String summary = dataStr[1];
            String iconUrl = dataStr[2];
            String targetUrl = dataStr[3];

            Bitmap b = null;
            // 从Fresco磁盘缓存中取分享图标
            FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory()
                    .getMainDiskStorageCache().getResource(new SimpleCacheKey(iconUrl));
            if (resource != null) {
                File imgFile = resource.getFile();
                b = BitmapFactory.decodeFile(imgFile.getPath());
            }
            // `BitmapFactory.decodeFile` returns null for a file it cannot decode, so this
            // fallback covers both a cache miss and an unreadable cache file.
            if (b == null) {
                b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_default_picture);
            }
            wxShareModel = new WXShareModel();
            wxShareModel.title = title;
            wxShareModel.target = targetUrl;
            wxShareModel.shareType = "1";
            wxShareModel.summary = summary;
            b = Util_Bitmap.zoomNewImg(b, 90, 90);
            wxShareModel.iconBitmap = b;
        }
        return wxShareModel;
    }

    private WeiboShareModel getWeiBoShareData(String shareDataStr) {
        WeiboShareModel weiboShareModel = null;
        String[] dataStr = getSubShareStrings(shareDataStr);
        if (dataStr == null) {
            Util_Toast.ShowShortMsg(mContext, "分享失败");
        } else {
            String title = dataStr[0];
            String summary = dataStr[1];
            String iconUrl = dataStr[2];
            String targetUrl = dataStr[3];

            weiboShareModel = new WeiboShareModel();
            weiboShareModel.title = title;
            weiboShareModel.summary = summary;
            weiboShareModel.imageUrl = iconUrl;
            weiboShareModel.target = targetUrl;
            // Marks the share as carrying the web page link in `target` along with the title,
            // summary and image URL.
            weiboShareModel.hasWebpage = true;
        }
        return weiboShareModel;
    }

    /**
     * Unlike the two builders above, this one shows no toast on bad input; it just returns null,
     * and the click handler reports the failure.
     */
    private TencentShareModel getQQShareData(String shareDataStr) {
        TencentShareModel tencentShareModel = null;
        String[] dataStr = getSubShareStrings(shareDataStr);
        if (dataStr == null) {
            return null;
        } else {
            String title = dataStr[0];
            String summary = dataStr[1];
            String iconUrl = dataStr[2];
            String targetUrl = dataStr[3];

            tencentShareModel = new TencentShareModel();
            ArrayList<String> mList = new ArrayList<>();
            // The icon URL goes into both `urlList` and `netImageUrl`, with `isNetImageUrl` set so
            // the image is treated as a network address.
            mList.add(iconUrl);
            tencentShareModel.urlList = mList;
            tencentShareModel.isNetImageUrl = true;
            tencentShareModel.target = targetUrl;
            tencentShareModel.netImageUrl = iconUrl;
            tencentShareModel.title = title;
            tencentShareModel.summary = summary;
            tencentShareModel.shareType = 1;
        }
        return tencentShareModel;
    }

    // 分享数据以"|"分隔，需正好5段
    private String[] getSubShareStrings(String shareDataStr) {
        // Logs the raw input, then splits it. Index 0 is the title, 1 the summary, 2 the icon URL
        // and 3 the target URL; that is the order all three builders read.
        ELog.E(shareDataStr);
        if (!TextUtils.isEmpty(shareDataStr)) {
            // The "|" is escaped because `split` takes a regular expression. `split` drops
            // trailing empty strings, so "t|s|i|u|" yields 4 parts and is rejected, while
            // "t||i|u|x" keeps the empty middle field and is accepted with an empty summary.
            String[] s = shareDataStr.split("\\|");
            if (s.length == 5) return s;
            else return null;
        } else return null;
    }

}
