package com.valvalio.haiyibao.libs.jcvideoplayer_lib;

import android.media.MediaPlayer;

import java.lang.ref.WeakReference;

/**
 * Holds the one player in use (the last one started) and its MediaPlayer.
 */
public class JCVideoPlayerManager {
    /**
     * Weak, so a player view no longer shown can be collected; getFirst then returns null.
     */
    private static WeakReference<JCVideoPlayer> sFirst;
    static MediaPlayer sMediaPlayer;

    /** The player last started, or null when none is in use. */
    public static JCVideoPlayer getFirst() {
        return sFirst == null ? null : sFirst.get();
    }

    static void setFirst(JCVideoPlayer player, MediaPlayer mediaPlayer) {
        sFirst = player == null ? null : new WeakReference<>(player);
        sMediaPlayer = mediaPlayer;
    }

    static void releaseMediaPlayer() {
        if (sMediaPlayer != null) {
            sMediaPlayer.release();
            // Cleared after release, since a released MediaPlayer cannot be used again.
            sMediaPlayer = null;
        }
    }
}
