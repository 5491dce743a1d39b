/*
 * Builds the settings screen: a collapsible version-notes panel filled from a server query, a
 * cache-size row that can wipe the cache directory, an app-store rating link, a feedback entry, a
 * share sheet and a logout row. onCreate prepares the arrow animations, sends the version request
 * and wires the views. It then writes a share picture to disk and builds the QQ and WeChat share
 * models from it, which the share handlers rely on. The panel state lives in one LayoutParams
 * object that initView reads and onClick edits. Logout clears the stored login flag and the
 * cookies before returning to the login screen.
 */
package com.valvalio.haiyibao.ui.myInfoUI;

import ai.eve.EApplication;
import ai.eve.storage.ESharedPerferenceHelper;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.model.TencentShareModel;
import com.valvalio.haiyibao.model.VersionModel;
import com.valvalio.haiyibao.model.WXShareModel;
import com.valvalio.haiyibao.model.WeiboShareModel;
import com.valvalio.haiyibao.myInterface.TencentShareListener;
import com.valvalio.haiyibao.ui.LoginActivity;
import com.valvalio.haiyibao.ui.baseUI.BaseTitleActivity;
import com.valvalio.haiyibao.util.Constant;
import com.valvalio.haiyibao.util.Util_Bitmap;
import com.valvalio.haiyibao.util.Util_File;
import com.valvalio.haiyibao.util.Util_Share;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.event.RefreshEvent;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;
import com.valvalio.haiyibao.widget.AttributesShow;
import com.valvalio.haiyibao.widget.HaiYiBaoDialogBox;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SettingActivity extends BaseTitleActivity {
    private ImageView mVersionImg;
    /**
     * Each animation turns the arrow between 0 and -90 degrees about its centre over 200 ms.
     * fillAfter keeps the end angle, so the arrow keeps showing whether the panel is open.
     */
    private RotateAnimation upAnimation;
    private RotateAnimation dowAnimation;
    private View mLineView;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Height the version text had when the screen was built, so expanding can restore it after a
     * collapse to 0. If the layout gives WRAP_CONTENT, this holds -2 and expanding returns the
     * text to wrapping its content.
     */
    private int mListViewHeight;
    private TextView mVersionTextView, mCacheText;
    private RelativeLayout mSettingCache;
    private Dialog cacheDialog;
    private HaiYiBaoDialogBox shareDialog;
    private Util_Share mUtilShare;
    private WXShareModel wxShareModel;
    private TencentShareModel tencentShareModel;
    private TextView mSettingText;
    /**
     * Share picture on disk. initModel and the Weibo button both read its absolute path, so it
     * must be set before either of them runs.
     */
    private File file;
    private TextView mVersionText;

    /**
     * Title, text and link used by every share target.
     */
    private String summary = "海益宝越吃越健康，每日鲜货吃不停。更有海外海鲜直购。看得见的品质，吃得到的健康！";
    private String target = "http://203.0.113.10/ailkstore_app/view/download/index.html";
    private String title = "海益宝";

    public static void startSettingActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The animations are built before initView, because initView starts one of them.
        upAnimation = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setDuration(200);
        upAnimation.setFillAfter(true);

        dowAnimation = new RotateAnimation(-90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        dowAnimation.setDuration(200);
        dowAnimation.setFillAfter(true);
        // The version response goes to updateView, which uses mVersionTextView, mLineView and
        // mVersionText, the views that initView looks up.
        initData();
        initView();

        // The drawable is turned into a Bitmap, then into bytes, then written as share.jpg under
        // the app share directory. The returned File is what every share model points at.
        Drawable drawable = getResources().getDrawable(R.drawable.share_image);
        Bitmap bitmap = Util_Bitmap.drawableToBitmap(drawable);
        file = Util_File.getFileFromBytes(Util_Bitmap.Bitmap2Bytes(bitmap), Constant.APP_SHARE_DIR, "/share.jpg");
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // A picture that could not be written leaves the shares without it: they name the file that
        // is not there and still send the title, text and link.
        if (file == null) {
            file = new File(Constant.APP_SHARE_DIR, "/share.jpg");
        }
        // Runs after the null fallback above so that file.getAbsolutePath() always has a File to
        // read.
        initModel();
        // Built here and read again in onDestroy, which checks its mTencent.
        mUtilShare = new Util_Share(this);
    }

    /**
     * Both models carry the same title, text, link and image path. The Tencent model also lists
     * the image in a one-item urlList and takes shareType as an int, while the WeChat model takes
     * it as the string "1". The WeChat model's falg is set later by whichever button is tapped.
     */
    private void initModel() {
        tencentShareModel = new TencentShareModel();
        tencentShareModel.target = target;
        tencentShareModel.summary = summary;
        tencentShareModel.title = title;
        tencentShareModel.imageUrl = file.getAbsolutePath();
        tencentShareModel.shareType = 1;
        ArrayList<String> list = new ArrayList<>();
        list.add(file.getAbsolutePath());
        tencentShareModel.urlList = list;

        wxShareModel = new WXShareModel();
        wxShareModel.title = title;
        wxShareModel.summary = summary;
        wxShareModel.imageUrl = file.getAbsolutePath();
        wxShareModel.shareType = "1";
        wxShareModel.target = target;
    }

    /**
     * Asks the server for the current version with an empty body. A null response and an error are
     * both ignored, which leaves the panel as the layout drew it.
     */
    private void initData() {
        HYBRequestListener hybRequestListener = new HYBRequestListener(this, VersionModel.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                if (null != response) {
                    VersionModel mVersionModel = (VersionModel) response;
                    VersionModel.VersionDetailModel mVersionDetailModel = mVersionModel.resultData;
                    updateView(mVersionDetailModel);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
            }
        });
        hybRequestListener.doPost("/queryVersion.htm", new HashMap<String, String>());
    }

    /**
     * A null detail hides the notes and their divider. Otherwise the notes are shown and the label
     * reads "V" plus versionCode, so versionCode 12 gives "V12". Visibility is kept separate from
     * the collapse height that onClick sets.
     */
    private void updateView(VersionModel.VersionDetailModel model) {
        if (model != null) {
            mVersionTextView.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.VISIBLE);
            mVersionTextView.setText(model.versionContent);
            mVersionText.setText("V" + model.versionCode);
        } else {
            mVersionTextView.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        setCenterTitle("设置");
        findViewById(R.id.setting_version).setOnClickListener(this);
        findViewById(R.id.setting_score).setOnClickListener(this);
        findViewById(R.id.setting_opin).setOnClickListener(this);
        findViewById(R.id.setting_share).setOnClickListener(this);
        findViewById(R.id.setting_login_out).setOnClickListener(this);
        mVersionImg = (ImageView) findViewById(R.id.setting_version_img);
        mLineView = findViewById(R.id.setting_version_view_line);
        mVersionText = (TextView) findViewById(R.id.version_text);
        // Reads the stored login flag. INVISIBLE rather than GONE keeps the logout row's space in
        // the layout when the user is logged out.
        boolean isLogin = (boolean) ESharedPerferenceHelper.Get("isLogin", Boolean.TYPE);
        if (!isLogin) {
            findViewById(R.id.setting_login_out).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.setting_login_out).setVisibility(View.VISIBLE);
        }
        final ScrollView mSettingScroll = (ScrollView) findViewById(R.id.setting_scroll);
        // Posted so the scroll runs after layout, which opens the page at the top.
        mSettingScroll.post(new Runnable() {
            @Override
            public void run() {
                mSettingScroll.smoothScrollTo(0, 0);
            }
        });
        mVersionTextView = (TextView) findViewById(R.id.setting_version_list);
        // The same LayoutParams object is kept and later edited in onClick, so the original height
        // has to be saved first.
        layoutParams = mVersionTextView.getLayoutParams();
        mListViewHeight = layoutParams.height;

        mSettingCache = (RelativeLayout) findViewById(R.id.setting_cache);
        mCacheText = (TextView) findViewById(R.id.setting_cache_text);
        // Creates the cache directory if it is missing, so its size can be measured and shown.
        if (!Constant.CACHE_FILE.exists()) {
            Constant.CACHE_FILE.mkdirs();
        }
        mCacheText.setText(Util_File.FormetFileSize(Util_File.getFolderSize(Constant.CACHE_FILE)));
        mSettingCache.setOnClickListener(this);

        // Matches the arrow and divider to the starting height. A height of 0 leaves the arrow at
        // 0 degrees with no divider; any other value turns it to -90 with the divider shown.
        if (layoutParams.height == 0) {
            mVersionImg.startAnimation(dowAnimation);
            mLineView.setVisibility(View.GONE);
        } else {
            mVersionImg.startAnimation(upAnimation);
            mLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.setting_version:
                // Toggles the panel: a non-zero height collapses to 0, and 0 goes back to the
                // height saved in initView. setLayoutParams is called again so the view lays
                // itself out anew.
                if (layoutParams.height != 0) {
                    layoutParams.height = 0;
                    mVersionTextView.setLayoutParams(layoutParams);
                    mVersionImg.startAnimation(dowAnimation);
                    mLineView.setVisibility(View.GONE);

                } else {
                    layoutParams.height = mListViewHeight;
                    mVersionTextView.setLayoutParams(layoutParams);
                    mVersionImg.startAnimation(upAnimation);
                    mLineView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.setting_score:
                score();
                break;
            case R.id.setting_share:
                showShareDialog();
                break;
            case R.id.setting_opin:
                SettingOpinActivity.startSettingOpinActivity(this);
                break;
            case R.id.setting_cache:
                showDialog();
                break;
            case R.id.setting_login_out:
                loginOut();
                break;
            default:
                break;
        }
    }

    private void score() {
        Intent intent;
        try {
            // Opens this app's page through a market: URI. If no app handles that URI,
            // startActivity throws ActivityNotFoundException and a toast is shown instead.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            Util_Toast.ShowShortMsg(this, "当前手机没有安装应用市场");
        }
    }

    /**
     * Logs out on the server. Only resultCode 1 counts as success; any other code or a null
     * response shows a retry toast, and onErrorResponse does nothing.
     */
    private void loginOut() {
        HYBRequestListener hybRequestListener = new HYBRequestListener(this, BaseResponse.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                if (null != response) {
                    if (response.resultCode == 1) {
                        // The local login state is cleared and RefreshEvent is posted before the
                        // login screen opens and this one finishes, so listeners see the
                        // logged-out state.
                        ESharedPerferenceHelper.Save("isLogin", false);
                        EventBus.getDefault().post(new RefreshEvent(true));
                        EApplication.clearCookies();
                        LoginActivity.startLoginActivity(SettingActivity.this);
                        SettingActivity.this.finish();
                    } else {
                        Util_Toast.ShowLongMsg(SettingActivity.this, "退出登录失败,请重试");
                    }

                } else {
                    Util_Toast.ShowLongMsg(SettingActivity.this, "退出登录失败,请重试");
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
            }
        });
        hybRequestListener.doPost("/customer/logout.htm", new HashMap<String, String>());
    }

    /**
     * Each call builds a new dialog anchored to the bottom with a transparent window.
     */
    private void showDialog() {
        cacheDialog = new Dialog(this, R.style.dialog_bottom);
        View view = LayoutInflater.from(this).inflate(
                R.layout.setting_cache_dialog, null);
        TextView confirm = (TextView) view.findViewById(R.id.setting_cache_confirm);
        TextView cancel = (TextView) view.findViewById(R.id.setting_cache_cancel);
        cacheDialog.setContentView(view);
        Window dialogWindow = cacheDialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 20;// 设置Dialog距离底部的距离
        dialogWindow.setAttributes(lp);
        cacheDialog.show();
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the cache directory if it exists and sets the label to "0 M" without
                // measuring again. initView creates the directory again the next time this screen
                // opens.
                if (Constant.CACHE_FILE.exists()) {
                    Util_File.deleteFile(Constant.CACHE_FILE);
                }
                mCacheText.setText("0 M");
                cacheDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cacheDialog != null && cacheDialog.isShowing()) {
                    cacheDialog.dismiss();
                }
            }
        });
    }

    private void showShareDialog() {
        // The dialog is shown before its custom view is set. Each share button in that view shares
        // and then dismisses the dialog.
        shareDialog = new HaiYiBaoDialogBox(this, R.style.dialog_bottom,
                AttributesShow.BOTTOM, 1, 0);
        shareDialog.show();
        shareDialog.setCanceledOnTouchOutside(false);
        View v = LayoutInflater.from(this).inflate(R.layout.setting_share_dialog_layout,
                null);
        shareDialog.setCustomView(v);
        TextView cancel = (TextView) v.findViewById(R.id.setting_share_cancel);
        LinearLayout mSina = (LinearLayout) v.findViewById(R.id.setting_share_weibo);
        LinearLayout mWeChat = (LinearLayout) v.findViewById(R.id.setting_share_wechat);
        LinearLayout mFriend = (LinearLayout) v.findViewById(R.id.setting_share_friend);
        LinearLayout mQQ = (LinearLayout) v.findViewById(R.id.setting_share_qq);
        LinearLayout mQZ = (LinearLayout) v.findViewById(R.id.setting_share_qqz);

        mQZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtilShare.shareToQzone(tencentShareModel);
                shareDialog.dismiss();
            }
        });
        mQQ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtilShare.shareToQQ(tencentShareModel);
                shareDialog.dismiss();
            }
        });

        mFriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // falg lives on the shared wxShareModel, so each WeChat button sets it just before
                // sharing: 1 here and 0 for the other button.
                wxShareModel.falg = 1;
                mUtilShare.share2weixin(wxShareModel);
                shareDialog.dismiss();
            }
        });
        mWeChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wxShareModel.falg = 0;
                mUtilShare.share2weixin(wxShareModel);
                shareDialog.dismiss();
            }
        });
        mSina.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weibo gets a fresh model on each tap, with text and webpage on and hasImage off.
                // It is sent through ShareWeiboActivity instead of Util_Share.
                WeiboShareModel model = new WeiboShareModel();
                model.title = title;
                model.target = target;
                model.summary = summary;
                model.hasText = true;
                model.hasImage = false;
                model.hasWebpage = true;
                model.imageUrl = file.getAbsolutePath();
                ShareWeiboActivity.startShareActivity(SettingActivity.this, model);
                shareDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code of the Tencent QQ share
        if (requestCode == 10103) {
            // Hands the result to the Tencent SDK so that TencentShareListener receives the
            // outcome of the share.
            Tencent.onActivityResultData(requestCode, resultCode, data, new TencentShareListener());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTencent may be null, so resources are released only for a Tencent instance that was
        // actually created.
        if (mUtilShare.mTencent != null) {
            mUtilShare.mTencent.releaseResource();
        }
    }

}
