/*
 * Configures a third-party customer-chat client with the user's stored nickname and avatar, then
 * opens that library's chat screen. The activity listens to the chat screen's lifecycle and
 * finishes itself when that screen stops or is destroyed. When a goods number is passed in, it is
 * attached as custom content to the first message the user sends.
 */
package com.valvalio.haiyibao.ui.baseUI;

import ai.eve.storage.ESharedPerferenceHelper;
import ai.eve.util.ELog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.v5kf.client.lib.Logger;
import com.v5kf.client.lib.V5ClientAgent;
import com.v5kf.client.lib.V5ClientConfig;
import com.v5kf.client.lib.entity.V5Message;
import com.v5kf.client.ui.ClientChatActivity;
import com.v5kf.client.ui.callback.OnChatActivityListener;
import com.v5kf.client.ui.callback.OnURLClickListener;
import com.v5kf.client.ui.callback.UserWillSendMessageListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineServiceActivity extends BaseTitleActivity
        implements OnChatActivityListener {

    /**
     * True until the first outgoing message has carried the goods number, then false for the rest
     * of this activity.
     */
    private boolean flag_userBrowseSomething = true;

    public static void startServiceActivity(Context context) {
        Intent intent = new Intent(context, OnlineServiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * The goods number travels as the "goodsInfoNo" extra and is read back in onCreate.
     */
    public static void startServiceActivity(Context context, String goodsInfoNo) {
        Intent intent = new Intent(context, OnlineServiceActivity.class);
        intent.putExtra("goodsInfoNo", goodsInfoNo);
        context.startActivity(intent);
    }

    private String iconImage;
    private String customerNickName;
    private String mGoodsInfoNo;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // An empty value from either preference falls back to the fixed nickname and avatar in
        // initV5Chat.
        iconImage = (String) ESharedPerferenceHelper.Get("iconImageUrl", String.class);
        customerNickName = (String) ESharedPerferenceHelper.Get("customerNickname", String.class);

        Intent intent = getIntent();
        if (intent != null) {
            mGoodsInfoNo = intent.getStringExtra("goodsInfoNo");
        }
        // The config is filled before the chat screen starts, so that screen is created with these
        // settings.
        initV5Chat();
        startChatActivity();

    }

    private void initV5Chat() {

        V5ClientConfig config = V5ClientConfig.getInstance(this);


        // These two are static fields, so they apply to the whole library and not only to
        // `config`.
        V5ClientConfig.USE_HTTPS = true;
        V5ClientConfig.SOCKET_TIMEOUT = 20000;   // 会话连接超时时长(毫秒)

        config.setHeartBeatEnable(true);         // 是否开启会话心跳
        // 30 * 1000 gives a heartbeat every 30000 ms.
        config.setHeartBeatTime(30 * 1000);      // (毫秒)


        // (可选)日志打印，调试使用
        config.setShowLog(true);
        config.setLogLevel(4);

        // (可选)会话中使用的客户名称
        if (!TextUtils.isEmpty(customerNickName)) {
            config.setNickname(customerNickName);
        } else {
            config.setNickname("android_sdk_test");
        }
        // (可选)会话中使用的客户头像
        config.setGender(1);
        if (!TextUtils.isEmpty(iconImage)) {
            config.setAvatar(iconImage);
        } else {
            config.setAvatar("http://debugimg-10013434.image.myqcloud.com/fe1382d100019cfb572b1934af3d2c04/thumbnail");
        }
        config.setVip(0);

    }


    private void startChatActivity() {
        Bundle bundle = new Bundle();

        bundle.putInt("numOfMessagesOnRefresh", 10);  // 每次刷新聊天信息条数
        bundle.putInt("numOfMessagesOnOpen", 10);     // 进入页面读取聊天信息条数
        bundle.putBoolean("enableVoice", true);       // 是否启用音频
        bundle.putBoolean("showAvatar", true);        // 是否显示切换坐席的头像
        bundle.putInt("clientOpenMode", V5ClientAgent.ClientOpenMode.clientOpenModeAutoHuman.ordinal()); // 客户连接模式

        // The application context is passed, so the library's chat activity is started outside
        // this activity's task stack context.
        V5ClientAgent.getInstance().startV5ChatActivityWithBundle(getApplicationContext(), bundle);

        // The listener is registered right after the start request. Its stop and destroy callbacks
        // close this activity.
        V5ClientAgent.getInstance().setChatActivityListener(this);

        V5ClientAgent.getInstance().setUserWillSendMessageListener(new UserWillSendMessageListener() {
            @Override
            public V5Message onUserWillSendMessage(V5Message v5Message) {
                // Only the first outgoing message is changed. Later messages pass through as they
                // are.
                if (flag_userBrowseSomething) {
                    JSONObject custom_content = new JSONObject();
                    try {
                        // With no goods number, put() with a null value leaves the key out, so an
                        // empty object is attached.
                        custom_content.put("商品编号", mGoodsInfoNo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    v5Message.setCustom_content(custom_content);
                    flag_userBrowseSomething = false;
                }
                return v5Message;
            }
        });

        V5ClientAgent.getInstance().setURLClickListener(new OnURLClickListener() {
            @Override public boolean onURLClick(Context context, V5ClientAgent.ClientLinkType type, String url) {
                // Every link type takes the default branch: the URL is logged and false is
                // returned.
                switch (type) {
                    default:
                        Logger.i(TAG, "onURLClick:" + url);
                        return false;
                }
            }
        });
    }


    @Override public void onChatActivityCreate(ClientChatActivity clientChatActivity) {

    }

    @Override public void onChatActivityStart(ClientChatActivity clientChatActivity) {
        ELog.E(TAG, "onChatActivityStart");
    }

    @Override public void onChatActivityStop(ClientChatActivity clientChatActivity) {
        // The chat screen stopping, for example when it goes to the background, also finishes this
        // activity, so no empty host screen is left behind.
        finish();
        ELog.E(TAG, "onChatActivityStop");
    }

    @Override public void onChatActivityDestroy(ClientChatActivity clientChatActivity) {
        finish();
        ELog.E(TAG, "onChatActivityDestroy");
    }

    @Override public void onChatActivityConnect(ClientChatActivity clientChatActivity) {
        ELog.E(TAG, "onChatActivityConnect");
    }

    @Override public void onChatActivityReceiveMessage(ClientChatActivity clientChatActivity,
            V5Message v5Message) {
        ELog.E(TAG, "onChatActivityReceiveMessage");
    }

    @Override public void onChatActivityServingStatusChange(ClientChatActivity clientChatActivity,
            V5ClientAgent.ClientServingStatus clientServingStatus) {
        // The robot, queue and in-trust states show the fixed service title. Only the worker state
        // shows the agent's name from the library config, followed by the "为您服务" suffix.
        switch (clientServingStatus) {
            case clientServingStatusRobot:
            case clientServingStatusQueue:
                clientChatActivity.setChatTitle("海益宝客服");
                break;
            case clientServingStatusWorker:
                clientChatActivity.setChatTitle(V5ClientConfig.getInstance(getApplicationContext()).getWorkerName() + "为您服务");
                break;
            case clientServingStatusInTrust:
                clientChatActivity.setChatTitle("海益宝客服");
                break;
        }
    }

}
