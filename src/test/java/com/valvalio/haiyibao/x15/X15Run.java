package com.valvalio.haiyibao.x15;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.server.LocalServer;
import com.valvalio.haiyibao.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import ai.eve.EApplication;

import static org.robolectric.Shadows.shadowOf;

/** What the X15 tests share: logging in through the login screen, opening a screen, the server's X15 record. */
final class X15Run {
    private X15Run() {
    }

    /** Logs in as 13800000000 through LoginActivity's own fields and button. */
    static void login(LocalServer server) {
        EApplication.remoteURL = server.baseUrl();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_user)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_login_pass_word)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        AppStart.settle(1500);
    }

    /** Starts an activity with the intent its callers build and lets the server answer. */
    static <T extends Activity> T open(LocalServer server, Class<T> screen) {
        EApplication.remoteURL = server.baseUrl();
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        AppStart.settle(1500);
        // Lets the frame run that lays the answers out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** The next screen the activity started, as its class name plus any loadUrl extra. */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        String url = intent.getStringExtra("loadUrl");
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + (url == null ? "" : " " + url.replaceAll(".*/", ""));
    }

    /** The logged-in customer's X15 record in the server's state, to set up a case. */
    static JsonObject customer(LocalServer server) throws ReflectiveOperationException {
        Field state = LocalServer.class.getDeclaredField("state");
        state.setAccessible(true);
        return ((JsonObject) state.get(server)).getAsJsonObject("x15Customers").getAsJsonObject("10001");
    }
}
