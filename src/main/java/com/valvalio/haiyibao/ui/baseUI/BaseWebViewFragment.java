/*
 * Hosts a single WebView page whose URL each subclass supplies, and adds a title bar, a back
 * arrow, cookie sync and JavaScript dialogs to it. The session cookie is copied into the WebView
 * before the first load, and it is copied again and the page reloaded whenever a RefreshEvent
 * arrives on the EventBus. Every titled page that loads pushes its title onto `titles`, and both
 * the hardware back key and the left arrow pop that stack along with the WebView history. File
 * uploads go through a system chooser started from the host activity. The chooser's callbacks and
 * the camera file path are kept in static fields so that the code handling
 * `REQUEST_UPLOAD_FILE_CODE` can reach them.
 */
package com.valvalio.haiyibao.ui.baseUI;

import ai.eve.EApplication;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.haiyibao.HYBApplication;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.ui.LoginActivity;
import com.valvalio.haiyibao.util.Constant;
import com.valvalio.haiyibao.util.HYBJavaScriptInterface;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.event.RefreshEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * description  webview的基类
 */

public abstract class BaseWebViewFragment extends BaseFragment implements View.OnClickListener {

    private WebView mBaseWebView;
    private TextView mTitletext;
    private ImageView mBackImg;
    /**
     * Stack of page titles in arrival order. The first entry is the root page, and the back arrow
     * is hidden while that title is shown.
     */
    List<String> titles = new ArrayList<>();
    /**
     * Only one of these two callbacks is set per upload: the single-Uri one by the older
     * `openFileChooser` path, the array one by `onShowFileChooser`.
     */
    public static ValueCallback<Uri> mUploadFile;
    public static ValueCallback<Uri[]> mUploadFiles;
    /**
     * Target file of the last camera intent. The camera writes to the EXTRA_OUTPUT Uri, so the
     * photo has to be found later by this path.
     */
    public static String mCameraFilePath;
    public static final int REQUEST_UPLOAD_FILE_CODE = 1003;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_webview, container, false);
        initView(view);
        // onDestroyView leaves the bus with the WebView; a view made again (the tab shown again) joins it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so a view that is made again starts with an empty title stack
        // instead of the previous view's titles.
        titles.clear();
    }

    protected abstract String getLoadUrl();

    private void initView(View view) {
        mBaseWebView = (WebView) view.findViewById(R.id.fragment_base_webview);
        mTitletext = (TextView) view.findViewById(R.id.tv_title_centerTextView);
        (view.findViewById(R.id.iv_title_leftImage)).setOnClickListener(this);
        mBackImg = (ImageView) view.findViewById(R.id.iv_title_leftImage);
        // Settings and the JavaScript bridge are applied and cookies are synced before loadUrl, so
        // the first request already carries the session.
        initSetttings();
        syncCookie(mBaseWebView, HYBApplication.remoteURL, EApplication.getCookies());
        mBaseWebView.loadUrl(getLoadUrl());

        mBaseWebView.setWebViewClient(new WebViewClient() {
            // Every non-empty URL is taken away from this WebView and returned as handled. Login
            // pages (any URL containing "login.html") open the login screen, and any other URL
            // opens in a new web activity. Only an empty URL falls through to the default
            // handling.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isWebclient;
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("login.html")) {
                        LoginActivity.startLoginActivity(getContext());
                    } else {
                        BaseWebViewActivity.startWebViewActivity(getActivity(), url);
                    }
                    isWebclient = true;
                } else {
                    isWebclient = super.shouldOverrideUrlLoading(view, url);

                }
                return isWebclient;
            }

        });

        mBaseWebView.setWebChromeClient(new WebChromeClient() {
            @Override public boolean onJsAlert(WebView view, String url, String message,
                    JsResult result) {
                boolean isWebchromclient;
                if (!TextUtils.isEmpty(message)) {
                    Util_Toast.ShowShortMsg(getContext(), message);
                    // A JsResult has to be resolved or the page's alert() call stays blocked.
                    // Cancel is enough here because the message has already been toasted.
                    result.cancel();
                    isWebchromclient = true;
                } else {
                    isWebchromclient = super.onJsAlert(view, url, message, result);
                }
                return isWebchromclient;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                if (!TextUtils.isEmpty(message)) {
                    final Dialog dialog = new Dialog(getContext(), R.style.dialog_center);
                    View inflate = LayoutInflater.from(getContext()).inflate(
                            R.layout.dialog_base_web_view, null);
                    dialog.setContentView(inflate);
                    Window dialogWindow = dialog.getWindow();
                    dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialogWindow.setGravity(Gravity.CENTER);
                    //获得手机的宽度
                    Display d = getActivity().getWindowManager().getDefaultDisplay();
                    int width = d.getWidth();
                    // The dialog takes 70% of the display width, for example 1080 px wide gives
                    // (int)(1080 * 0.7) = 756 px.
                    int lastWidth = (int) (width * 0.7);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = lastWidth; // 宽度
                    dialogWindow.setAttributes(lp);
                    // Touches outside the dialog do not close it, so the page's confirm() gets its
                    // answer from the two buttons below: cancel gives false, confirm gives true.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    TextView mMsg = (TextView) inflate.findViewById(R.id.dialog_message);
                    TextView mCancel = (TextView) inflate.findViewById(R.id.dialog_cancel);
                    TextView mConfirm = (TextView) inflate.findViewById(R.id.dialog_confirm);
                    mMsg.setText(message);
                    mCancel.setOnClickListener(new OnClickListener() {
                        @Override public void onClick(View v) {
                            result.cancel();
                            dialog.dismiss();
                        }
                    });
                    mConfirm.setOnClickListener(new OnClickListener() {
                        @Override public void onClick(View v) {
                            result.confirm();
                            dialog.dismiss();
                        }
                    });
                } else {
                    return super.onJsConfirm(view, url, message, result);
                }
                // Returning true tells the WebView the confirm is being handled and that `result`
                // will be resolved later by a button.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each received title is pushed, including repeats. For example, titles [A, B] and
                // a new title B give [A, B, B] with the arrow shown, because B differs from the
                // root A.
                titles.add(title);
                if (titles != null && titles.size() != 0) {
                    if (title.equals(titles.get(0))) {
                        mBackImg.setVisibility(View.GONE);
                    } else {
                        mBackImg.setVisibility(View.VISIBLE);
                    }
                }
                mTitletext.setText(title);

            }

            // Legacy file chooser callbacks for older WebView versions
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                openFileChooser(uploadFile, acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType){
                mUploadFile = uploadFile;
                Intent i = createDefaultOpenableIntent();
                // Started from the activity rather than the fragment, so the result reaches the
                // activity's onActivityResult.
                getActivity().startActivityForResult(i, REQUEST_UPLOAD_FILE_CODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                openFileChooser(uploadFile, "");
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadFiles = filePathCallback;
                Intent i = createDefaultOpenableIntent();
                getActivity().startActivityForResult(i, REQUEST_UPLOAD_FILE_CODE);
                // Returning true means the app now owns `filePathCallback` and must answer it for
                // this chooser.
                return true;
            }
        });
        mBaseWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                //确保只响应一次
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //返回键
                    if (keyCode == KeyEvent.KEYCODE_BACK && mBaseWebView.canGoBack()) {
                        // Drops the current page's title and shows the one beneath it. With a
                        // single entry left, nothing is popped and the arrow stays hidden.
                        if (titles.size() > 1) {
                            titles.remove(titles.size() - 1);
                            mTitletext.setText(titles.get(titles.size() - 1));
                        }
                        if (titles.size() <= 1) {
                            mBackImg.setVisibility(View.GONE);
                        } else {
                            mBackImg.setVisibility(View.VISIBLE);
                        }
                        mBaseWebView.goBack();   //后退 webView 历史记录中的上一条URL
                        handled = true;    //事件已处理
                    }
                }
                // Back is consumed only while the WebView has history. Otherwise false lets the
                // key reach the activity.
                return handled;
            }
        });

    }

    @SuppressLint("JavascriptInterface")
    public void onEventMainThread(RefreshEvent event) {
        boolean refresh = event.isRefresh();
        if (refresh) {
            syncCookie(mBaseWebView, HYBApplication.remoteURL, EApplication.getCookies());
            mBaseWebView.loadUrl(mBaseWebView.getUrl());
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_leftImage:
                // Uses the same title pop as the back key. When there is no WebView history, the
                // arrow acts like the activity's back press.
                if (mBaseWebView.canGoBack()) {
                    if (titles.size() > 1) {
                        titles.remove(titles.size() - 1);
                        mTitletext.setText(titles.get(titles.size() - 1));
                    }
                    if (titles.size() <= 1) {
                        mBackImg.setVisibility(View.GONE);
                    } else {
                        mBackImg.setVisibility(View.VISIBLE);
                    }
                    mBaseWebView.goBack();   //后退 webView 历史记录中的上一条URL
                } else {
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) private void initSetttings() {
        // The bridge object is reachable from page JavaScript as `window.android`.
        mBaseWebView.addJavascriptInterface(new HYBJavaScriptInterface(getContext()), "android");
        WebSettings webSettings = mBaseWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//与js交互
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置自动打开窗口
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Every load goes to the network, so a reload after a RefreshEvent never serves a cached
        // page from the old session.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDisplayZoomControls(false);
    }

    @Override public void onDestroyView() {
        // Unregistering here pairs with the check in onCreateView. No refresh event can reach the
        // WebView after it is destroyed below.
        EventBus.getDefault().unregister(this);
        if (mBaseWebView != null) {
            ViewGroup rootView = (ViewGroup) mBaseWebView.getParent();
            if (rootView != null) {
                // The WebView is detached from its parent before destroy(), so the destroyed view
                // is no longer in the layout.
                rootView.removeView(mBaseWebView);
            }
            mBaseWebView.removeAllViews();
            mBaseWebView.destroy();
        }
        super.onDestroyView();
    }

    /**
     * 同步一下cookie
     */
    public boolean syncCookie(WebView obj_WebView, String url, String cookies) {
        Boolean isSync = false;
        // With no stored cookies, nothing is cleared and false is returned.
        if (TextUtils.isEmpty(cookies)) {
            return isSync;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(getContext());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(obj_WebView, true);
        }
        cookieManager.removeSessionCookie();
        // Every existing cookie is removed first, so only the parsed session values below stay for
        // `url`.
        cookieManager.removeAllCookie();

        // Only the first comma-separated cookie is read. Its ';' parts 1 to 4 must each be
        // key=value. For example, "a=1;s=S1;d=D;p=/;m=60" gives session S1, domain D, path "/" and
        // maxAge 60. Fewer parts or a part without '=' throws ArrayIndexOutOfBoundsException, and
        // a non-numeric age throws NumberFormatException.
        String[] arr = cookies.split(",");
        String[] string = arr[0].split(";");
        String webSessionId = string[1].split("=")[1];
        String domain = string[2].split("=")[1];
        String path = string[3].split("=")[1];
        long maxAge = Long.valueOf(string[4].split("=")[1]);
        cookieManager.setCookie(url, "JSESSIONID = " + webSessionId);
        cookieManager.setCookie(url, "domain = " + domain);
        cookieManager.setCookie(url, "path = " + path);
        cookieManager.setCookie(url, "maxAge =" + maxAge);
        String newCookie = cookieManager.getCookie(url);
        // Below Lollipop the sync manager created above pushes cookies to storage. From Lollipop
        // on, flush() does that.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }

        // Success means only that the cookie manager now returns a non-empty cookie string for
        // `url`.
        if (!TextUtils.isEmpty(newCookie)) {
            isSync = true;
        }
        return isSync;
    }

    private Intent createDefaultOpenableIntent() {
        // Create and return a chooser with the default OPENABLE
        // image action plus the camera.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooser = createChooserIntent(createCameraIntent());
        // The gallery intent becomes the chooser's main target, and the camera intent is listed as
        // an extra initial option.
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, "请选择要上传的文件");
        return chooser;
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = new File(Constant.CACHE_FILE + "/browser-photos");
        // The directory is created on first use, and camera photos are written into it.
        if (!externalDataDir.exists()) {
            externalDataDir.mkdirs();
        }
        // Named by the current time in milliseconds, for example 12345.jpg, so each chooser call
        // gets a new file path.
        mCameraFilePath = externalDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        return cameraIntent;
    }


    private Intent createChooserIntent(Intent ... extraIntents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        // Only the extra options are set here, and the caller adds EXTRA_INTENT afterwards.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        return chooser;
    }
}
