/*
 * Playback state shared by all players lives in JCVideoPlayerManager: a weak reference to the
 * player in use and its static MediaPlayer. A start click calls prepare, which releases whatever
 * played before, registers a new MediaPlayer, adds a fresh TextureView and loads asynchronously;
 * onPrepared starts it, while completion or error releases it and sets the end state. Each
 * MediaPlayer callback first checks that both the player and the MediaPlayer are still the
 * registered pair, so late callbacks from a released one are ignored. Full screen moves this view
 * into the activity's content view and back, restoring its old parent, index and layout params.
 */
package com.valvalio.haiyibao.libs.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Base of the video player views: plays its URL with android.media.MediaPlayer on a TextureView,
 * one player at a time (starting one releases the other), and can fill the activity's content
 * view in full screen. Subclasses place the controls and show each state.
 */
public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener,
        TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * State codes passed to setUiWitStateAndScreen and stored in currentState.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_LAYOUT_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    /**
     * Only setUiWitStateAndScreen writes this.
     */
    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen = SCREEN_LAYOUT_NORMAL;
    public String url;
    public Object[] objects;
    /** Play / pause button; created here, placed by the subclass. */
    public ImageView startButton;
    protected FrameLayout textureViewContainer;

    /**
     * Saved by startWindowFullscreen and read by quitFullscreen to put the view back exactly where
     * it was.
     */
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private int normalScreen;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Holds the TextureView while a video loads or plays; black shows behind it.
        textureViewContainer = new FrameLayout(context);
        textureViewContainer.setBackgroundColor(Color.BLACK);
        addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        // Both the button and the player itself report here; the base acts only on the button, and
        // a subclass routes the rest.
        startButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * Sets the video to play. The title, if any, is objects[0]. Returns false (and keeps playing)
     * when this player already plays that URL; a different URL stops it first.
     */
    public boolean setUp(String url, int screen, Object... objects) {
        // In use means this is the registered player and it has left the normal state.
        boolean inUse = this == JCVideoPlayerManager.getFirst() && currentState != CURRENT_STATE_NORMAL;
        if (inUse && TextUtils.equals(this.url, url)) {
            return false;
        }
        if (inUse) {
            // A different URL on the player in use stops and releases the current video before the
            // new one is stored.
            releaseAllVideos();
        }
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        // The normal state also clears the texture container.
        setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Shows the given state; the subclass places its controls for it. */
    protected void setUiWitStateAndScreen(int state) {
        currentState = state;
        if (state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE || state == CURRENT_STATE_ERROR) {
            // The TextureView is dropped in these states; prepare creates a new one for the next
            // play.
            textureViewContainer.removeAllViews();
        }
    }

    @Override
    public void onClick(View v) {
        if (v != startButton) {
            return;
        }
        MediaPlayer mediaPlayer = JCVideoPlayerManager.sMediaPlayer;
        // Playing pauses, paused resumes, and any other state except preparing starts a fresh
        // load; taps while preparing are ignored so two loads never start.
        if (currentState == CURRENT_STATE_PLAYING && mediaPlayer != null) {
            mediaPlayer.pause();
            setUiWitStateAndScreen(CURRENT_STATE_PAUSE);
        } else if (currentState == CURRENT_STATE_PAUSE && mediaPlayer != null) {
            mediaPlayer.start();
            setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
        } else if (currentState != CURRENT_STATE_PREPARING) {
            prepare();
        }
    }

    /** Releases any other player and starts loading this one's URL. */
    protected void prepare() {
        // Without a URL nothing is released or started.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Releasing first keeps a single MediaPlayer alive at any time, including one this player
        // was already using.
        releaseAllVideos();
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Registered before loading, so isCurrent matches the callbacks this MediaPlayer sends.
        JCVideoPlayerManager.setFirst(this, mediaPlayer);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // The surface is handed to the MediaPlayer only once this view's SurfaceTexture becomes
        // available.
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Set before loading so that the error path below can still overwrite it with the error
        // state.
        setUiWitStateAndScreen(CURRENT_STATE_PREPARING);
        try {
            mediaPlayer.setDataSource(url);
            // Asynchronous: the result arrives through onPrepared or onError.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource goes through the same path as a playback error, releasing
            // the MediaPlayer and showing the error state.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private boolean isCurrent(MediaPlayer mp) {
        // Both must match; a callback from a released MediaPlayer, or meant for another player,
        // fails this test.
        return this == JCVideoPlayerManager.getFirst() && mp == JCVideoPlayerManager.sMediaPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (isCurrent(mp)) {
            mp.start();
            setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isCurrent(mp)) {
            // The MediaPlayer is released on completion, so playing again goes through prepare.
            JCVideoPlayerManager.releaseMediaPlayer();
            setUiWitStateAndScreen(CURRENT_STATE_AUTO_COMPLETE);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (isCurrent(mp)) {
            JCVideoPlayerManager.releaseMediaPlayer();
            setUiWitStateAndScreen(CURRENT_STATE_ERROR);
        }
        // Returning true marks the error as handled, so the MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Only the registered player gives its surface to the shared MediaPlayer.
        if (this == JCVideoPlayerManager.getFirst() && JCVideoPlayerManager.sMediaPlayer != null) {
            JCVideoPlayerManager.sMediaPlayer.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // True lets the TextureView release its SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /** Moves this player over the whole content view of its activity. */
    protected void startWindowFullscreen() {
        ViewGroup content = (ViewGroup) getRootView().findViewById(android.R.id.content);
        // Does nothing when already full screen, when there is no content view or when the player
        // has no parent.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN || content == null || getParent() == null) {
            return;
        }
        normalParent = (ViewGroup) getParent();
        // Index and layout params are kept so the view returns to the same slot and size.
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalScreen = currentScreen;
        normalParent.removeView(this);
        // Added last, so it is drawn above the content view's other children.
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentScreen = SCREEN_WINDOW_FULLSCREEN;
        // Redraws the controls for the new screen mode.
        setUiWitStateAndScreen(currentState);
    }

    /** Puts the player back where it was before full screen. */
    protected void quitFullscreen() {
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        // Restores the saved slot and params in the old parent.
        normalParent.addView(this, normalIndex, normalParams);
        currentScreen = normalScreen;
        setUiWitStateAndScreen(currentState);
    }

    /** Leaves full screen if the player in use is in it; true when it was. */
    public static boolean backPress() {
        // Only the registered player is checked; other players stay where they are.
        JCVideoPlayer first = JCVideoPlayerManager.getFirst();
        if (first != null && first.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            first.quitFullscreen();
            return true;
        }
        return false;
    }

    /** Stops and releases the playing video and puts its player back to its first state. */
    public static void releaseAllVideos() {
        JCVideoPlayer first = JCVideoPlayerManager.getFirst();
        // The MediaPlayer is released and the registration cleared before the UI reset, so
        // callbacks still pending fail isCurrent.
        JCVideoPlayerManager.releaseMediaPlayer();
        JCVideoPlayerManager.setFirst(null, null);
        if (first != null) {
            // Leaving full screen first puts the view back in its list or page before it shows its
            // normal state.
            first.quitFullscreen();
            first.setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
        }
    }
}
