/*
 * Launches the main tab screen against the local server and checks four things: which fragment
 * each tab puts in the content frame, the two-press exit and its time window, how permissions are
 * reported by toast, and how long the location client runs after the screen starts. The permission
 * test reads the last request Robolectric recorded for the activity. The location test reads the
 * client held in a private field of the application's location service.
 */
package com.valvalio.haiyibao.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.widget.TabHost;

import com.baidu.location.LocationClient;
import com.valvalio.haiyibao.HYBApplication;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.MainTabActivity;
import com.valvalio.haiyibao.ui.mainFragment.FindFragment;
import com.valvalio.haiyibao.ui.mainFragment.HomeFragment;
import com.valvalio.haiyibao.ui.mainFragment.MyInfoFragment;
import com.valvalio.haiyibao.ui.mainFragment.ShoppingFragment;
import com.valvalio.haiyibao.ui.mainFragment.X15Fragment;
import com.valvalio.haiyibao.util.Util_Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs, the double back press, the permission grants and the short location window. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest extends WithServer {
    @Test
    public void eachTabShowsItsFragment() throws Exception {
        FragmentActivity main = (FragmentActivity) AppStart.launch(server);
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // The tabs are clicked from index 1 round to 0, so expected[i] and tags[i] belong to index
        // (i + 1) % 5: 1 X15, 2 find, 3 cart, 4 my info, and last 0 home.
        Class<?>[] expected = {X15Fragment.class, FindFragment.class, ShoppingFragment.class, MyInfoFragment.class,
                HomeFragment.class};
        String[] tags = {"X15活动", "发现", "购物车", "我的", "首页"};
        for (int i = 0; i < expected.length; i++) {
            tabs.getTabWidget().getChildTabViewAt((i + 1) % 5).performClick();
            // The wait lets the fragment switch finish before the content frame is read.
            AppStart.settle(300);
            assertEquals(tags[i], tabs.getCurrentTabTag());
            assertEquals(expected[i],
                    main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content).getClass());
        }
    }

    @Test
    public void secondBackWithinTwoSecondsCloses() throws Exception {
        Activity main = AppStart.launch(server);
        main.onBackPressed();
        assertEquals("再按一次退出海益宝", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Just over two seconds later the second press counts as a first press again: it shows a
        // second toast and keeps the screen.
        Thread.sleep(2100);
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // 1.5 s after that press is inside the window, so the third press finishes the screen.
        Thread.sleep(1500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void heldPermissionsReportAtOnceOthersAreAskedAndTheirGrantsReported() throws Exception {
        // Fine location is granted before launch, so it is reported by toast at once and left out
        // of the request for the rest.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = AppStart.launch(server);
        assertEquals("Result Permission Grant CODE_ACCESS_FINE_LOCATION", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Util_Permission.CODE_MULTI_PERMISSION, asked.requestCode);
        // Eight permissions are asked for together under the multi-permission code, and fine
        // location is not among them.
        assertEquals(8, asked.requestedPermissions.length);
        assertFalse(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        int shown = ShadowToast.shownToastCount();
        // Only granted entries add a toast: the denied CALL_PHONE adds none, the granted CAMERA
        // adds one.
        main.onRequestPermissionsResult(asked.requestCode,
                new String[] {Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("Result Permission Grant CODE_CAMERA", ShadowToast.getTextOfLatestToast());
        // A result under request code 1 adds no toast, even for a granted camera.
        main.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void locationStartsWithTheScreenAndStopsThreeSecondsLater() {
        Context app = RuntimeEnvironment.getApplication();
        // Started from the package's launch intent, step by step and without visible().
        Robolectric.buildActivity(MainTabActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).create().start().postCreate(null).resume();
        // The client sits in a private field, so it is read by reflection.
        LocationClient client = ReflectionHelpers.getField(
                ((HYBApplication) RuntimeEnvironment.getApplication()).locationService, "client");
        assertTrue(client.isStarted());
        // Task by task (and not made visible): with the screen's animations running, idleFor and
        // visible() let Robolectric's clock jump past the 3 s.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long start = SystemClock.uptimeMillis();
        // Runs queued tasks one at a time up to 2.9 s after start and stops early when the queue
        // is empty, which shows as a zero next time. The client must still be running at that
        // point.
        while (!looper.getNextScheduledTaskTime().isZero() && looper.getNextScheduledTaskTime().toMillis() < start + 2900) {
            looper.runOneTask();
        }
        assertTrue(client.isStarted());
        // Then runs tasks until the client stops; that stop has to land exactly at start + 3000 on
        // the looper's clock.
        while (!looper.getNextScheduledTaskTime().isZero() && client.isStarted()) {
            looper.runOneTask();
        }
        assertFalse(client.isStarted());
        assertEquals(start + 3000, SystemClock.uptimeMillis());
    }
}
