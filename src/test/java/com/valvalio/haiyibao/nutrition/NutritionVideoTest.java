/*
 * Drives the video players on the nutrition list rows and on the detail screen in Robolectric,
 * against the local server that WithServer provides. Each test starts a player through play(),
 * which gives the shadow media player a duration for that player's url before tapping its
 * thumbnail. The tests then step through full screen, back presses and activity pause, and check
 * the player's state and screen constants after each step. JCVideoPlayerManager holds the current
 * player, so starting one row or pausing the screen shows up in the other player's state and in
 * the manager.
 */
package com.valvalio.haiyibao.nutrition;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valvalio.haiyibao.R;
import com.valvalio.haiyibao.WithServer;
import com.valvalio.haiyibao.libs.jcvideoplayer_lib.JCVideoPlayer;
import com.valvalio.haiyibao.libs.jcvideoplayer_lib.JCVideoPlayerManager;
import com.valvalio.haiyibao.libs.jcvideoplayer_lib.JCVideoPlayerStandard;
import com.valvalio.haiyibao.server.AppStart;
import com.valvalio.haiyibao.ui.homeUI.NutritionOrKnowledgeActivity;
import com.valvalio.haiyibao.ui.homeUI.NutritionOrKnowledgeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.valvalio.haiyibao.nutrition.NutritionScreens.list;
import static com.valvalio.haiyibao.nutrition.NutritionScreens.openFromHome;
import static com.valvalio.haiyibao.nutrition.NutritionScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Videos in the list rows and on the detail screen: play, full screen and back, release on leaving. */
@RunWith(RobolectricTestRunner.class)
public class NutritionVideoTest extends WithServer {

    /** Taps the thumbnail of a player whose video (a minute long) the media host knows. */
    private static void play(JCVideoPlayerStandard player) {
        // MediaInfo(60000, 0) gives a 60 000 ms duration and no preparation delay. Without media
        // info for this data source the shadow player has nothing to prepare, and the player would
        // never reach the playing state.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        player.thumbImageView.performClick();
        AppStart.settle(200);
    }

    @Test
    public void aRowPlaysGoesFullScreenBackLeavesFullScreenFirstAndLeavingReleasesIt() throws Exception {
        // The screen is reached by tapping the home tab's ll_nutrition tile. The returned
        // controller is kept so that the test can pause and resume the screen later.
        ActivityController<NutritionOrKnowledgeActivity> screen = openFromHome(server, R.id.ll_nutrition);
        NutritionOrKnowledgeActivity activity = screen.get();
        RecyclerView list = list(activity, "1");
        JCVideoPlayerStandard first = (JCVideoPlayerStandard) row(list, 0).findViewById(R.id.videoPlayerStandard);
        play(first);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, first.currentState);
        // Going full screen moves the player view itself into the activity's content frame, which
        // the next two asserts check through currentScreen and getParent().
        first.fullscreenButton.performClick();
        assertEquals(JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN, first.currentScreen);
        assertSame(activity.findViewById(android.R.id.content), first.getParent());
        // The first back press only leaves full screen: the activity keeps running, and the same
        // player is back in list layout and still playing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(JCVideoPlayer.SCREEN_LAYOUT_LIST, first.currentScreen);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, first.currentState);
        JCVideoPlayerStandard second = (JCVideoPlayerStandard) row(list, 1).findViewById(R.id.videoPlayerStandard);
        // Starting a second row resets the first player to the normal state, so only one video
        // plays at a time.
        play(second);
        assertEquals("one video at a time", JCVideoPlayer.CURRENT_STATE_NORMAL, first.currentState);
        // Pausing the screen stops the playing row and empties the manager. The screen is resumed
        // before the last back press, which now finishes the activity because nothing is in full
        // screen.
        screen.pause();
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, second.currentState);
        assertNull(JCVideoPlayerManager.getFirst());
        screen.resume();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowWithoutALengthCannotBePlayed() throws Exception {
        NutritionOrKnowledgeActivity activity = openFromHome(server, R.id.ll_nutrition).get();
        EditText search = (EditText) activity.findViewById(R.id.et_search_eat_method);
        // This search term returns a first row that has no video length. Settling for 1500 ms lets
        // the search request answer and the list rebind before the row is read.
        search.setText("鱿鱼");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.settle(1500);
        JCVideoPlayerStandard player = (JCVideoPlayerStandard) row(list(activity, "1"), 0).findViewById(R.id.videoPlayerStandard);
        // A row without a length has a disabled thumbnail and a gone start button, so it cannot be
        // tapped into playing.
        assertFalse(player.thumbImageView.isEnabled());
        assertEquals(View.GONE, player.startButton.getVisibility());
    }

    @Test
    public void theDetailPlayerLeavesFullScreenOnBackAndStopsWhenTheScreenIsLeft() {
        // The detail screen is built straight from an intent carrying the videoUrl and videoId
        // extras, not opened from the list.
        ActivityController<NutritionOrKnowledgeDetailActivity> screen = Robolectric.buildActivity(NutritionOrKnowledgeDetailActivity.class,
                new Intent().putExtra("videoUrl", "http://127.0.0.1:9/video/nv-haishen.mp4").putExtra("videoId", "102")).setup();
        NutritionOrKnowledgeDetailActivity detail = screen.get();
        JCVideoPlayerStandard player = (JCVideoPlayerStandard) detail.findViewById(R.id.videoPlayer_detail);
        play(player);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        player.fullscreenButton.performClick();
        // While the player is in full screen, the screen's own back button leaves full screen
        // instead of finishing, and the player returns to the normal layout.
        detail.findViewById(R.id.iv_back).performClick();
        assertFalse(detail.isFinishing());
        assertEquals(JCVideoPlayer.SCREEN_LAYOUT_NORMAL, player.currentScreen);
        // Pausing the detail screen stops its player. After resuming, the same back button
        // finishes the activity.
        screen.pause();
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        screen.resume();
        detail.findViewById(R.id.iv_back).performClick();
        assertTrue(detail.isFinishing());
    }
}
