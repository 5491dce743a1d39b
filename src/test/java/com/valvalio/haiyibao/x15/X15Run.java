package com.valvalio.haiyibao.x15;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.server.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/** What the X15 tests share: the next screen opened, the server's X15 record. */
final class X15Run {
    private X15Run() {
    }

    /** The next screen the activity started, as its class name plus any loadUrl extra. */
    static String next(Activity activity) {
        // Each call takes the started intent off the queue; null when nothing more was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        String url = intent.getStringExtra("loadUrl");
        // Keeps the simple class name and the last path segment of the URL. For example, a
        // BaseWebViewActivity intent with a loadUrl ending in /shareCode.html gives
        // "BaseWebViewActivity shareCode.html".
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + (url == null ? "" : " " + url.replaceAll(".*/", ""));
    }

    /** The logged-in customer's X15 record in the server's state, to set up a case. */
    static JsonObject customer(LocalServer server) {
        // The record is the live state the server answers from, so changes here show in later
        // requests.
        return WithServer.state(server).getAsJsonObject("x15Customers").getAsJsonObject("10001");
    }
}
