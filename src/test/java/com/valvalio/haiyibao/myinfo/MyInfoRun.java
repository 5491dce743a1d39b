package com.valvalio.haiyibao.myinfo;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import ai.eve.EApplication;

import com.facebook.common.internal.Supplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.server.LocalServer;
import com.valvalio.haiyibao.ui.LoginActivity;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

// The my-area tests' common steps: logging in on the app's login screen, opening the my tab.
final class MyInfoRun {
    private MyInfoRun() {
    }

    /** Logs in as the data's user through LoginActivity, as the user does it. */
    static void login(LocalServer server, String password) {
        EApplication.remoteURL = server.baseUrl();
        EApplication.clearCookies();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_user)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edit_login_pass_word)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        AppStart.settle(1500);
    }

    /** Starts the app and switches to the my tab. */
    static Activity myTab(LocalServer server) throws Exception {
        Activity main = AppStart.launch(server);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        AppStart.settle(1500);
        return main;
    }

    /** A finger dragged from y0 to y1 over the view, as a pull on a PullToRefreshLayout. */
    static void drag(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    /**
     * Unsubscribes the main screen's fragments from the app-wide EventBus, which outlives the test:
     * they would otherwise answer the next test's events.
     */
    static void leave(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f != null && EventBus.getDefault().isRegistered(f)) {
                EventBus.getDefault().unregister(f);
            }
        }
    }

    /** The uri a Fresco view was last asked to show, read from its controller's image request. */
    static String shownImage(View drawee) throws Exception {
        Object controller = ((SimpleDraweeView) drawee).getController();
        for (Class<?> c = controller.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                if (f.get(controller) instanceof Supplier) {
                    Object supplier = f.get(controller);
                    for (Field g : supplier.getClass().getDeclaredFields()) {
                        g.setAccessible(true);
                        if (g.get(supplier) instanceof ImageRequest) {
                            return String.valueOf(((ImageRequest) g.get(supplier)).getSourceUri());
                        }
                    }
                }
            }
        }
        return null;
    }
}
