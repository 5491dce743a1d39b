/*
 * The constructor builds every control in code and adds them in stacking order: the base's texture
 * container at the bottom, then thumbnail, black cover, length label, title bar, bottom bar,
 * progress line, spinner and, topmost, the start button. setUiWitStateAndScreen is the one place
 * that maps a state to the visibility of each part; it cancels and, for the playing state, reposts
 * two Runnables: a progress update every 500 ms and a hide of the bars after 2500 ms. onClick
 * routes by view: thumbnail, full screen switch, back arrow and the player itself are handled
 * here, the start button by the base class.
 */
package com.valvalio.haiyibao.libs.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Video player with its controls built in code: a thumbnail with the video length, a centred
 * play / pause button, a title bar (with a back arrow in full screen), a bottom bar with the
 * position, a seek bar, the duration and a full screen switch, a loading spinner and a thin
 * progress line. While playing, the bars hide after a few seconds; a tap shows them again.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {
    /**
     * Milliseconds after entering the playing state, or after a seek drag ends, before the bars
     * hide.
     */
    private static final int HIDE_DELAY = 2500;

    public ImageView thumbImageView;
    /**
     * Black cover, visible only while preparing, hiding whatever lies below during the load.
     */
    public ImageView coverImageView;
    /** The video length given by the caller, shown on the thumbnail. */
    public TextView tv_video_allTime;
    /** Back arrow of the title bar, shown in full screen; leaves it. */
    public ImageView tinyBackImageView;
    public LinearLayout topContainer, bottomContainer;
    public TextView titleTextView, currentTimeTextView, totalTimeTextView, fullscreenButton;
    public SeekBar progressBar;
    public ProgressBar loadingProgressBar, bottomProgressBar;

    private final Runnable mHideControls = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING) {
                // Leaves only the thin progress line over the video; the tap handler brings the
                // bars back.
                setAllControlsVisible(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, GONE, GONE, VISIBLE);
            }
        }
    };
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            MediaPlayer mediaPlayer = JCVideoPlayerManager.sMediaPlayer;
            if (currentState == CURRENT_STATE_PLAYING && mediaPlayer != null) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                // A long product keeps long videos from overflowing: 45000 ms of 180000 ms gives
                // 45000 * 100 / 180000 = 25 percent; an unknown duration of 0 shows 0.
                int percent = duration > 0 ? (int) (position * 100L / duration) : 0;
                progressBar.setProgress(percent);
                bottomProgressBar.setProgress(percent);
                currentTimeTextView.setText(time(position));
                totalTimeTextView.setText(time(duration));
                // Reposts only while playing, so a pause ends the loop and the next playing state
                // starts it again.
                postDelayed(this, 500);
            }
        }
    };

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Thumbnail clicks go to onClick, which starts a load from the normal or completed state.
        thumbImageView.setOnClickListener(this);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverImageView = new ImageView(context);
        coverImageView.setBackgroundColor(Color.BLACK);
        addView(coverImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Empty until the caller sets the video length.
        tv_video_allTime = text(context, "");
        tv_video_allTime.setBackgroundColor(0x80000000);
        LayoutParams allTimeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
        allTimeParams.setMargins(0, 0, dp(8), dp(8));
        addView(tv_video_allTime, allTimeParams);

        topContainer = bar(context);
        tinyBackImageView = new ImageView(context);
        tinyBackImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        tinyBackImageView.setOnClickListener(this);
        topContainer.addView(tinyBackImageView, new LinearLayout.LayoutParams(dp(40), dp(40)));
        titleTextView = text(context, "");
        titleTextView.setSingleLine();
        // Weight 1 gives the title all the width left beside the back arrow.
        topContainer.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.TOP));

        bottomContainer = bar(context);
        currentTimeTextView = text(context, "00:00");
        bottomContainer.addView(currentTimeTextView);
        progressBar = new SeekBar(context);
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the bars on screen while the thumb is being dragged.
                removeCallbacks(mHideControls);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MediaPlayer mediaPlayer = JCVideoPlayerManager.sMediaPlayer;
                if (mediaPlayer != null && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
                    // Maps the 0 to 100 progress to milliseconds: 40 of a 200000 ms video seeks to
                    // 80000 ms; the long cast keeps the product from overflowing.
                    mediaPlayer.seekTo((int) ((long) seekBar.getProgress() * mediaPlayer.getDuration() / 100));
                }
                // The hide countdown starts again once the drag ends.
                postDelayed(mHideControls, HIDE_DELAY);
            }
        });
        bottomContainer.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        totalTimeTextView = text(context, "00:00");
        bottomContainer.addView(totalTimeTextView);
        fullscreenButton = text(context, "全屏");
        fullscreenButton.setOnClickListener(this);
        bottomContainer.addView(fullscreenButton);
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));

        // Horizontal style, so it draws as a thin line along the bottom edge.
        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgressBar.setMax(100);
        addView(bottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));
        loadingProgressBar = new ProgressBar(context);
        addView(loadingProgressBar, new LayoutParams(dp(40), dp(40), Gravity.CENTER));
        // The start button, created by the base class, is added last so it is drawn above
        // everything else.
        addView(startButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));
        // Sets every part's visibility for the initial state.
        setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
    }

    private TextView text(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setPadding(dp(6), dp(2), dp(6), dp(2));
        return textView;
    }

    private LinearLayout bar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x99000000);
        return bar;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Minutes are not wrapped into hours: 3725000 ms is 3725 s and shows as 62:05.
     */
    private static String time(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public boolean setUp(String url, int screen, Object... objects) {
        // False means this player already plays that URL; the current title and controls stay
        // untouched.
        if (!super.setUp(url, screen, objects)) {
            return false;
        }
        // The title is objects[0] via toString; no objects or a null first object give an empty
        // title.
        titleTextView.setText(objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
        setUiWitStateAndScreen(currentState); // the title bar shows once there is a title
        return true;
    }

    @Override
    protected void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // Both Runnables are cancelled on every state change, so only the playing state has them
        // running.
        removeCallbacks(mHideControls);
        removeCallbacks(mProgressTask);
        boolean fullscreen = currentScreen == SCREEN_WINDOW_FULLSCREEN;
        // The title bar shows in full screen, or elsewhere only when a title is set.
        int top = fullscreen || titleTextView.length() > 0 ? VISIBLE : INVISIBLE;
        tinyBackImageView.setVisibility(fullscreen ? VISIBLE : GONE);
        // The same button enters or leaves full screen, and its label shows which.
        fullscreenButton.setText(fullscreen ? "退出" : "全屏");
        startButton.setImageResource(state == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // The length label shows only before playing or after completion.
        tv_video_allTime.setVisibility(state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE ? VISIBLE : GONE);
        switch (state) {
            case CURRENT_STATE_PREPARING:
                // While preparing: spinner and black cover, no bars and no start button.
                setAllControlsVisible(top, INVISIBLE, INVISIBLE, VISIBLE, GONE, VISIBLE, INVISIBLE);
                break;
            case CURRENT_STATE_PLAYING:
                setAllControlsVisible(top, VISIBLE, VISIBLE, INVISIBLE, GONE, GONE, INVISIBLE);
                // Posting at once fills in the position and duration without waiting 500 ms.
                post(mProgressTask);
                postDelayed(mHideControls, HIDE_DELAY);
                break;
            case CURRENT_STATE_PAUSE:
                // Paused: bars stay up with no hide task and no progress loop.
                setAllControlsVisible(top, VISIBLE, VISIBLE, INVISIBLE, GONE, GONE, INVISIBLE);
                break;
            default:
                // Normal, completed or failed: the thumbnail with the play button.
                progressBar.setProgress(0);
                // Both progress views go back to 0 before the thumbnail shows again.
                bottomProgressBar.setProgress(0);
                setAllControlsVisible(top, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, GONE, INVISIBLE);
                break;
        }
    }

    /** Sets the visibility of each part: title bar, bottom bar, start button, spinner, thumbnail, cover, progress line. */
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int coverImg, int bottomPro) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        coverImageView.setVisibility(coverImg);
        bottomProgressBar.setVisibility(bottomPro);
    }

    @Override
    public void onClick(View v) {
        if (v == thumbImageView) {
            // In the error state the thumbnail does nothing; the start button still reloads
            // through the base class.
            if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_AUTO_COMPLETE) {
                prepare();
            }
        } else if (v == fullscreenButton) {
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                quitFullscreen();
            } else {
                startWindowFullscreen();
            }
        } else if (v == tinyBackImageView) {
            // Acts on the registered player and leaves full screen only if that player is in it.
            backPress();
        } else if (v == this) {
            // A tap on the video shows the bars again for a while.
            if (currentState == CURRENT_STATE_PLAYING) {
                // Entering the playing state again shows the bars, restarts the hide countdown and
                // the progress loop.
                setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
            }
        } else {
            // Left over is the start button, which the base class handles.
            super.onClick(v);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending Runnables are removed so they do not run while detached; the MediaPlayer is not
        // released here.
        removeCallbacks(mHideControls);
        removeCallbacks(mProgressTask);
    }
}
