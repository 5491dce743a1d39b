package com.valvalio.haiyibao.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with JavaScript and DOM storage on (as in BaseWebViewActivity) that can load a url
 * with query parameters; the screens add their own JavaScript interfaces.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
        // Every constructor applies the same settings, whether the view is inflated or created in
        // code.
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * Loads url + "?" + k=v& for each param, as BaseWebViewActivity builds its urls.
     */
    public void loadParamsUrl(String url, HashMap<String, String> params) {
        // url must not already have a query. Keys and values are appended unencoded. The result
        // always ends in "&", or in "?" when params is empty.
        StringBuilder sb = new StringBuilder(url).append("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        loadUrl(sb.toString());
    }
}
