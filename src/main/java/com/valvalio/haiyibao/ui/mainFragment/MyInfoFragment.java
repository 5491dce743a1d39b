/*
 * Shows the user's account page (avatar, nickname, balance, points, coupon count, order-status
 * badges, message icon) and routes taps to the login screen, native screens or bundled HTML pages.
 * GetData posts to /customer/indexm.htm and its reply flows into upDataView, while checkMessage
 * separately picks the message icon. The "isLogin" preference, read by getSharePrefrence, decides
 * both whether views reset to placeholders and whether taps open the login screen. The avatar is
 * cached as one file in Constant.PHOTO_DIR, matched by name against the server's image path, and
 * replaced when EventBus delivers a new bitmap that is uploaded in two requests.
 */
package com.valvalio.haiyibao.ui.mainFragment;

import ai.eve.storage.ESharedPerferenceHelper;
import ai.eve.util.ELog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.libs.pullRefresh.PullToRefreshLayout;
import com.valvalio.haiyibao.model.AlterIconModel;
import com.valvalio.haiyibao.model.CheckMessageModel;
import com.valvalio.haiyibao.model.JSDataBean;
import com.valvalio.haiyibao.model.MyInfoModel;
import com.valvalio.haiyibao.ui.LoginActivity;
import com.valvalio.haiyibao.ui.MainTabActivity;
import com.valvalio.haiyibao.ui.baseUI.BaseFragment;
import com.valvalio.haiyibao.ui.baseUI.BaseWebViewActivity;
import com.valvalio.haiyibao.ui.myInfoUI.AddressManagementActivity;
import com.valvalio.haiyibao.ui.myInfoUI.MessageActivity;
import com.valvalio.haiyibao.ui.myInfoUI.MyCouponActivity;
import com.valvalio.haiyibao.ui.myInfoUI.SecurityCenterActivity;
import com.valvalio.haiyibao.ui.myInfoUI.SettingActivity;
import com.valvalio.haiyibao.ui.myInfoUI.ShareCodeActivity;
import com.valvalio.haiyibao.util.Base64;
import com.valvalio.haiyibao.util.Constant;
import com.valvalio.haiyibao.util.Util_Bitmap;
import com.valvalio.haiyibao.util.Util_File;
import com.valvalio.haiyibao.util.Util_Toast;
import com.valvalio.haiyibao.util.event.MessageEvent;
import com.valvalio.haiyibao.util.event.MyInfoEvent;
import com.valvalio.haiyibao.util.event.RefreshInfoEvent;
import com.valvalio.haiyibao.util.net.BaseResponse;
import com.valvalio.haiyibao.util.net.HYBRequestListener;
import com.valvalio.haiyibao.util.net.ResultCallback;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Handles its own view clicks; the onEventMainThread overloads receive EventBus events chosen by
 * their parameter type.
 */
public class MyInfoFragment extends BaseFragment implements View.OnClickListener{
    private SimpleDraweeView mImageIcon;
    private TextView mInfoPhoneNum;
    private TextView mInfoCouponNum;
    private TextView mInfoNotLogin;
    private JSDataBean jsDataBean;
    private ImageView mMessageImg;
    private TextView mBalanceSum;
    private TextView mIntegral;
    private TextView mTvNumWaitPaid;
    private TextView mTvNumWaitSend;
    private TextView mTvNumWaitReceive;
    private TextView mTvNumWaitAsk;
    private TextView mTvNumRefund;
    /**
     * Checked by onResume before reloading; GetData sets it to false at the start of every load.
     */
    private boolean isFirst;
    /**
     * Copy of the "isLogin" preference, refreshed by getSharePrefrence in onCreateView and
     * onResume; onClick checks it before opening most entries.
     */
    private boolean isLogin;
    private PullToRefreshLayout refreshLayout;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the guarded unregister in onDestroy, so the event handlers stay registered
        // for the fragment's whole life.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the login flag each time the page comes back to the foreground, for example on
        // return from LoginActivity, before any reload.
        getSharePrefrence();
        // Reload the account data and message state on every resume that passes the isFirst check.
        if (!isFirst) {
            GetData();
            checkMessage();
        }
    }

    private void getSharePrefrence() {
         // The helper returns an Object that is cast to Boolean and auto-unboxed into the field.
         isLogin = (Boolean) ESharedPerferenceHelper.Get("isLogin", boolean.class);
        ELog.D(isLogin);
        // Only the logged-out case touches the views here; when logged in, the shown values are
        // left for GetData's reply to fill.
        if (!isLogin) {
            mInfoNotLogin.setVisibility(View.VISIBLE);
            mImageIcon.setImageURI(Uri.parse("res://com.valvalio.haiyibao/2130837979"));
            mInfoPhoneNum.setVisibility(View.GONE);
            mTvNumWaitPaid.setVisibility(View.GONE);
            mTvNumWaitReceive.setVisibility(View.GONE);
            mTvNumRefund.setVisibility(View.GONE);
            mTvNumWaitAsk.setVisibility(View.GONE);
            mTvNumWaitSend.setVisibility(View.GONE);
            // Placeholder texts so no figures from a previous session stay visible after logout.
            mInfoCouponNum.setText("0张可用");
            mBalanceSum.setText("余额:￥0");
            mIntegral.setText("积分:0");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myinfo_layout,
                container, false);
        // Each menu row routes to onClick, which switches on the view id.
        view.findViewById(R.id.rlMyOrderList).setOnClickListener(this);
        view.findViewById(R.id.rlMyCoupon).setOnClickListener(this);
        view.findViewById(R.id.rlSendApple).setOnClickListener(this);
        view.findViewById(R.id.rlReceiveApple).setOnClickListener(this);
        view.findViewById(R.id.rlMyRecipe).setOnClickListener(this);
        view.findViewById(R.id.rlMyPost).setOnClickListener(this);
        view.findViewById(R.id.rlCard).setOnClickListener(this);
        view.findViewById(R.id.rlAddressManagement).setOnClickListener(this);
        view.findViewById(R.id.rlSecurityCenter).setOnClickListener(this);
        view.findViewById(R.id.ivMyInfoOptions).setOnClickListener(this);
        view.findViewById(R.id.llMyInfoBalance).setOnClickListener(this);
        view.findViewById(R.id.llMyInfoIntegral).setOnClickListener(this);
        view.findViewById(R.id.rlMyGifCode).setOnClickListener(this);
        // The fields below are bound once per view; getSharePrefrence and upDataView write to them
        // later.
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.myInfoRefreshScrollViewLayout);
        mMessageImg = (ImageView) view.findViewById(R.id.ivMyInfoAsk);
        mBalanceSum = (TextView) view.findViewById(R.id.tvMyInfoBalanceSum);
        mIntegral = (TextView) view.findViewById(R.id.tvMyInfoIntegral);
        mTvNumWaitPaid = (TextView) view.findViewById(R.id.tvNumWaitPaid);
        mTvNumWaitSend = (TextView) view.findViewById(R.id.tvNumWaitSend);
        mTvNumWaitReceive = (TextView) view.findViewById(R.id.tvNumWaitReceive);
        mTvNumWaitAsk = (TextView) view.findViewById(R.id.tvNumWaitAsk);
        mTvNumRefund = (TextView) view.findViewById(R.id.tvNumRefund);
        mInfoPhoneNum = (TextView) view.findViewById(R.id.tvMyInfoPhoneNum);
        mInfoCouponNum = (TextView) view.findViewById(R.id.tvMyInfoCouponNum);
        mImageIcon = (SimpleDraweeView) view.findViewById(R.id.ivMyInfoIcon);
        mInfoNotLogin = (TextView) view.findViewById(R.id.tvMyInfoNotLogin);
        // Order-status rows; each opens the order page with its own "type" filter.
        view.findViewById(R.id.wai_paid_rela).setOnClickListener(this);
        view.findViewById(R.id.wait_send_rela).setOnClickListener(this);
        view.findViewById(R.id.wait_receive_rela).setOnClickListener(this);
        view.findViewById(R.id.wait_ask_rela).setOnClickListener(this);
        view.findViewById(R.id.refund_rela).setOnClickListener(this);
        // Must follow the findViewById calls above, because in the logged-out case it writes to
        // those views.
        getSharePrefrence();
        mInfoNotLogin.setOnClickListener(this);
        mMessageImg.setOnClickListener(this);
        mImageIcon.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                GetData();
                // Marks the pull as finished right after sending the request; the reply updates
                // the views later through GetData's callback.
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        // Created once per view; order-status taps put their filter map in it before opening the
        // web page.
        jsDataBean = new JSDataBean();
        // Shows the cached avatar at once, before any network reply arrives.
        if (isLogin) {
            if (Constant.PHOTO_DIR.exists()) {
                // The directory is emptied before each avatar write, so the first entry is taken;
                // list() returns null on an I/O error, hence the null check. An existing but empty
                // directory leaves the icon unchanged here.
                String[] fileNames = Constant.PHOTO_DIR.list();
                if (fileNames != null && fileNames.length > 0) {
                    String fileName = fileNames[0];
                    mImageIcon.setImageURI(Uri.parse("file://" + Constant.PHOTO_DIR + "/" + fileName));
                }
            } else {
                mImageIcon.setImageURI(Uri.parse("res://com.valvalio.haiyibao/2130837979"));
            }
        }
        // Data is requested even when logged out; the reply handler decides what to show.
        GetData();
        checkMessage();
        return view;
    }

    /**
     * EventBus calls this on the main thread for each posted RefreshInfoEvent; it reloads only
     * when the event's flag is true.
     */
    public void onEventMainThread(RefreshInfoEvent event) {
        if (event.isRefresh()) {
            GetData();
            checkMessage();
        }
    }

    private void checkMessage() {
        // The reply's boolean resultData chooses between the two message icons.
        HYBRequestListener checkMessageListener = new HYBRequestListener(getContext(), CheckMessageModel.class, true, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                CheckMessageModel model = (CheckMessageModel) response;
                if (model != null) {
                    boolean resultData = model.resultData;
                    refreshMessage(resultData);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {

            }
        });
        // Sent with an empty parameter map; errors are ignored, so the icon keeps its last state.
        checkMessageListener.doPost("/app/checkMessage.htm", new HashMap<String, String>());
    }

    /**
     * true shows the icon with the new-message mark, false the plain one.
     */
    private void refreshMessage(boolean message) {
        //消息中心
        if (message) {
            mMessageImg.setBackgroundResource(R.drawable.user_hava_message);
        } else {
            mMessageImg.setBackgroundResource(R.drawable.user_message);

        }

    }

    /**
     * 获取数据
     */
    private void GetData() {
        isFirst = false;
        // The reply is handled in the callback, so GetData returns before any view changes.
        HYBRequestListener hybRequestListener = new HYBRequestListener(getActivity(), MyInfoModel.class, true, true, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                // Any successful reply hides the "not logged in" label, even when resultData is
                // null; in that case no other view changes.
                mInfoNotLogin.setVisibility(View.GONE);
                MyInfoModel model = (MyInfoModel) response;
                MyInfoModel.MyInfoData myInfoData = model.resultData;
                if (model.resultData != null) {
                    String customerNickname = myInfoData.customerNickname;
                    String customerId = myInfoData.customerId;
                    double balacne = myInfoData.balanceSum;
                    String integral = myInfoData.infoPointSum;
                    String noPayNum = myInfoData.noPayNum;
                    String noSendNum = myInfoData.noSendNum;
                    String noRecvNum = myInfoData.noRecvNum;
                    String noRemarkNum = myInfoData.noRemarkNum;
                    String serviceNum = myInfoData.serviceNum;
                    String infoMobil = myInfoData.infoMobile;
                    String customerImg = myInfoData.customerImg;
                    int couponNum = myInfoData.couponNum;
                    // Passes every field of the reply to upDataView in one call.
                    upDataView(customerNickname, customerId, balacne, integral, noPayNum, noSendNum, noRecvNum, noRemarkNum, serviceNum,infoMobil, customerImg, couponNum);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {

            }
        });
        hybRequestListener.doPost("/customer/indexm.htm", new HashMap<String, String>());

    }

    /**
     * Copies one MyInfoData reply into the views and stores the nickname and image path in
     * preferences; every badge is set to visible or gone on each call, so stale counts never
     * remain.
     */
    private void upDataView(String customerNickname, String customerId, double balacne, String integral,
                            final String noPayNum, final String noSendNum,
                            final String noRecvNum, final String onRemarkNum,
                            final String serviceNum, String infoMobil, String customerImg, int couponNum) {
        //余额
        DecimalFormat df = new DecimalFormat("#0.00");
        // Two fixed decimals: 12.5 shows as "余额:¥12.50" and 0 as "余额:¥0.00".
        String format = df.format(balacne);
            mBalanceSum.setText("余额:¥" + format);
        //积分
        if (integral != null )

            mIntegral.setText("积分:" + integral);
        //待付款
        if (noPayNum != null && !noPayNum.equals("0")) {
            // A badge shows only for a non-null count other than "0": "3" shows 3, while null or
            // "0" hides it. The same rule repeats for the four badges below.
            mTvNumWaitPaid.setText(noPayNum);
            mTvNumWaitPaid.setVisibility(View.VISIBLE);
        } else
            mTvNumWaitPaid.setVisibility(View.GONE);
        //待发货
        if (noSendNum != null && !noSendNum.equals("0")) {
            mTvNumWaitSend.setText(noSendNum);
            mTvNumWaitSend.setVisibility(View.VISIBLE);
        } else
            mTvNumWaitSend.setVisibility(View.GONE);
        //待收货
        if (noRecvNum != null && !noRecvNum.equals("0")) {
            mTvNumWaitReceive.setText(noRecvNum);
            mTvNumWaitReceive.setVisibility(View.VISIBLE);
        } else
            mTvNumWaitReceive.setVisibility(View.GONE);
        //待评价
        if (onRemarkNum != null && !onRemarkNum.equals("0")) {
            mTvNumWaitAsk.setText(onRemarkNum);
            mTvNumWaitAsk.setVisibility(View.VISIBLE);
        } else
            mTvNumWaitAsk.setVisibility(View.GONE);

        //退款
        if (serviceNum != null && !serviceNum.equals("0")) {
            mTvNumRefund.setText(serviceNum);
            mTvNumRefund.setVisibility(View.VISIBLE);
        } else
            mTvNumRefund.setVisibility(View.GONE);

        // The nickname field is made visible in both branches, since getSharePrefrence hides it
        // when logged out.
        if (customerNickname != null) {
            //更新昵称
            mInfoPhoneNum.setVisibility(View.VISIBLE);
            // The nickname is also persisted under "customerNickname".
            mInfoPhoneNum.setText(customerNickname);
            //将用户名称缓存到手机
            ESharedPerferenceHelper.Save("customerNickname", customerNickname);
        } else {
            //未登录
            mInfoPhoneNum.setVisibility(View.VISIBLE);
            // With no nickname the field shows the login prompt text instead of being hidden.
            mInfoPhoneNum.setText("点击登录");

        }
        // compare chooses between the cached file and the server URL; the path is then saved under
        // "iconImageUrl".
        if (customerImg != null) {
            //更新头像
            compare(customerImg);
            //将头像地址缓存到手机
            ESharedPerferenceHelper.Save("iconImageUrl", customerImg);
        } else {
            // No image path in the reply falls back to the default avatar resource.
            mImageIcon.setImageURI(Uri.parse("res://com.valvalio.haiyibao/2130837979"));
        }

        //更新优惠券数量
        if (mInfoCouponNum != null && !String.valueOf(mInfoCouponNum).equals("0")) {
            mInfoCouponNum.setVisibility(View.VISIBLE);
            // The shown number is couponNum as sent: 2 gives "2张可用".
            mInfoCouponNum.setText(String.valueOf(couponNum) + "张可用");
        } else {
            mInfoCouponNum.setVisibility(View.VISIBLE);
            mInfoCouponNum.setText("0张可用");
        }
    }

    /**
     * 用图片名称和缓存地址作对比
     *
     * @param customerImg 头像地址
     */
    private void compare(String customerImg) {
        // The last path segment becomes the cache file name: "a/b/abc.jpg" gives "abc.jpg". A path
        // with no slash is used whole, since lastIndexOf returns -1 and -1 + 1 is 0.
        String fileName = customerImg.substring(customerImg.lastIndexOf("/") + 1, customerImg.length());
        if (Constant.PHOTO_DIR.exists()) {
            String[] list = Constant.PHOTO_DIR.list();
            if (list != null && list.length > 0) {
                String cachedFileName = list[0];
                // A matching name means the cached copy is current and is shown from disk. Any
                // other case (a different name, an empty directory or a missing directory) shows
                // the remote URL and tries to cache it.
                if (!fileName.equals(cachedFileName)) {
                    mImageIcon.setImageURI(Uri.parse(customerImg));
                    saveIconImage(customerImg, fileName);
                } else {
                    mImageIcon.setImageURI(Uri.parse("file://" + Constant.PHOTO_DIR + "/" + cachedFileName));
                }
            } else {
                mImageIcon.setImageURI(Uri.parse(customerImg));
                saveIconImage(customerImg, fileName);
            }
        }else {
            mImageIcon.setImageURI(Uri.parse(customerImg));
            saveIconImage(customerImg, fileName);
        }
    }

    /**
     * Caches the avatar only if Fresco already holds it on disk. When returnBitmap gives null
     * nothing changes, so compare tries again on a later load because the names still differ.
     */
    private void saveIconImage(String path, String fileName) {
        Bitmap bitmap = returnBitmap(Uri.parse(path));
        if (bitmap != null) {
            // Clears the directory first so it holds only this file, which compare and
            // onCreateView read as entry 0.
            Util_File.deleteFile(Constant.PHOTO_DIR);
            Util_File.getFileFromBytes(Util_Bitmap.Bitmap2Bytes(bitmap), Constant.PHOTO_DIR, fileName);
            // The bytes are already written, so the bitmap's memory can be released.
            bitmap.recycle();
        }
    }

    /**
     * Shared by all order-status taps; each tap overwrites its "type" key before handing the map
     * to jsDataBean.
     */
    HashMap<String, String> map = new HashMap<>();

    @Override
    public void onClick(View v) {
        // Most entries open LoginActivity while logged out; settings, messages and the
        // not-logged-in label open whatever the login state.
        switch (v.getId()) {
            //我的订单列表
            case R.id.rlMyOrderList:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    BaseWebViewActivity.startWebViewActivity(getContext(), "file:///android_asset/html_new/order/myOrder.html");
                }
                break;
            //待付款
            case R.id.wai_paid_rela:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    // Order filters sent to the page: wai_paid_rela sends 0, wait_send_rela 2,
                    // wait_receive_rela 3, wait_ask_rela 4 and refund_rela 5. The plain order-list
                    // entry passes no filter.
                    map.put("type","0");
                    jsDataBean.setHashMap(map);
                    BaseWebViewActivity.startWebViewActivity(getContext(), "file:///android_asset/html_new/order/myOrder.html",jsDataBean);
                }
                break;
            case R.id.wait_send_rela:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    map.put("type","2");
                    jsDataBean.setHashMap(map);
                    BaseWebViewActivity.startWebViewActivity(getContext(), "file:///android_asset/html_new/order/myOrder.html",jsDataBean);
                }
                break;
            case R.id.wait_receive_rela:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    map.put("type","3");
                    jsDataBean.setHashMap(map);
                    BaseWebViewActivity.startWebViewActivity(getContext(), "file:///android_asset/html_new/order/myOrder.html",jsDataBean);
                }
                break;
            case R.id.wait_ask_rela:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    map.put("type","4");
                    jsDataBean.setHashMap(map);
                    BaseWebViewActivity.startWebViewActivity(getContext(), "file:///android_asset/html_new/order/myOrder.html",jsDataBean);
                }
                break;
            case R.id.refund_rela:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    map.put("type","5");
                    jsDataBean.setHashMap(map);
                    BaseWebViewActivity.startWebViewActivity(getContext(), "file:///android_asset/html_new/order/myOrder.html",jsDataBean);
                }
                break;
            case R.id.rlMyGifCode:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    BaseWebViewActivity.startWebViewActivity(getContext(), "file:///android_asset/html_new/user/giftCode.html");
                }
                break;
            //我的优惠券
            case R.id.rlMyCoupon:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    MyCouponActivity.startCouponActivity(getContext());
                }
                break;
            //送苹果
            case R.id.rlSendApple:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    BaseWebViewActivity.startWebViewActivity(getContext(), "file:///android_asset/html_new/user/giveThankful.html");
                }
                break;
            //领苹果
            case R.id.rlReceiveApple:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    BaseWebViewActivity.startWebViewActivity(getContext(), "file:///android_asset/html_new/user/receiveThankful.html");
                }
                break;
            //做菜谱
            case R.id.rlMyRecipe:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    BaseWebViewActivity.startWebViewActivity(getContext(),"file:///android_asset/html_new/cookbook/cookMenu.html");
                }
                break;
            //看帖子
            case R.id.rlMyPost:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    BaseWebViewActivity.startWebViewActivity(getContext(), "file:///android_asset/html_new/post/myPost.html");
                }
                break;
            //邀请码
            case R.id.rlCard:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    ShareCodeActivity.startInviteCode(getContext());
                }
                break;
            //地址管理
            case R.id.rlAddressManagement:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    AddressManagementActivity.startAddressManagement(getContext());
                }
                break;
            case R.id.rlSecurityCenter:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    SecurityCenterActivity.startSecurityCenter(getContext());
                }
                break;
            //登陆界面
            case R.id.ivMyInfoIcon:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    // When logged in, a tap on the avatar opens the dialog of MainTabActivity's
                    // static controller.
                    MainTabActivity.mController.showDialog();
                }

                break;
            //登陆界面
            case R.id.tvMyInfoNotLogin:
                LoginActivity.startLoginActivity(getContext());
                break;
            //进入设置界面
            case R.id.ivMyInfoOptions:
                SettingActivity.startSettingActivity(getContext());
                break;
            //进入消息界面
            case R.id.ivMyInfoAsk:
                MessageActivity.startSettingMessage(getContext());
                break;
            //进入余额界面
            case R.id.llMyInfoBalance:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    BaseWebViewActivity.startWebViewActivity(getContext(), "file:///android_asset/html_new/user/balance.html");
                }
                break;
            //进入积分界面
            case R.id.llMyInfoIntegral:
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getContext());
                }else {
                    BaseWebViewActivity.startWebViewActivity(getContext(), "file:///android_asset/html_new/user/integral.html");
                }
                break;
        }
    }

    /**
     * Receives a new avatar bitmap. The cached file is deleted before the upload starts, so if the
     * upload fails compare finds no old copy to match.
     */
    public void onEventMainThread(MyInfoEvent myInfoEvent) {
        Bitmap bitmap = myInfoEvent.getmBitmap();
        Util_File.deleteFile(Constant.PHOTO_DIR);
        uploadImage(bitmap);
    }

    /**
     * First of two requests: it stores the image and returns its path, which alterIconPath then
     * registers. The bitmap is captured by both callbacks until the local copy is written.
     */
    private void uploadImage(final Bitmap bitmap) {
        HYBRequestListener imageRequestListener = new HYBRequestListener(getContext(), AlterIconModel.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                AlterIconModel model = (AlterIconModel) response;
                // Only a non-empty returned path moves on to the second request.
                if (model != null && !TextUtils.isEmpty(model.resultData)) {
                    alterIconPath(model.resultData, bitmap);
                }
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                Util_Toast.ShowLongMsg(getContext(), "我的图像修改失败");
            }
        });
        HashMap<String, String> imageMap = new HashMap<>();
        // The bitmap bytes travel Base64-encoded in the "params" field, with the extension given
        // as jpg.
        imageMap.put("params", Base64.encode(Util_Bitmap.Bitmap2Bytes(bitmap)));
        imageMap.put("fileExt", "jpg");
        imageRequestListener.doPost("/saveImage.htm", imageMap);
    }

    /**
     * Second step: posts the stored path as the avatar image. The local copy is written and shown
     * only after this request succeeds.
     */
    private void alterIconPath(final String path, final Bitmap bitmap) {
        HYBRequestListener listener = new HYBRequestListener(getContext(), BaseResponse.class, new ResultCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                // Named after the path's last segment, so compare later finds a match and shows
                // the local file instead of the remote one.
                String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                Util_File.getFileFromBytes(Util_Bitmap.Bitmap2Bytes(bitmap), Constant.PHOTO_DIR, fileName);
                mImageIcon.setImageURI(Uri.parse("file://" + Constant.PHOTO_DIR + "/" + fileName));
                Util_Toast.ShowLongMsg(getContext(), "我的图像修改成功");
            }

            @Override
            public void onErrorResponse(BaseResponse response) {
                // On failure the default avatar is shown, because the old cached file was already
                // deleted.
                mImageIcon.setImageURI(Uri.parse("res://com.valvalio.haiyibao/2130837979"));
                Util_Toast.ShowLongMsg(getContext(), "我的图像修改失败");
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("image", path);
        listener.doPost("/uploadImage.htm", map);
    }

    public void onEventMainThread(MessageEvent messageEvent) {
        int message = messageEvent.getMessage();
        // A count of zero or less shows the plain icon: 0 gives user_message and 3 gives
        // user_hava_message.
        if (message <= 0) {
            mMessageImg.setBackgroundResource(R.drawable.user_message);
        } else {
            mMessageImg.setBackgroundResource(R.drawable.user_hava_message);
        }
    }

    /**
     * 从Fresco磁盘缓存中读取图片
     */
    private Bitmap returnBitmap(Uri uri) {
        Bitmap bitmap = null;
        // Uses the URI string as the key into Fresco's main disk cache; with no entry the method
        // returns null and nothing is decoded.
        FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainDiskStorageCache()
                .getResource(new SimpleCacheKey(uri.toString()));
        if (resource != null) {
            File file = resource.getFile();
            bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        return bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard skips unregistering when the fragment is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
