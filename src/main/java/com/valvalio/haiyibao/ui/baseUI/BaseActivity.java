/*
 * Base for the app's activities. It sets up a title-less portrait window, turns on left-edge
 * swipe-back, builds a rotating loading dialog and logs lifecycle steps under the subclass's
 * simple name. Request errors from the Netroid layer go to a registered HandleRequestError, or to
 * a toast when none is set. Connectivity changes reach an optional listener through a
 * BroadcastReceiver. onResume publishes the current activity as EApplication.mContext, and
 * onDestroy undoes the receiver and EventBus registrations.
 */
package com.valvalio.haiyibao.ui.baseUI;

import ai.eve.EApplication;
import ai.eve.activity.EActivity;
import ai.eve.util.ELog;
import ai.eve.volley.NetroidError;
import ai.eve.volley.NetworkError;
import ai.eve.volley.NoConnectionError;
import ai.eve.volley.ServerError;
import ai.eve.volley.TimeoutError;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.swipeBack.SwipeBackActivity;
import com.valvalio.haiyibao.libs.swipeBack.SwipeBackLayout;
import com.valvalio.haiyibao.util.Dialog.DialogProgress;
import com.valvalio.haiyibao.util.Util_Animation;
import com.valvalio.haiyibao.util.Util_Toast;

import de.greenrobot.event.EventBus;

/**
 * 当前活动的基类
 */
public class BaseActivity extends SwipeBackActivity implements View.OnClickListener {
    private Animation mAnimation, mReverseAnimation;
    /**
     * Taken from the runtime class, so each subclass logs under its own name.
     */
    public String TAG = this.getClass().getSimpleName();
    /**
     * Optional; while it is null, handleRequestError falls back to toasts.
     */
    private EActivity.HandleRequestError handler;
    private ProgressDialog progressDialog;
    private DialogProgress mMyDialog;
    private SwipeBackLayout mSwipeBackLayout;

    /**
     * 无标题、竖屏，初始化加载框和左侧滑动返回
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, so it comes before
        // super.onCreate and every setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // createProgressDialog has already cached this same instance in mMyDialog; setDialog just
        // stores it again.
        setDialog(createProgressDialog());
        setSwipeBackEnable(true);
        mSwipeBackLayout = getSwipeBackLayout();
        // Only a swipe that starts at the left edge closes the activity.
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        ELog.E(TAG, "onCreate");
    }

    /**
     * 设置滑动关闭
     */
    @Override public void onBackPressed() {
        // Back closes through SwipeBackActivity.scrollToFinishActivity instead of a plain finish.
        // Subclasses such as MainTabActivity replace this.
        scrollToFinishActivity();
    }

    /**
     * 重写返回键键方法
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to onBackPressed, so subclasses only need to
        // override that method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 创建ProgressDialog的方法
     * 如果你们有什么Loading的动画，就在这里改
     */
    private DialogProgress createProgressDialog() {
        // The dialog and animation are created once and reused. Later calls only restart the
        // rotation, with a 3000 ms duration, on the dialog's image view.
        if (mMyDialog == null) {
            mMyDialog = new DialogProgress(this, R.style.MyProgressDialogStyle);
            mMyDialog.setContentView(R.layout.dialog_progress_layout);
        }
        if (mAnimation == null) {
            mAnimation = Util_Animation.createForeverRotationAnimation();
            mAnimation.setDuration(3000);
        }

        View v = mMyDialog.findViewById(R.id.progress_layout_imageView);
        v.startAnimation(mAnimation);
        return mMyDialog;
    }

    /**
     * 在OnResume中拿到环境，设置当前实例Activity
     */
    @Override protected void onResume() {
        super.onResume();
        ELog.E(TAG, "onResume");
        // Each resume overwrites this global, so it tracks the most recently resumed activity.
        EApplication.mContext = this;
    }

    @Override protected void onDestroy() {
        ELog.E(TAG, "onDestroy");
        super.onDestroy();
        // mNetReceiver is set only by setHandleNetStateListener, so activities that never called
        // it skip the unregister.
        if (mNetReceiver != null)
            unregisterReceiver(mNetReceiver);
        // Subclasses that registered with EventBus are unregistered here, so they need not do it
        // themselves.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        ELog.E(TAG, "onDestroy");
    }

    /**
     * 给哪个活动请求数据错误设置回调
     */
    public void setHandleRequestError(EActivity.HandleRequestError handler){
        this.handler = handler;
    }

    /**
     * 获取加载的Dialog
     */
    public Dialog getDialog(){
        return mMyDialog;
    }

    /**
     * 设置加载时候显示的Dialog
     */
    public void setDialog(Dialog dialog){
        // The argument is cast to DialogProgress, so passing any other Dialog type throws
        // ClassCastException.
        this.mMyDialog = (DialogProgress) dialog;
    }

    /**
     * 处理请求错误，无回调时提示
     */
    public void handleRequestError(final NetroidError error) {
        // 超时错误
        if ( error instanceof TimeoutError ) {
            // Branches are tested top-down and the first instanceof match wins. An error of none
            // of these types, or null, takes the final branch. Each branch calls the matching
            // callback when one is set and otherwise shows a toast.
            if(handler != null) handler.timeOutError();
            else Util_Toast.ShowShortMsg(this, "网络连接超时，请重试");
        }
        // 连接异常
        else if (error instanceof NoConnectionError) {
            if(handler != null) handler.notConnetedError();
            else Util_Toast.ShowShortMsg(this, "连接异常，请重试");
        }
        // 服务器异常
        else if (error instanceof ServerError) {
            if(handler != null) handler.serverError();
            else Util_Toast.ShowShortMsg(this, "服务器异常，请重试");
        }
        // 网络异常
        else if (error instanceof NetworkError) {
            if(handler != null) handler.networkError();
            else Util_Toast.ShowShortMsg(this, "网络异常，请重试");
        }
        // 其他错误
        else {
            if(handler != null) handler.otherError();
            else Util_Toast.ShowShortMsg(this, "网络异常，请重试");
        }

    }

    private BroadcastReceiver mNetReceiver;

    /**
     * 网络改变时的监听
     */
    public void setHandleNetStateListener(final EActivity.HandleNetStateListener listener){
        // Each call builds and registers a new receiver; onDestroy unregisters the one held in
        // mNetReceiver.
        mNetReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
                    // A missing or unavailable active network counts as unconnected. A connected
                    // type other than Wi-Fi, Ethernet or mobile triggers no callback.
                    if (netInfo != null && netInfo.isAvailable()) {
                        netInfo.getTypeName();
                        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            if (listener != null) listener.wifi();
                        }
                        else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                            if (listener != null) listener.ethernet();
                        }
                        else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            if (listener != null) listener.mobile();
                        }

                    } else {
                        if (listener != null) listener.unConnected();
                    }
                }
            }};
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetReceiver, mFilter);
    }

    @Override public void onClick(View v) {

    }

    /**
     * 网络监听的回调接口
     */
    public interface HandleNetStateListener {
        void unConnected();
        void mobile();
        void wifi();
        void ethernet();
    }

    /**
     * 请求数据错误的回调接口
     */
    public interface HandleRequestError {
        void timeOutError();
        void notConnetedError();
        void serverError();
        void networkError();
        void otherError();
    }

    @Override protected void onRestart() {
        super.onRestart();
        ELog.E(TAG, "onRestart");
    }

    @Override protected void onPause() {
        super.onPause();
        ELog.E(TAG, "onPasue");
    }

    @Override protected void onStart() {
        super.onStart();
        ELog.E(TAG, "onStart");
    }

    @Override protected void onStop() {
        super.onStop();
        ELog.E(TAG, "onStop");
    }
}
