package com.valvalio.haiyibao;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import ai.eve.EApplication;

import com.google.gson.JsonObject;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.server.LocalServer;
import com.valvalio.haiyibao.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests against the local server share: each test gets its own server, the app pointed at
 * it and no session; and the user's steps on it: logging in on the login screen, opening a screen
 * with the intent its callers build.
 */
public abstract class WithServer {
    protected LocalServer server;

    @Before
    public void startLocalServer() {
        // A new server per test, so data changed through state in one test never reaches the next.
        server = LocalServer.start();
        EApplication.remoteURL = server.baseUrl();
        // Every test starts with no session; login() makes one.
        EApplication.clearCookies();
    }

    @After
    public void stopLocalServer() {
        server.stop();
    }

    /** Logs in as the data's user (13800000000, password 123456); returns the session id. */
    public static String login() {
        return login("13800000000");
    }

    /** Logs in as user with password 123456 and checks that it worked; returns the session id. */
    public static String login(String user) {
        assertTrue("logged in", login(user, "123456"));
        // The second ;-separated cookie part is taken as JSESSIONID=<id>: "a=b;JSESSIONID=XYZ"
        // gives XYZ.
        return EApplication.getCookies().split(";")[1].substring("JSESSIONID=".length());
    }

    /** Types user and password into a new login screen and taps its button: whether it logged in (the screen closed). */
    public static boolean login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, user, password);
        // A login that worked closes the screen; one that failed leaves it open.
        return login.isFinishing();
    }

    /** Types user and password into the login screen's fields, taps its button and waits for the server's answer. */
    public static void type(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edit_login_user)).setText(user);
        ((EditText) login.findViewById(R.id.edit_login_pass_word)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // 1.5 s covers a normal answer; the loop below waits up to 50 × 200 ms = 10 s more while
        // the dialog shows.
        AppStart.settle(1500);
        // A slow answer: its progress dialog still shows.
        for (int i = 0; i < 50 && login.getDialog() != null && login.getDialog().isShowing(); i++) {
            AppStart.settle(200);
        }
    }

    /** The intent an activity of the app builds when start runs on it (e.g. SettingActivity::startSettingActivity). */
    public static Intent startedBy(Consumer<Activity> start) {
        // A bare host: start only needs a Context to build and start its intent, which is caught
        // here, not run.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Opens the screen with the intent its callers build (new Intent(context, screen)). */
    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens the screen the intent names (as started by the app). */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return start(screen, intent).get();
    }

    /** The screen the intent names, created, shown, the server's first answers handled and laid out. */
    public static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // Fails at once if the intent names another screen than the one asked for.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Gives the answers to the screen's first requests time to come back.
        AppStart.settle(1500);
        // Lets the frame run that lays the answers out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller;
    }

    /** A finger dragged from y0 to y1 down the middle of the view, as a pull on a PullToRefreshLayout. */
    public static void drag(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Ten even moves 10 ms apart: from 100 to 500 they reach 140, 180 … 500; the up follows 20
        // ms after the last.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y1, 0));
    }

    /** A bridge method called as a page calls it, on a thread of its own, then what it posted to the UI thread run. */
    public static void fromPage(Runnable call) {
        // join waits for the call on a pool thread; only then is what it posted run on the main
        // looper.
        CompletableFuture.runAsync(call).join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's state, to change its data between requests. */
    public static JsonObject state(LocalServer server) {
        // The server's own object, read from its field state, so changes made to it go to the
        // server itself.
        return ReflectionHelpers.getField(server, "state");
    }
}
