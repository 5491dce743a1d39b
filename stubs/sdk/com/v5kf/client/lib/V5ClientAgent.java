package com.v5kf.client.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.v5kf.client.lib.callback.V5InitCallback;
import com.v5kf.client.ui.ClientChatActivity;
import com.v5kf.client.ui.callback.OnChatActivityListener;
import com.v5kf.client.ui.callback.OnURLClickListener;
import com.v5kf.client.ui.callback.UserWillSendMessageListener;

/**
 * Stand-in for the V5kf customer-service chat SDK's entry point (not served by any registry): init
 * succeeds at once, and the chat screen is the local ClientChatActivity, which runs the listeners
 * set here.
 */
public class V5ClientAgent {
    public enum ClientOpenMode { clientOpenModeDefault, clientOpenModeAutoHuman }

    public enum ClientLinkType { clientLinkTypeURL }

    public enum ClientServingStatus {
        clientServingStatusRobot, clientServingStatusQueue, clientServingStatusWorker, clientServingStatusInTrust
    }

    private static final V5ClientAgent INSTANCE = new V5ClientAgent();
    private OnChatActivityListener chatActivityListener;
    private UserWillSendMessageListener userWillSendMessageListener;
    private OnURLClickListener urlClickListener;

    public static void init(Context context, V5InitCallback callback) {
        if (callback != null) {
            callback.onSuccess("init ok");
        }
    }

    public static V5ClientAgent getInstance() {
        return INSTANCE;
    }

    /** Opens ClientChatActivity with the bundle as extras. */
    public void startV5ChatActivityWithBundle(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ClientChatActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void setChatActivityListener(OnChatActivityListener listener) {
        chatActivityListener = listener;
    }

    public void setUserWillSendMessageListener(UserWillSendMessageListener listener) {
        userWillSendMessageListener = listener;
    }

    public void setURLClickListener(OnURLClickListener listener) {
        urlClickListener = listener;
    }

    public OnChatActivityListener getChatActivityListener() {
        return chatActivityListener;
    }

    public UserWillSendMessageListener getUserWillSendMessageListener() {
        return userWillSendMessageListener;
    }

    public OnURLClickListener getURLClickListener() {
        return urlClickListener;
    }
}
