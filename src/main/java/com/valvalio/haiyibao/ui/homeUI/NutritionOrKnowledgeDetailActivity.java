/*
 * Shows one nutrition or knowledge item as a video header above a WebView that loads a bundled
 * HTML page chosen by videoId or knowledgeId. initData reads the item from either one
 * pipe-separated cookBookData extra or separate extras. It then sets up the player and title, and
 * copies the share icon from Fresco's disk cache into a file. The page's script calls back through
 * JSNutritionShare: setVedioInfo hands new header values to the main-thread handler, and share
 * opens a dialog that builds share models from the saved icon file, the title and an ID-based
 * link. thumbUrl, videoUrl and videoPlayer_detail are static, so every instance of this screen
 * shares their values.
 */
package com.valvalio.haiyibao.ui.homeUI;

import ai.eve.http.EImageLoader;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.jcvideoplayer_lib.JCVideoPlayer;
import com.valvalio.haiyibao.libs.jcvideoplayer_lib.JCVideoPlayerStandard;
import com.valvalio.haiyibao.model.TencentShareModel;
import com.valvalio.haiyibao.model.WXShareModel;
import com.valvalio.haiyibao.model.WeiboShareModel;
import com.valvalio.haiyibao.myInterface.TencentShareListener;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.ui.myInfoUI.ShareWeiboActivity;
import com.valvalio.haiyibao.util.Constant;
import com.valvalio.haiyibao.util.Util_Bitmap;
import com.valvalio.haiyibao.util.Util_Density;
import com.valvalio.haiyibao.util.Util_File;
import com.valvalio.haiyibao.util.Util_Share;
import com.valvalio.haiyibao.util.event.RefreshEvent;
import com.valvalio.haiyibao.widget.AttributesShow;
import com.valvalio.haiyibao.widget.BaseWebView;
import com.valvalio.haiyibao.widget.HaiYiBaoDialogBox;
import com.valvalio.haiyibao.widget.NoFadingScrollView;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class NutritionOrKnowledgeDetailActivity extends BaseTitleActivity {

    private BaseWebView webview_detail;
    /**
     * Static, so it keeps the last value set by any instance; the cookBookData branch overwrites
     * it only when the extra splits into exactly five fields.
     */
    private static String thumbUrl;
    private String videoId;
    private String knowledgeId;
    private ImageView iv_back;
    /**
     * Static, and initView reassigns it to this instance's view each time the activity is created;
     * the handler and listeners reach the player through it.
     */
    private static JCVideoPlayerStandard videoPlayer_detail;
    private NoFadingScrollView scrollView_detail;
    /**
     * Last keyboard state seen by the global-layout listener; it starts false, so the first report
     * fires only once the keyboard is judged visible.
     */
    boolean isVisiableForLast = false;
    private String videoName;
    private String videoTime;
    private String iconUrl;
    private LinearLayout mLineDetail;
    /**
     * Icon file written by saveIconImage; it stays null until a cached image is found, and then
     * the share dialog passes an empty icon path.
     */
    private File file;
    private HaiYiBaoDialogBox shareDialog;
    private Util_Share mUtilShare;
    private String loadUrl;
    /**
     * The page's script sets these values through setVedioInfo; the handler reads them on the main
     * thread, and mVideoName is also the fallback share title.
     */
    private String mIconUrl;
    private String mImageUrl;
    private String mVideoName;
    private String mVideoTimelength;
    private String mVideoUrl;
    private static String videoUrl;

    /**
     * Created on the main thread while the activity is built, so handleMessage runs there;
     * setVedioInfo arrives on the bridge thread and posts what 0 here so views are touched only
     * from the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is handled. Each value is applied only when non-empty, so a blank field
            // from the page keeps what initData set. The exception is an empty video URL, which
            // disables the thumbnail and hides the duration.
            if(msg.what==0) {
                if (!TextUtils.isEmpty(mIconUrl)) {
                    // Replaces the saved share icon only if this URL is already in Fresco's disk
                    // cache; otherwise the earlier file stays.
                    saveIconImage(mIconUrl, "shareDetail.jpg");
                }
                if (!TextUtils.isEmpty(mImageUrl)) {
                    EImageLoader.loadImage(mImageUrl, videoPlayer_detail.thumbImageView, R.drawable.ic_default_picture, 0);
                }
                if (!TextUtils.isEmpty(mVideoName)) {
                    setCenterTitle(mVideoName);
                    main_top_relativeLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mVideoUrl)) {
                    videoPlayer_detail.setUp(mVideoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
                    if (!TextUtils.isEmpty(mVideoTimelength)) {
                        videoPlayer_detail.tv_video_allTime.setText(mVideoTimelength);
                    } else {
                        videoPlayer_detail.tv_video_allTime.setVisibility(View.GONE);
                    }
                } else {
                    videoPlayer_detail.thumbImageView.setEnabled(false);
                    videoPlayer_detail.tv_video_allTime.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutrition_or_knowledge_detail);
        // Registered so onEventMainThread receives RefreshEvent posts.
        EventBus.getDefault().register(this);
        //沉浸式状体栏设置
        setWindow();
        mUtilShare = new Util_Share(this);
        // initView must run before initData, which uses videoPlayer_detail and webview_detail as
        // looked up there.
        initView();
        initData();
    }

    //初始化数据
    private void initData() {
        String cookBookData = getIntent().getStringExtra("cookBookData");
        if (!TextUtils.isEmpty(cookBookData)) {//根据营养餐过来的页面传值
            // "[|]" is a character class matching a literal pipe; a bare "|" would be regex
            // alternation and split between every character. For "t.jpg|i.jpg|Soup|u|42" the five
            // parts become thumbUrl, iconUrl, videoName, loadUrl and videoId; any other count
            // leaves every field unchanged.
            String[] cookBookStr = cookBookData.split("[|]");
            if (cookBookStr != null && cookBookStr.length == 5) {
                // videoUrl is static: cleared so a URL left by an earlier detail is not set up again.
                videoUrl = null;
                // Kept null so videoId alone selects the page below and the share link in
                // showShareDialog.
                knowledgeId = null;
                thumbUrl = cookBookStr[0];
                iconUrl = cookBookStr[1];
                videoName = cookBookStr[2];
                loadUrl = cookBookStr[3];
                videoId = cookBookStr[4];
            }
        }else{//根据营养知识过来的页面传值
            // An absent extra gives null; when both IDs are given, videoId wins for the page and
            // the share link.
            videoUrl = getIntent().getStringExtra("videoUrl");
            thumbUrl = getIntent().getStringExtra("thumbUrl");
            videoId = getIntent().getStringExtra("videoId");
            knowledgeId = getIntent().getStringExtra("knowledgeId");
            videoName = getIntent().getStringExtra("videoName");
            videoTime = getIntent().getStringExtra("videoTime");
            iconUrl = getIntent().getStringExtra("iconUrl");
        }
        // Runs before the first page load and finds the icon only if Fresco has already cached
        // that URL on disk.
        saveIconImage(iconUrl, "shareDetail.jpg");
        setCenterTitle(videoName);
        main_top_relativeLayout.setVisibility(View.GONE);
        // Without a video URL the thumbnail is disabled so it ignores taps, and the duration label
        // is hidden. The cookBookData path always takes this branch, since it carries no video
        // URL.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoPlayer_detail.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
            if (!TextUtils.isEmpty(videoTime)) {
                videoPlayer_detail.tv_video_allTime.setText(videoTime);
            } else {
                videoPlayer_detail.tv_video_allTime.setVisibility(View.GONE);
            }
        } else {
            videoPlayer_detail.thumbImageView.setEnabled(false);
            videoPlayer_detail.tv_video_allTime.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(thumbUrl)) {
            EImageLoader.loadImage(thumbUrl, videoPlayer_detail.thumbImageView, R.drawable.ic_default_picture, 0);
        }
        // The ID goes in as a parameter to loadParamsUrl with the asset path; with neither ID set,
        // no page is loaded.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(videoId)) {
            map.put("videoId", videoId);
            webview_detail.loadParamsUrl("file:///android_asset/html_new/nutrition/detail.html", map);
        } else if (!TextUtils.isEmpty(knowledgeId)) {
            map.put("knowledgeId", knowledgeId);
            webview_detail.loadParamsUrl("file:///android_asset/html_new/x15Activity/knowledgeDetail.html", map);
        }
        // Exposed to page script as jsNutritionAndKnowledgeShare; its methods are called on the
        // WebView bridge thread.
        webview_detail.addJavascriptInterface(new JSNutritionShare(), "jsNutritionAndKnowledgeShare");
    }

    //通过图片URL获取图片（Bitmap）
    private Bitmap returnBitmap(String url) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(url)) {
            return bitmap;
        }
        // Looks only in Fresco's main disk cache, with no network fetch, so an uncached URL
        // returns null; the cached entry is cast to FileBinaryResource to get the file to decode.
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainDiskStorageCache().getResource(new SimpleCacheKey(url));
        if (resource == null) {
            return bitmap;
        }
        File file = resource.getFile();
        bitmap = BitmapFactory.decodeFile(file.getPath());
        return bitmap;
    }

    /**
     * Writes the cached icon as iconName under Constant.DETAIL_SHARE_DIR and keeps the result in
     * file for the share dialog; it returns without changes when returnBitmap finds no image.
     */
    private void saveIconImage(String iconUrl, String iconName) {

        Bitmap bitmap = returnBitmap(iconUrl);
        if(bitmap==null){
            return;
        }
        // The share directory is passed to Util_File.deleteFile before the new bytes are written
        // there.
        Util_File.deleteFile(Constant.DETAIL_SHARE_DIR);
        byte[] bytes = Util_Bitmap.Bitmap2Bytes(bitmap);
        file = Util_File.getFileFromBytes(bytes, Constant.DETAIL_SHARE_DIR, iconName);
        // Recycled once its bytes have been copied; the bitmap is not used after this.
        bitmap.recycle();
    }

    //定义弹出键盘时可见监听事件（在activity中）
    interface IKeyBoardVisibleListener {
        void onSoftKeyBoardVisible(boolean visible, int windowBottom);
    }

    //定义弹出键盘时键盘的监听属性（在activity中）
    public void addOnSoftKeyBoardVisibleListener(Activity act, final IKeyBoardVisibleListener listener) {
        final View decorView = act.getWindow().getDecorView();
        decorView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                //获取当前窗口的可见区域大小
                                Rect currentVisibleDisplayFrame = new Rect();
                                decorView.getWindowVisibleDisplayFrame(currentVisibleDisplayFrame);
                                //获取窗口可见区域的高度
                                int visibleWindowHeight = currentVisibleDisplayFrame.bottom - currentVisibleDisplayFrame.top;
                                //获取窗口高度
                                int windowHeight = decorView.getHeight();
                                //获取键盘的高度
                                int keyboardHeight = windowHeight - visibleWindowHeight;
                                //判断窗口可见区域的大小是否小于原始大小的8/10,以确定是否出现键盘
                                boolean isKeyboardVisible = (double) visibleWindowHeight / windowHeight < 0.8;
                                // The double cast keeps the ratio from truncating to 0. With a
                                // 1920-pixel window and a visible height of 1200, 1200/1920 =
                                // 0.625 < 0.8, so the keyboard counts as shown and the listener
                                // gets 720. A window height of 0 gives an infinite or NaN ratio,
                                // which reads as hidden.
                                if (isKeyboardVisible != isVisiableForLast) {
                                    //通知监听器
                                    listener.onSoftKeyBoardVisible(isKeyboardVisible, keyboardHeight);
                                }
                                //记录本次监听状态，用于下次比较
                                isVisiableForLast = isKeyboardVisible;
                            }
                        }
                );
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        main_top_relativeLayout.setVisibility(View.GONE);
        scrollView_detail = (NoFadingScrollView) findViewById(R.id.scrollView_detail);
        videoPlayer_detail = (JCVideoPlayerStandard) findViewById(R.id.videoPlayer_detail);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        webview_detail = (BaseWebView) findViewById(R.id.webview_detail);
        mLineDetail = (LinearLayout) findViewById(R.id.line_detail);
        // The layout params are edited in place. On Lollipop and later the back button moves 35 dp
        // down because setWindow lays content out under the transparent status bar.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_back.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            params.topMargin = Util_Density.dip2px(this, 35);
        }
        // Scrolling toggles the title bar: it is hidden while any pixel of the video player is on
        // screen and shown once the player has scrolled fully out.
        scrollView_detail.setScrollViewInterface(new NoFadingScrollView.ScrollViewInterface() {
            @Override
            public void scrollBottom(boolean isBottom) {
            }

            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                boolean isShow = isScrollShowChildView(videoPlayer_detail);
                if (isShow) {
                    // The isShown checks skip redundant visibility changes on every scroll event.
                    if (main_top_relativeLayout.isShown()) {
                        main_top_relativeLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (!main_top_relativeLayout.isShown()) {
                        main_top_relativeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //调用软键盘监听
        addOnSoftKeyBoardVisibleListener(this, new IKeyBoardVisibleListener() {
            @Override
            public void onSoftKeyBoardVisible(boolean visible, int windowBottom) {
                if (visible) {  //软键盘可见时
                    // Slides mLineDetail up by the keyboard height over 100 ms so it stays above
                    // the keyboard, and back to 0 when the keyboard hides.
                    ObjectAnimator.ofFloat(mLineDetail, "translationY", -windowBottom).setDuration(100).start();
                } else {    //软键盘未显示
                    ObjectAnimator.ofFloat(mLineDetail, "translationY", 0f).setDuration(100).start();
                }
            }
        });
    }

    /**
     * EventBus calls this on the main thread for RefreshEvent posts; a set refresh flag reloads
     * whatever URL the WebView currently shows.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event.isRefresh()) {
            webview_detail.loadUrl(webview_detail.getUrl());
        }
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity is not finished.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player whenever the screen leaves the foreground, so playback does not
        // continue behind other screens.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Scroll中的视图是否能显示
     *
     * @param view
     * @return
     */
    private boolean isScrollShowChildView(View view) {
        // getHitRect fills the rect, but getLocalVisibleRect overwrites it with the view's own
        // visible part; only the returned flag matters, true when any part of the view is on
        // screen.
        Rect scrollBounds = new Rect();
        scrollView_detail.getHitRect(scrollBounds);
        if (view.getLocalVisibleRect(scrollBounds)) {
            // Any portion of the view, even a single pixel, is within the visible window
            return true;
        } else {
            // NONE of the view is within the visible window
            return false;
        }
    }

    private void setWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE draws content behind the now transparent status
            // bar, which is why initView adds a top margin to the back button.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before removeAllViews and destroy.
        if (null != webview_detail) {
            ViewGroup parent = (ViewGroup) webview_detail.getParent();
            if (parent != null) {
                parent.removeView(webview_detail);
            }
            webview_detail.removeAllViews();
            webview_detail.destroy();
        }
        if (mUtilShare.mTencent != null) {
            mUtilShare.mTencent.releaseResource();
        }
        // Dropping pending messages keeps a queued what 0 from reaching the player after destroy.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only results with request code 10103 go to the Tencent SDK with a new
        // TencentShareListener; other results are not handled here.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new TencentShareListener());
        }
    }

    public class JSNutritionShare {
        @JavascriptInterface
        public void share() {
            // Bridge methods run on the WebView's bridge thread: the dialog is built and shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShareDialog();
                }
            });
        }

        @JavascriptInterface
        public void setVedioInfo(String src, String vPic, String vName, String vLength, String vkUrl) {
            mIconUrl = src;
            mImageUrl = vPic;
            mVideoName = vName;
            mVideoTimelength = vLength;
            mVideoUrl = vkUrl;
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Builds a new dialog on every call. The link and text come from videoId if set, else
     * knowledgeId, and with neither both stay empty. The title prefers videoName from the intent
     * over mVideoName from the page.
     */
    public void showShareDialog() {
        shareDialog = new HaiYiBaoDialogBox(this, R.style.dialog_bottom, AttributesShow.BOTTOM, 1, 0);
        shareDialog.show();
        shareDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.setting_share_dialog_layout, null);
        shareDialog.setCustomView(view);

        //点击取消弹窗消失
        TextView cancel = (TextView) view.findViewById(R.id.setting_share_cancel);

        //分享图标
        LinearLayout mSina = (LinearLayout) view.findViewById(R.id.setting_share_weibo);
        LinearLayout mWeChat = (LinearLayout) view.findViewById(R.id.setting_share_wechat);
        LinearLayout mFriend = (LinearLayout) view.findViewById(R.id.setting_share_friend);
        LinearLayout mQQ = (LinearLayout) view.findViewById(R.id.setting_share_qq);
        LinearLayout mQZ = (LinearLayout) view.findViewById(R.id.setting_share_qqz);

        String shareContentText = "";
        String shareUrl = "";

        if(!TextUtils.isEmpty(videoId)) {
            shareUrl = "http://203.0.113.10/ailkstore_app/view/share/nutritionDetail.html?videoId=" + videoId;
            shareContentText = getResources().getString(R.string.share_nutrition_content_text);
        }else if(!TextUtils.isEmpty(knowledgeId)){
            shareUrl = "http://203.0.113.10/ailkstore_app/view/share/knowledgeDetail.html?knowledgeId=" + knowledgeId;
            shareContentText = getResources().getString(R.string.share_knowledge_content_text);
        }
        // Copied into finals so the click listeners use the values from when the dialog opened,
        // even if setVedioInfo changes fields later.
        final String shareContent = shareContentText;
        final String shareTargetUrl = shareUrl;
        final String shareTitle;
        if (!TextUtils.isEmpty(videoName)) {
            shareTitle = videoName;
        } else {
            shareTitle = mVideoName;
        }
        String iconPath = "";
        // Stays empty when no icon was saved; getWxShareModel then falls back to the default
        // picture.
        if (file != null) {
            iconPath = file.getAbsolutePath();
        }
        final String shareIconUrl = iconPath;

        mQZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TencentShareModel tencentShareModel = getTencentShareModel(shareIconUrl, shareContent, shareTitle, shareTargetUrl, 1);
                mUtilShare.shareToQzone(tencentShareModel);
                shareDialog.dismiss();
            }
        });
        mQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TencentShareModel tencentShareModel = getTencentShareModel(shareIconUrl, shareContent, shareTitle, shareTargetUrl, 1);
                mUtilShare.shareToQQ(tencentShareModel);
                shareDialog.dismiss();
            }
        });
        mFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WXShareModel wxShareModel = getWxShareModel(shareIconUrl, shareContent, shareTitle, shareTargetUrl, "1");
                // The friend and WeChat entries build the same model and differ only in falg, 1
                // here and 0 below.
                wxShareModel.falg = 1;
                mUtilShare.share2weixin(wxShareModel);
                shareDialog.dismiss();
            }
        });
        mWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WXShareModel wxShareModel = getWxShareModel(shareIconUrl, shareContent, shareTitle, shareTargetUrl, "1");
                wxShareModel.falg = 0;
                mUtilShare.share2weixin(wxShareModel);
                shareDialog.dismiss();
            }
        });
        mSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the icon path, text, title and link to ShareWeiboActivity with hasWebpage
                // set, instead of a share utility call.
                WeiboShareModel weiboShareModel = new WeiboShareModel();
                weiboShareModel.imageUrl = shareIconUrl;
                weiboShareModel.summary = shareContent;
                weiboShareModel.title = shareTitle;
                weiboShareModel.target = shareTargetUrl;
                weiboShareModel.hasWebpage = true;
                ShareWeiboActivity.startShareActivity(NutritionOrKnowledgeDetailActivity.this, weiboShareModel);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });


    }

    @NonNull
    private TencentShareModel getTencentShareModel(String shareIconUrl, String shareContentText,
                                                   String titleText, String shareTargetUrl, int type) {
        TencentShareModel tencentShareModel = new TencentShareModel();
        ArrayList<String> strings = new ArrayList<>();
        // The single icon path is both the only urlList entry and imageUrl; an empty path is added
        // as is.
        strings.add(shareIconUrl);
        tencentShareModel.urlList = strings;
        tencentShareModel.imageUrl = shareIconUrl;
        tencentShareModel.summary = shareContentText;
        tencentShareModel.title = titleText;
        tencentShareModel.target = shareTargetUrl;  //分享点击后跳转网址
        tencentShareModel.shareType = type;
        return tencentShareModel;
    }

    @NonNull
    private WXShareModel getWxShareModel(String shareIconUrl, String shareContentText,
                                         String titleText, String shareTargetUrl, String type) {
        WXShareModel wxShareModel = new WXShareModel();
        // An empty or unreadable path decodes to null, so the default picture is used; the bitmap
        // is then passed to Util_Bitmap.zoomNewImg with 90 and 90.
        Bitmap bitmap = BitmapFactory.decodeFile(shareIconUrl);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_picture);
        }
        bitmap = Util_Bitmap.zoomNewImg(bitmap, 90, 90);
        wxShareModel.iconBitmap = bitmap;
        wxShareModel.summary = shareContentText;
        wxShareModel.title = titleText;
        wxShareModel.target = shareTargetUrl;
        wxShareModel.shareType = type;
        return wxShareModel;
    }

}
