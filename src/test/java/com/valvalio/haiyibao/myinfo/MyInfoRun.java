package com.valvalio.haiyibao.myinfo;

import android.app.Activity;
import android.view.View;
import android.widget.TabHost;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.facebook.common.internal.Supplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.server.LocalServer;

import de.greenrobot.event.EventBus;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

// The my-area tests' common steps: opening the my tab, the avatar shown.
final class MyInfoRun {
    /**
     * Only static helpers; never instantiated.
     */
    private MyInfoRun() {
    }

    /**
     * The app started on the my tab, for a test (a rule): after it, the main screen's fragments leave
     * the app-wide EventBus, which outlives the test: they would otherwise answer the next test's events.
     */
    static final class MyTab extends ExternalResource {
        private Activity main;

        /** Starts the app and switches to the my tab. */
        Activity open(LocalServer server) throws Exception {
            // Tab 4 of the main screen's tab host is the my tab.
            main = AppStart.launch(server);
            ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
            AppStart.settle(1500);
            return main;
        }

        /** Logs in as the data's user, then opens the my tab. */
        Activity loggedIn(LocalServer server) throws Exception {
            WithServer.login();
            return open(server);
        }

        @Override
        protected void after() {
            // A test that never opened the app has no fragments to take off the bus.
            if (main == null) {
                return;
            }
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                // The fragment list can hold null entries. Only fragments that registered are
                // unregistered.
                if (f != null && EventBus.getDefault().isRegistered(f)) {
                    EventBus.getDefault().unregister(f);
                }
            }
        }
    }

    /** The uri a Fresco view was last asked to show, read from its controller's image request. */
    static String shownImage(View drawee) throws Exception {
        // Walks the controller's class chain for any field holding a Supplier, then that
        // supplier's own declared fields for an ImageRequest. This follows Fresco's private field
        // layout, and returns null when none is found.
        Object controller = ((SimpleDraweeView) drawee).getController();
        for (Class<?> c = controller.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // The fields are private, so each is made accessible before it is read.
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
