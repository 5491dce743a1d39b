/*
 * Shows a local HTML page in a WebView whose script opens a bottom dialog through the
 * "androidShare" bridge, and from there the page can be shared or saved. Each window focus change
 * captures this activity's window, minus the status bar, into a JPEG held in `file`, and both
 * sharing and saving read that file. If no capture file exists yet, both paths only show a failure
 * toast. Sharing reuses one fixed title, summary and link: QQ, Qzone and WeChat go through
 * Util_Share, while Weibo is handed to ShareWeiboActivity. Before the page's requests, the app's
 * session cookie is parsed and copied into the WebView's cookie store.
 */
package com.valvalio.haiyibao.ui.myInfoUI;

import ai.eve.EApplication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.haiyibao.HYBApplication;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.TencentShareModel;
import com.valvalio.haiyibao.model.WXShareModel;
import com.valvalio.haiyibao.model.WeiboShareModel;
import com.valvalio.haiyibao.myInterface.TencentShareListener;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.util.Constant;
import com.valvalio.haiyibao.util.Util_Bitmap;
import com.valvalio.haiyibao.util.Util_File;
import com.valvalio.haiyibao.util.Util_Share;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.widget.AttributesShow;
import com.valvalio.haiyibao.widget.HaiYiBaoDialogBox;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ShareCodeActivity extends BaseTitleActivity {

    private Util_Share mUtilShare;
    private WebView mInviteWeb;
    /**
     * Last screenshot written by takeScreenShot; null until the first focus change, and checked by
     * showShareDialog and saveWindowPic before use.
     */
    private File file;
    /**
     * Summary, link and title below are shared by every share channel built in showShareDialog.
     */
    private String summary = "建立属于自己的创业团队，海益宝x15计划，开创未来";
    private String target = "http://www.baidu.com";
    private String title = "我的推广名片";

    public static void startInviteCode(Context mContext) {
        mContext.startActivity(new Intent(mContext, ShareCodeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        mInviteWeb = (WebView) findViewById(R.id.invite_code_web);
        findViewById(R.id.invite_code_line).setOnClickListener(this);
        setCenterTitle("我的推广名片");
        mInviteWeb.loadUrl("file:///android_asset/html_new/user/shareCode.html");
        initSetttings();
        // Copies the application's cookie string for the remote base URL; with no cookies it
        // returns false and the store is left untouched, and the result is not checked here.
        syncCookie(mInviteWeb,HYBApplication.remoteURL, EApplication.getCookies());
        // onDestroy reads mUtilShare.mTencent, so this object must exist by the time the activity
        // is destroyed.
        mUtilShare=new Util_Share(ShareCodeActivity.this);
    }

    private void initSetttings(){
        ShareJavaScriptInterface jsInterface = new ShareJavaScriptInterface();
        // The page's JavaScript reaches showJSDialog through the object registered under this
        // name.
        mInviteWeb.addJavascriptInterface(jsInterface, "androidShare");
        WebSettings settings = mInviteWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Page resources are fetched fresh on every load instead of from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
    }

    /**
     * First dialog of the flow: "share" opens the channel dialog, "pic" saves the screenshot to
     * the gallery.
     */
    private void showInviteDialog() {
        final HaiYiBaoDialogBox shareDialog = new HaiYiBaoDialogBox(ShareCodeActivity.this, R.style.dialog_bottom, AttributesShow.BOTTOM, 1.0, 0.0);
        shareDialog.show();
        // Tapping outside does not dismiss the dialog, so one of its three items has to be picked.
        shareDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(ShareCodeActivity.this).inflate(R.layout.invite_code_dialog,null);
        shareDialog.setCustomView(view);
        TextView mShare = (TextView) view.findViewById(R.id.mhid_share);
        TextView mPic = (TextView) view.findViewById(R.id.mhid_select_pic);
        TextView mCancel = (TextView) view.findViewById(R.id.mhid_select_cancel);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel dialog is opened before this one is dismissed, so a bottom sheet
                // stays on screen throughout.
                showShareDialog();
                shareDialog.dismiss();
            }
        });
        mPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWindowPic();
                shareDialog.dismiss();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        takeScreenShot();
    }

    public void showShareDialog() {
        // A screenshot that could not be written leaves nothing to share.
        if (file == null) {
            Util_Toast.ShowShortMsg(ShareCodeActivity.this, "分享失败");
            return;
        }
        // One model is built for both QQ and Qzone; each button sets its own shareType on it just
        // before the call.
        final TencentShareModel shareModel=new TencentShareModel();
        shareModel.imageUrl=file.getAbsolutePath();
        shareModel.title=title;
        shareModel.summary=summary;
        shareModel.target=target;
        ArrayList<String> list=new ArrayList<>();
        list.add(file.getAbsolutePath());
        shareModel.urlList=list;

        final WXShareModel wxShareModel=new WXShareModel();
        wxShareModel.shareType="2";  //分享Image
        wxShareModel.imageUrl=file.getAbsolutePath();
        wxShareModel.summary=summary;
        wxShareModel.target=target;
        wxShareModel.title=title;

        // The channel dialog captures `file` as it was when opened, so a later capture is only
        // used if the dialog is opened again.
        final HaiYiBaoDialogBox shareDialog = new HaiYiBaoDialogBox(ShareCodeActivity.this, R.style.dialog_bottom, AttributesShow.BOTTOM, 1.0, 0.0);
        shareDialog.show();
        shareDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(ShareCodeActivity.this).inflate(R.layout.setting_share_dialog_layout,null);
        shareDialog.setCustomView(view);
        TextView cancel= (TextView) view.findViewById(R.id.setting_share_cancel);
        LinearLayout mSina= (LinearLayout) view.findViewById(R.id.setting_share_weibo);
        LinearLayout mWeChat= (LinearLayout) view.findViewById(R.id.setting_share_wechat);
        LinearLayout mFriend= (LinearLayout) view.findViewById(R.id.setting_share_friend);
        LinearLayout mQQ= (LinearLayout) view.findViewById(R.id.setting_share_qq);
        LinearLayout mQZ= (LinearLayout) view.findViewById(R.id.setting_share_qqz);
        mQZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareModel.shareType=3;
                mUtilShare.shareToQzone(shareModel);
                shareDialog.dismiss();
            }
        });
        mQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareModel.shareType=5;
                mUtilShare.shareToQQ(shareModel);
                shareDialog.dismiss();
            }
        });
        mFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxShareModel.falg=1;  //分享朋友圈
                mUtilShare.share2weixin(wxShareModel);
                shareDialog.dismiss();
            }
        });
        mWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxShareModel.falg=0;  //分享微信
                mUtilShare.share2weixin(wxShareModel);
                shareDialog.dismiss();
            }
        });
        mSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A separate model with text and image but no webpage, so ShareWeiboActivity sends
                // the summary plus the screenshot.
                final WeiboShareModel shareModel = new WeiboShareModel();
                shareModel.title = title;
                shareModel.target = target;//点击分享网页后跳转到这个url
                shareModel.summary = summary;
                shareModel.hasText = true;
                shareModel.hasImage = true;
                shareModel.hasWebpage = false;
                shareModel.imageUrl = file.getAbsolutePath();
                ShareWeiboActivity.startShareActivity(ShareCodeActivity.this, shareModel);         //分享微博
                shareDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shareDialog.isShowing()){
                    shareDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying this request code are forwarded to the SDK's handler; all others
        // are ignored here.
        if (requestCode == 10103) {
                Tencent.onActivityResultData(requestCode, resultCode, data, new TencentShareListener());
        }
    }

    private void takeScreenShot() {
        // 先设置TRUE
        View view = this.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b = view.getDrawingCache();

        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is the status bar height, used as the crop offset.
        int statusBarHeight = frame.top;

        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindowManager().getDefaultDisplay().getHeight();

        // 去掉状态栏
        final Bitmap bitmap=Bitmap.createBitmap(b, 0, statusBarHeight, width,
                height - statusBarHeight);
        // The cache is released only after the crop has been taken from it.
        view.destroyDrawingCache();
        byte[] bytes= Util_Bitmap.compressImage(bitmap);
        // Every capture goes to the same file name in the share directory.
        file= Util_File.getFileFromBytes(bytes, Constant.SHARE_CODE_DIR,"/screen.jpg");
        // The bitmap is recycled once its compressed bytes exist; only the file is used
        // afterwards.
        bitmap.recycle();
    }

    /**
     * Copies the capture into the system image store, then asks the media scanner to index the
     * file path.
     */
    public void saveWindowPic() {
        if (file == null) {
            Util_Toast.ShowShortMsg(ShareCodeActivity.this, "保存失败");
            return;
        }
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            Util_Toast.ShowShortMsg(ShareCodeActivity.this, "保存失败");
            return;
        }
        ShareCodeActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        Util_Toast.ShowShortMsg(ShareCodeActivity.this, "保存成功");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTencent is only released when Util_Share created one.
        if(mUtilShare.mTencent!=null){
            mUtilShare.mTencent.releaseResource();
        }
    }

    /**
     * Returns true only when the store holds a cookie for url after the values are written.
     */
    public boolean syncCookie(WebView webView,String url,String cks) {
        if (TextUtils.isEmpty(cks)) {
            return false;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            // Up to API 21 the sync manager must exist before its sync() is called at the end.
            CookieSyncManager.createInstance(ShareCodeActivity.this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This call exists only from API 21, hence the separate check.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        cookieManager.removeSessionCookie();
        // All stored cookies are cleared first, so afterwards only the values parsed below are
        // present for url.
        cookieManager.removeAllCookie();
        //格式 JSESSIONID=...; domain=www.example.example; path=/; maxAge=...; httpsOnly=
        // Only the first comma-separated cookie is read. Parts are taken by position after
        // splitting on ";": index 1 session id, 2 domain, 3 path, 4 max age. Index 0 is skipped.
        String[] set = cks.split(",");//第一个主要的cookie
        // The first cookie needs at least five ";"-separated parts, or indexing 4 below fails.
        String[] split = set[0].split(";");
        //先设置jsessionid
        String sessionIdS = split[1];
        String domainS  = split[2];
        String pathS  = split[3];
        String maxAgeS  = split[4];
        // Each value is the text after the first "="; for example " domain=host" gives "host".
        String sessionId = sessionIdS.split("=")[1];
        String domain = domainS.split("=")[1];
        String path = pathS.split("=")[1];
        // The max age must parse as a number.
        Long maxAge = Long.valueOf(maxAgeS.split("=")[1]);
        // Each value is written as its own name=value cookie for url.
        cookieManager.setCookie(url, "JSESSIONID = " + sessionId);
        cookieManager.setCookie(url, "domain = " + domain);
        cookieManager.setCookie(url, "path = " + path);

        cookieManager.setCookie(url, "maxAge =" + maxAge);

        // The read-back happens before the sync or flush below, and its emptiness decides the
        // return value.
        String cookie = cookieManager.getCookie(url);
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else
            cookieManager.flush();
        return !TextUtils.isEmpty(cookie);
    }

    /**
     * An inner class, so the bridge can reach the activity to post work onto its UI thread.
     */
    class ShareJavaScriptInterface{
        /**
         * Without this annotation the method is not exposed to JavaScript from API 17 on. It runs on
         * the WebView's bridge thread, so the dialog is shown on the UI thread.
         */
        @JavascriptInterface
        public void showJSDialog(){
            ShareCodeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInviteDialog();
                }
            });
        }
    }
}
