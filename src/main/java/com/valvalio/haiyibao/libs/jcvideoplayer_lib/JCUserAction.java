package com.valvalio.haiyibao.libs.jcvideoplayer_lib;

/**
 * Listener for what the user does with a player, with the action codes it reports.
 */
public interface JCUserAction {

    int ON_CLICK_START_ICON = 0;

    int ON_CLICK_START_ERROR = 1;

    int ON_CLICK_START_AUTO_COMPLETE = 2;

    int ON_CLICK_PAUSE = 3;

    int ON_CLICK_RESUME = 4;

    int ON_AUTO_COMPLETE = 6;

    int ON_ENTER_FULLSCREEN = 7;

    int ON_QUIT_FULLSCREEN = 8;

    /**
     * type is one of the ON_ codes above.
     */
    void onEvent(int type, String url, int screen, Object... objects);
}
