package com.valvalio.haiyibao.nutrition;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.server.LocalServer;
import com.valvalio.haiyibao.ui.homeUI.NutritionOrKnowledgeActivity;
import com.valvalio.haiyibao.ui.homeUI.NutritionOrKnowledgeFragment;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

// What the nutrition tests do as the user: open a home tile's list, find a tab's list, pull it, tap in the share dialog.
final class NutritionScreens {
    /**
     * Holds only static helpers.
     */
    private NutritionScreens() {
    }

    /** Starts the app, taps the home tile (R.id.ll_nutrition or ll_knowledge) and opens the screen it starts. */
    static ActivityController<NutritionOrKnowledgeActivity> openFromHome(LocalServer server, int tile) throws Exception {
        // The tile is reached from the started app, so the screen gets the intent the home screen
        // really builds.
        Activity main = AppStart.launch(server);
        main.findViewById(tile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // A controller is returned so callers can recreate the screen before taking the activity.
        return WithServer.start(NutritionOrKnowledgeActivity.class, intent);
    }

    /** The list of the tab whose type id is typeId. */
    static RecyclerView list(FragmentActivity activity, String typeId) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Tabs are found by their typeId argument, not by pager position. Only fragments
            // already created can be found.
            if (f instanceof NutritionOrKnowledgeFragment && typeId.equals(f.getArguments().getString("typeId"))) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView_nutrition_eating);
            }
        }
        throw new AssertionError("no tab of type " + typeId);
    }

    /** The row at position, scrolled into view and laid out. */
    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, so the row is
        // scrolled to and laid out first.
        list.scrollToPosition(position);
        AppStart.settle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drag by dy pixels over the list's pull layout (down: refresh, up at the end: load more), then the answer. */
    static void pull(RecyclerView list, float dy) {
        // The list's parent is the pull layout that takes the drag.
        View layout = (View) list.getParent();
        // The drag starts at the layout's middle. Negative dy moves up and positive moves down.
        WithServer.drag(layout, layout.getHeight() / 2f, layout.getHeight() / 2f + dy);
        // Waits for the server's answer before the looper runs on.
        AppStart.settle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the result shown, the layout closes
    }

    /** Taps a target (R.id.setting_share_qq ...) in the share dialog on screen. */
    static void shareTo(int target) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can still return a dialog that is already dismissed, so one that is not
        // showing is refused.
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no share dialog shown");
        }
        dialog.findViewById(target).performClick();
        // Lets the share request reach the stub before the caller reads it.
        AppStart.settle(200);
    }
}
