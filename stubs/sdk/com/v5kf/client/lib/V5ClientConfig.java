package com.v5kf.client.lib;

import android.content.Context;

/**
 * Stand-in for the V5kf chat SDK's settings (not served by any registry). There is no chat server
 * here, so the connection and visitor settings are only kept; showLog switches Logger. There is
 * never a human agent, so getWorkerName() gives null.
 */
public class V5ClientConfig {
    public static boolean USE_HTTPS = true;
    public static int SOCKET_TIMEOUT = 20000;
    static boolean showLog;
    private static V5ClientConfig instance;

    private boolean heartBeatEnable;
    private int heartBeatTime;
    private int logLevel;
    private String nickname;
    private int gender;
    private String avatar;
    private int vip;

    public static synchronized V5ClientConfig getInstance(Context context) {
        if (instance == null) {
            instance = new V5ClientConfig();
        }
        return instance;
    }

    public void setHeartBeatEnable(boolean enable) {
        heartBeatEnable = enable;
    }

    public void setHeartBeatTime(int millis) {
        heartBeatTime = millis;
    }

    public void setShowLog(boolean show) {
        showLog = show;
    }

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getWorkerName() {
        return null;
    }
}
