/*
 * Shows a WebView page whose URL, and an optional bean of query parameters, come from the
 * launching intent, then installs JavaScript bridges, web settings and the app's session cookie. A
 * WebViewClient routes each navigation: payment and recharge result pages reopen as bundled asset
 * copies, app pages open in a new instance of this activity, and other links go to system intents.
 * A WebChromeClient drives the title bar, turns alerts into toasts and confirms into a custom
 * dialog, and sends file-chooser requests to an image/camera picker whose result comes back
 * through onActivityResult. EventBus is registered in onCreate and unregistered in onDestroy, and
 * both event handlers reload the current page.
 */
package com.valvalio.haiyibao.ui.baseUI;

import ai.eve.EApplication;
import ai.eve.util.ELog;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valvalio.haiyibao.BuildConfig;
import com.valvalio.haiyibao.HYBApplication;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.ui.LoginActivity;
import com.valvalio.haiyibao.ui.MainTabActivity;
import com.valvalio.haiyibao.util.Constant;
import com.valvalio.haiyibao.util.HYBJavaScriptInterface;
import com.valvalio.haiyibao.util.Util_Bitmap;
import com.valvalio.haiyibao.util.Util_Common;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.event.ChangeAddressEvent;
import com.valvalio.haiyibao.util.event.RefreshEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseWebViewActivity extends BaseTitleActivity
{
	/**
	 * Protected so subclasses can drive the same WebView; it is created from the layout in
	 * onCreate and destroyed in onDestroy.
	 */
	protected WebView mBaseWebView;
	/**
	 * The launch URL, replaced by the parameter-appended form when a bean is given; the title
	 * callback tests this value, not the page now shown, to pick title-bar extras.
	 */
	private String    mLoadUrl;

	protected HYBJavaScriptInterface mBaseJavaScriptInterface;

	/**
	 * Null when the activity was started through the two-argument starter.
	 */
	private JSDataBean dataBean;


	/**
	 * 打开网页
	 */
	public static void startWebViewActivity(Context context, String url) {
		// onCreate reads "loadUrl" through getExtras, so this putExtra and the bundle version
		// below both reach it.
		Intent intent = new Intent(context, BaseWebViewActivity.class);
		setIntentFlags(url, intent);
		intent.putExtra("loadUrl", url);
		context.startActivity(intent);
	}

	/**
	 * 对指定页面清除栈中其上的页面
	 */
	private static void setIntentFlags(String url, Intent intent) {
		// Plain substring match, so a URL such as ".../goods/list.html?id=2" also qualifies; with
		// CLEAR_TOP, an existing instance of this activity in the task has everything above it
		// closed.
		if (url.contains("search.html") || url.contains("list.html") || url.contains("receiveThankful.html")) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
	}

	/**
	 * 有传值得跳转
	 */
	public static void startWebViewActivity(Context context, String url, JSDataBean dataBean) {
		Intent intent = new Intent(context, BaseWebViewActivity.class);
		setIntentFlags(url, intent);
		Bundle bundle = new Bundle();
		bundle.putString("loadUrl", url);
		// The bean must be Serializable to travel in the bundle; onCreate casts it back to
		// JSDataBean.
		bundle.putSerializable("dataBean", dataBean);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册EventBus
		EventBus.getDefault().register(this);

		setContentView(R.layout.activity_base_webview);

		mBaseWebView = (WebView) findViewById(R.id.base_web_view);

		Intent intent = getIntent();
		if (null != intent) {
			Bundle extras = intent.getExtras();
			if (null != extras) {
				mLoadUrl = extras.getString("loadUrl");
				dataBean = (JSDataBean) extras.getSerializable("dataBean");
			}
		}

		//把传入的参数拼接到url上
		if (dataBean != null) {
			StringBuilder sb = new StringBuilder();
			HashMap<String, String> map = dataBean.getHashMap();
			// The separator depends on whether a query already exists: "a.html" becomes "a.html?"
			// and "a.html?x=1" becomes "a.html?x=1&". Each entry then adds "key=value&" with the
			// value percent-encoded, so {id: "3 4"} on "a.html" gives "a.html?id=3%204&", trailing
			// "&" included; HashMap order decides parameter order.
			sb = sb.append(mLoadUrl).append(mLoadUrl.contains("?") ? "&" : "?");
			for (Map.Entry<String, String> entry : map.entrySet()) {
				String mapKey = entry.getKey();
				String mapValue = entry.getValue();
				sb.append(mapKey).append("=").append(Uri.encode(mapValue)).append("&");
			}
			if (!TextUtils.isEmpty(sb)) {
				mLoadUrl = sb.toString();
				mBaseWebView.loadUrl(mLoadUrl);
			} else {
				mBaseWebView.loadUrl(mLoadUrl);
			}
		} else {
			mBaseWebView.loadUrl(mLoadUrl);
		}

		intSettings();

		// Copies the app-level cookie string into the WebView cookie store for the server base
		// URL.
		syncCookie(mBaseWebView, HYBApplication.remoteURL, EApplication.getCookies());
		mBaseWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView not to load the URL itself, so every branch
				// below must handle it; the branches are tested in order and the first match wins.
				boolean ret = true;
				if (!TextUtils.isEmpty(url)) {
					// Matched by substring and loaded in this same WebView rather than a new
					// activity.
					if (url.contains("https://mclient.alipay.com")) {
						view.loadUrl(url);
					} else if (url.contains(HYBApplication.remoteURL + "/view/order/paySuccess.html")) {
						// Whatever follows the remote page path, usually its query, is carried
						// over: remote ".../view/order/paySuccess.html?id=5" gives params "?id=5",
						// appended to the asset path.
						String params = url.replace(HYBApplication.remoteURL + "/view/order/paySuccess.html", "");
						startWebViewActivity(BaseWebViewActivity.this, "file:///android_asset/html_new/order/paySuccess.html" + params);
					} else if (url.contains(HYBApplication.remoteURL + "/view/order/payFail.html")) {
						String params = url.replace(HYBApplication.remoteURL + "/view/order/payFail.html", "");
						startWebViewActivity(BaseWebViewActivity.this, "file:///android_asset/html_new/order/payFail.html" + params);
					} else if (url.contains(HYBApplication.remoteURL + "/view/user/rechargeSuccess.html")) {
						String params = url.replace(HYBApplication.remoteURL + "/view/user/rechargeSuccess.html", "");
						startWebViewActivity(BaseWebViewActivity.this, "file:///android_asset/html_new/user/rechargeSuccess.html" + params);
					} else if (url.contains(HYBApplication.remoteURL + "/view/user/rechargeFail.html")) {
						String params = url.replace(HYBApplication.remoteURL + "/view/user/rechargeFail.html", "");
						startWebViewActivity(BaseWebViewActivity.this, "file:///android_asset/html_new/user/rechargeFail.html" + params);
					} else if (url.contains("alipays://")) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						try {
							BaseWebViewActivity.this.startActivity(intent);
						} catch (Exception e) {

						}
					} else if (url.contains("index.jsp")) {
						MainTabActivity.startMainTabActivity(BaseWebViewActivity.this);
					} else if (url.contains("login.html")) {
						startActivity(new Intent(BaseWebViewActivity.this, LoginActivity.class));
					} else if (isAppUrl(url)) {
						startWebViewActivity(BaseWebViewActivity.this, url);
					} else {
						// Any other URL goes to whatever app handles ACTION_VIEW; failures are
						// swallowed as above.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						try {
							BaseWebViewActivity.this.startActivity(intent);
						} catch (Exception e) {

						}
					}
				} else {
					// Only an empty URL reaches the default handling.
					ret = super.shouldOverrideUrlLoading(view, url);
				}
				return ret;
			}
		});
		mBaseWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				//设置网页的标题
				setCenterTitle(title);

				// Appends every title received, so reloads add the same title again.
				titles.add(title);

				if (mLoadUrl.contains("goodsDetail.html")) {
					// main_top_relativeLayout is the title bar inherited from BaseTitleActivity.
					main_top_relativeLayout.setVisibility(View.GONE);
				}

				if (mLoadUrl.contains("balance.html")) {
					setRightTextView("余额明细");
					tv_title_rightTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String url = "file:///android_asset/html_new/user/balanceDetail.html";
							startWebViewActivity(BaseWebViewActivity.this, url);
						}
					});
				}

				if (mLoadUrl.contains("cookMenu.html")) {
					setRightTextAndColor("发菜谱", getResources().getColor(R.color.red_bg));
					tv_title_rightTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//发菜谱
							String url = "file:///android_asset/html_new/cookbook/uploadCook.html";
							startWebViewActivity(BaseWebViewActivity.this, url);
						}
					});
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// A non-empty message is shown as a toast; cancel releases the page's pending
				// alert() call and true stops the WebView showing its own dialog.
				boolean ret = false;
				if (!TextUtils.isEmpty(message)) {
					Util_Toast.ShowShortMsg(BaseWebViewActivity.this, message);
					result.cancel();
					ret = true;
				} else {
					ret = super.onJsAlert(view, url, message, result);
				}
				return ret;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				if (!TextUtils.isEmpty(message)) {
					// Builds the confirm dialog by hand; the page's confirm() stays blocked until
					// one of the two buttons resolves the result.
					final Dialog dialog = new Dialog(BaseWebViewActivity.this, R.style.dialog_center);
					View view_dialog = LayoutInflater.from(BaseWebViewActivity.this).inflate(R.layout.dialog_base_web_view, null);
					dialog.setContentView(view_dialog);

					Window dialogWindow = dialog.getWindow();
					int defaultWidth = getWindowManager().getDefaultDisplay().getWidth();
					// The dialog is 70% of display width, e.g. 1080 px gives 756 px.
					int lastWidth = (int) (defaultWidth * 0.7);

					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					lp.width = lastWidth;
					dialogWindow.setAttributes(lp);
					// Touches outside the dialog do not dismiss it.
					dialog.setCanceledOnTouchOutside(false);

					dialog.show();

					TextView mMsg = (TextView) view_dialog.findViewById(R.id.dialog_message);
					TextView mCancel = (TextView) view_dialog.findViewById(R.id.dialog_cancel);
					TextView mConfirm = (TextView) view_dialog.findViewById(R.id.dialog_confirm);

					mMsg.setText(message);

					mCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							result.cancel();
							dialog.dismiss();
						}
					});
					mConfirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							result.confirm();
							dialog.dismiss();
						}
					});
				} else {
					return super.onJsConfirm(view, url, message, result);
				}
				// True tells the WebView the confirm is handled here and will be resolved by a
				// button.
				return true;
			}

			// These overloads carry no @Override; all of them funnel into the two-argument one,
			// which ignores acceptType and capture, stores the single-URI callback and opens the
			// picker.
			public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
				openFileChooser(uploadFile, acceptType);
			}


			public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
				mUploadFile = uploadFile;
				startActivityForResult(createDefaultOpenableIntent(), REQUEST_UPLOAD_FILE_CODE_ACTIVITY);
			}

			public void openFileChooser(ValueCallback<Uri> uploadFile) {
				openFileChooser(uploadFile, "");
			}

			/**
			 * Android 5.0版本号以上执行的回调方法
			 */
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				// Only the camera permission gates the picker; without it the settings dialog is
				// shown and null is delivered at once, so the page's request is completed.
				if (cameraIsCanUse()) {
					mUploadFiles = filePathCallback;
					startActivityForResult(createDefaultOpenableIntent(), REQUEST_UPLOAD_FILE_CODE_ACTIVITY);
				} else {
					Util_Common.showSettingDialog(BaseWebViewActivity.this);
					filePathCallback.onReceiveValue(null);
				}
				return true;
			}


		});
	}

	List<String> titles = new ArrayList<String>();

	/**
	 * 判断链接是否属于本应用的页面（本地资源或服务端页面）
	 */
	private boolean isAppUrl(String url) {
		// Any URL containing ".." is rejected before the asset and host checks.
		if (url.contains("..")) {
			return false;
		}
		if (url.startsWith("file:///android_asset/")) {
			return true;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(HYBApplication.remoteURL);
		return base.getHost() != null
				&& base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getScheme() != null
				&& base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getPort() == target.getPort();
	}

	public void onEventMainThread(ChangeAddressEvent event) {
		// Loads the current URL again, so the page re-runs with current server state.
		mBaseWebView.loadUrl(mBaseWebView.getUrl());
	}

	public void onEventMainThread(RefreshEvent event) {
		if (event.isRefresh()) {
			// Re-syncs the cookie first, so the reload carries the updated session.
			syncCookie(mBaseWebView, HYBApplication.remoteURL, EApplication.getCookies());
			mBaseWebView.loadUrl(mBaseWebView.getUrl());
		}

	}

	private void intSettings() {
		//添加js交互类
		JSBack jsBack = new JSBack();
		// Pages call jsBack.back() to finish this activity.
		mBaseWebView.addJavascriptInterface(jsBack, "jsBack");

		mBaseJavaScriptInterface = new HYBJavaScriptInterface(this);
		// The same HYBJavaScriptInterface instance is exposed under both "android" and, below,
		// "startAddressManagement".
		mBaseWebView.addJavascriptInterface(mBaseJavaScriptInterface, "android");
		WebSettings settings = mBaseWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		//加入标准缩放
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		//不使用缓存
		mBaseWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		//开启DOM
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);

		mBaseWebView.addJavascriptInterface(mBaseJavaScriptInterface, "startAddressManagement");

	}

	/**
	 * 同步cookie
	 */
	@SuppressWarnings("deprecation")
	public boolean syncCookie(WebView webView, String strHost, String cookie) {
		// An empty cookie string returns false without touching the cookie store.
		boolean isSuccess = false;
		if (TextUtils.isEmpty(cookie)) {
			return isSuccess;
		}

		//同步cookie流程
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.createInstance(this);
		}
		CookieManager cm = CookieManager.getInstance();
		//设置Cookie
		cm.setAcceptCookie(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//允许在 Android 5.0 及以上版本浏览器 WebView中使用第三方Cookie
			cm.setAcceptThirdPartyCookies(webView, true);
		}

		// Clears every existing cookie, so only the four set below remain.
		cm.removeSessionCookie();//移除
		cm.removeAllCookie();


		// Only the text before the first comma is used, split on ";", and fields 1 to 4 must each
		// be "name=value": "x;JSESSIONID=abc;domain=d.com;path=/;maxAge=3600" gives abc, d.com, /
		// and 3600. Fewer fields or a missing "=" throws ArrayIndexOutOfBoundsException, and a
		// non-numeric maxAge throws NumberFormatException.
		String[] split = cookie.split(",");
		String session = split[0];
		String[] split1 = session.split(";");

		//以下取值和生成源于tomcat cookie要求
		String serverName = "JSESSIONID =";
		String domainName = "domain =";
		String pathName = "path =";
		String maxAgeName = "maxAge =";

		String tomcatSession = split1[1];
		String[] sessionSplit = tomcatSession.split("=");
		String sessionId = sessionSplit[1];

		String tomcatDomain = split1[2];
		String[] domainSplit = tomcatDomain.split("=");
		String domain = domainSplit[1];

		String tomcatPath = split1[3];
		String[] pathSplit = tomcatPath.split("=");
		String path = pathSplit[1];

		String tomcatMaxAge = split1[4];
		String[] maxAgeSplit = tomcatMaxAge.split("=");
		long maxAge = Long.valueOf(maxAgeSplit[1]);

		// Each part is set as its own cookie string for strHost, e.g. "JSESSIONID = abc"; the
		// maxAge one has no space after "=", e.g. "maxAge =3600".
		cm.setCookie(strHost, serverName + " " + sessionId);
		cm.setCookie(strHost, domainName + " " + domain);
		cm.setCookie(strHost, pathName + " " + path);
		cm.setCookie(strHost, maxAgeName + maxAge);

		String newCookie = cm.getCookie(strHost);
		//同步到WebView
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.getInstance().sync();
		} else {
			cm.flush();
		}
		// Success only means some cookie now reads back for strHost.
		isSuccess = !TextUtils.isEmpty(newCookie);
		return isSuccess;
	}

	public class JSBack
	{
		@JavascriptInterface
		public void back() {
			finish();
		}
	}


	/**
	 * Shared by both chooser paths and matched in onActivityResult.
	 */
	private final int REQUEST_UPLOAD_FILE_CODE_ACTIVITY = 1008;
	//图片上传回调
	private ValueCallback<Uri>  mUploadFile;
	//图片上传回调
	private ValueCallback<Uri[]> mUploadFiles;
	/**
	 * ActionSheet上选择照相得到的文件
	 */
	private String mCameraFilePath;

	/**
	 * The chooser offers the camera as an initial intent and a gallery GET_CONTENT for images as
	 * its main intent.
	 */
	private Intent createDefaultOpenableIntent() {
		// Create and return a chooser with the image picker
		// and the camera.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		Intent chooser = createChooserIntent(createCameraIntent());
		chooser.putExtra(Intent.EXTRA_INTENT, i);
		chooser.putExtra(Intent.EXTRA_TITLE, "请选择要上传的文件");
		return chooser;
	}

	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File cameraDataDir = new File(Constant.CACHE_FILE + "/browser-photos");
		if (!cameraDataDir.exists()) {
			cameraDataDir.mkdirs();
		}
		mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
		return cameraIntent;
	}

	private Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		return chooser;
	}

	private boolean cameraIsCanUse() {
		PackageManager pm = getPackageManager();
		// Checks whether this package holds the CAMERA permission.
		boolean permission = (pm.checkPermission(Manifest.permission.CAMERA, BuildConfig.APPLICATION_ID) == PackageManager.PERMISSION_GRANTED);
		if (permission) {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQUEST_UPLOAD_FILE_CODE_ACTIVITY) {
			if (resultCode == RESULT_OK) {
				// Multi-URI path, used by onShowFileChooser.
				if (mUploadFiles != null) {
					Uri[] results = null;
					//返回的文件结果为相机拍摄的图片
					if (intent == null) {
						File cameraFile = new File(mCameraFilePath);
						if (cameraFile.exists()) {
							results = new Uri[]{Uri.fromFile(cameraFile)};
							//刷新图片
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
						}
					}
					//返回的文件结果为相册选择的图片
					else {
						String dataString = intent.getDataString();
						ClipData clipData = null;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							clipData = intent.getClipData();
						}
						// ClipData carries multiple selections, one URI each.
						if (clipData != null) {
							results = new Uri[clipData.getItemCount()];
							for (int i = 0; i < clipData.getItemCount(); i++) {
								ClipData.Item item = clipData.getItemAt(i);
								results[i] = item.getUri();
							}
						}
						// A data string replaces the ClipData results, so a result carrying both
						// yields a one-element array.
						if (dataString != null) {
							results = new Uri[]{Uri.parse(dataString)};
						}
					}
					mUploadFiles.onReceiveValue(results);
					// Cleared after delivery so each callback is answered once.
					mUploadFiles = null;
				}

				// Single-URI path, used by the openFileChooser overloads.
				if (mUploadFile != null) {
					Uri result = null;
					//返回的文件结果为相册选择的图片
					if (intent != null) {
						result = intent.getData();
					}
					//兼容性更高的获取相册选择的中的图片，这个返回的结果为磁盘上图片的绝对路径
					if (result != null) {
						String realPath = Util_Bitmap.getRealFilePath(this, result);
						result = Uri.fromFile(new File(realPath));
					}
					//返回的文件结果为相机拍摄的图片
					if (result == null) {
						File cameraFile = new File(mCameraFilePath);
						if (cameraFile.exists()) {
							result = Uri.fromFile(cameraFile);
							//刷新图片
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
						}
					}
					try {
						if (mUploadFile != null) {
							mUploadFile.onReceiveValue(result);
							mUploadFile = null;
						}
					} catch (Exception e) {
						ELog.E(TAG, e);
					}
				}

			} else {
				// Cancel or failure delivers null to whichever callback is pending, so the page's
				// request is completed.
				if (mUploadFiles != null) {
					mUploadFiles.onReceiveValue(null);
					mUploadFiles = null;
				}

				if (mUploadFile != null) {
					mUploadFile.onReceiveValue(null);
					mUploadFile = null;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mBaseWebView != null) {
			// The WebView is detached from its parent before being destroyed.
			ViewGroup parent = (ViewGroup) mBaseWebView.getParent();
			if (parent != null) {
				parent.removeView(mBaseWebView);
			}
			mBaseWebView.removeAllViews();
			mBaseWebView.destroy();
		}
		// 注销EventBus
		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}
}
