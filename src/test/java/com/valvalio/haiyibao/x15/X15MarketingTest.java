/*
 * One test launches the home screen and taps its X15 tile. It checks that the started intent
 * targets X15MarketingActivity, then builds that activity from the same intent. It checks the
 * labels shown, then taps each of the nine tiles in turn and expects the screen or web page that
 * X15Run.next names for it.
 */
package com.valvalio.haiyibao.x15;

import android.app.Activity;
import android.content.Intent;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.x15UI.X15MarketingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The X15 marketing screen, opened from the home tab's tile. */
@RunWith(RobolectricTestRunner.class)
public class X15MarketingTest extends WithServer {

    @Test
    public void homeTileOpensMarketingWhoseViewsOpenTheirScreens() throws Exception {
        Activity home = AppStart.launch(server);
        home.findViewById(R.id.ll_x15_marketing).performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue, so each started
        // screen is read once.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(X15MarketingActivity.class.getName(), intent.getComponent().getClassName());
        Activity marketing = Robolectric.buildActivity(X15MarketingActivity.class, intent).setup().get();
        assertTrue(AppStart.shownTexts(marketing.getWindow().getDecorView()).containsAll(
                java.util.List.of("x15营销", "每日签到", "加入X15", "我的X15", "热门活动", "海味特惠", "趣味游戏", "视色")));
        // The two arrays are paired by index; the first three tiles open native screens and the
        // other six open web pages.
        int[] tiles = {R.id.ll_sign_in, R.id.ll_join_x15, R.id.ll_my_x15, R.id.ll_seafood_meal, R.id.ll_more_value,
                R.id.ll_only_home, R.id.ll_gift_game, R.id.rl_jigsaw_game, R.id.rl_color_game};
        String[] opened = {"X15SignInActivity", "JoinX15Activity", "MyX15Activity",
                "BaseWebViewActivity seafoodDetail.html", "BaseWebViewActivity worth.html",
                "BaseWebViewActivity boutique.html", "BaseWebViewActivity lottery.html",
                "BaseWebViewActivity puzzle.html", "BaseWebViewActivity see-color.html"};
        for (int i = 0; i < tiles.length; i++) {
            // performClick returns true only when a click listener is set, so every tile must have
            // one.
            assertTrue(marketing.findViewById(tiles[i]).performClick());
            assertEquals(opened[i], X15Run.next(marketing));
        }
    }
}
