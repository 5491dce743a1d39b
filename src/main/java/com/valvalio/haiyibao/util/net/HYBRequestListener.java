/*
 * Sends GET or POST requests through an ERequest bound to this listener and turns each string
 * reply into the BaseResponse subclass the caller named. The reply is parsed into responseClass
 * with Util_Json. A resultCode of 1 goes to onResponse. A resultCode of -1 reports a login timeout
 * and starts LoginActivity unless isStartLogin is true. Any other code, a parse that yields null,
 * or an empty body goes to onErrorResponse with a fresh instance that carries only a message.
 * Dialog display and error forwarding come from BaseRequestListener, which treats this listener as
 * typed to String.
 */
package com.valvalio.haiyibao.util.net;

import ai.eve.EApplication;
import ai.eve.http.ERequest;
import ai.eve.util.ELog;

import android.content.Context;
import android.text.TextUtils;

import com.valvalio.haiyibao.ui.LoginActivity;
import com.valvalio.haiyibao.util.Util_Json;

import java.util.HashMap;

public class HYBRequestListener<T> extends BaseRequestListener<String> {
    /**
     * Each constructor creates this with the listener itself as callback, so replies arrive in
     * this class's onSuccess.
     */
    private final ERequest eRequest;
    /**
     * Must be BaseResponse or a subclass with an accessible no-argument constructor; otherwise the
     * cast in onSuccess fails, or errorResponse returns null to the callback.
     */
    private Class<?> responseClass;
    private ResultCallback resultCallback;
    private String url;
    /**
     * Defaults to false, so a -1 result opens the login screen unless the four-argument
     * constructor sets this to true.
     */
    private boolean isStartLogin;

    public HYBRequestListener(Context context, Class<?> clazz, ResultCallback callback) {
        super(context);
        this.resultCallback = callback;
        this.responseClass = clazz;
        eRequest = new ERequest<String>(this);
    }

    public HYBRequestListener(Context context, Class<?> clazz, boolean isRefresh,
                              ResultCallback callback) {
        super(context, isRefresh);
        this.resultCallback = callback;
        this.responseClass = clazz;
        eRequest = new ERequest<String>(this);
    }

    public HYBRequestListener(Context context, Class<?> clazz, boolean isRefresh,boolean isStartLogin,
                              ResultCallback callback) {
        super(context, isRefresh);
        this.isStartLogin = isStartLogin;
        this.resultCallback = callback;
        this.responseClass = clazz;
        eRequest = new ERequest<String>(this);
    }

    public void doGet(String url, HashMap<String, String> params) {
        eRequest.doGet(url, params);
        // The URL is stored after the request is issued, and it is used only in the response log
        // line.
        setUrl(url);
    }

    public void doGet(String url, HashMap<String, String> params, boolean isCache) {
        eRequest.doGet(url, params, isCache);
        setUrl(url);
    }

    public void doPost(String url, HashMap<String, String> params) {
        eRequest.doPost(url, params);
        setUrl(url);
    }

    public void doPost(String url, HashMap<String, String> params, boolean isEncrypt,
                       boolean isCache) {
        eRequest.doPost(url, params, isEncrypt, isCache);
        setUrl(url);
    }

    private void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        ELog.I("接口url："+url+"===>>>"+"response",s);
        if (!TextUtils.isEmpty(s)) {
            // Example: a body with resultCode 1 reaches onResponse as a responseClass instance; a
            // body with resultCode 5 and a resultMsg reaches onErrorResponse carrying that
            // resultMsg.
            BaseResponse baseResponse = (BaseResponse) Util_Json.parseJsonToObj(s, responseClass);
            if (baseResponse != null) {
                if (baseResponse.resultCode == 1) {
                    resultCallback.onResponse(baseResponse);
                } else if (baseResponse.resultCode == -1){
                    resultCallback.onErrorResponse(
                            errorResponse(responseClass, "登录超时,请重新登录"));
                    // The login screen is started with the application-level context, not the
                    // context given to this listener.
                    if(!isStartLogin) {
                        LoginActivity.startLoginActivity(EApplication.mContext);
                    }
                } else {
                    resultCallback.onErrorResponse(
                            errorResponse(responseClass, baseResponse.resultMsg));
                }
            } else {
                resultCallback.onErrorResponse(errorResponse(responseClass, "请求数据失败"));
            }
        }else{
            resultCallback.onErrorResponse(errorResponse(responseClass, "请求数据失败"));
        }
    }

    /**
     * The instance is built through the no-argument constructor, so resultCode keeps the default
     * set in the class (0 in BaseResponse). If construction throws, the trace is printed and null
     * is returned.
     */
    private BaseResponse errorResponse(Class<?> responseClass, String errMsg) {
        BaseResponse responseVo = null;
        try {
            responseVo = (BaseResponse) responseClass.newInstance();
            responseVo.resultMsg = errMsg;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return responseVo;
    }
}
