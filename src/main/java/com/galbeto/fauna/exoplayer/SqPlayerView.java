/*
 * Stacks a TextureView, a cover image, an error label and a bottom control bar in one FrameLayout
 * and drives them from a SimpleExoPlayer. setPlayer points the player's video at the texture and
 * registers this view as its listener; playing-state and error events then refresh the play label,
 * the cover and the error text. A touch toggles the control bar, which hides itself after
 * controllerShowTimeoutMs through the hideAction runnable. The full-screen button only flips a
 * flag and reports it to the OrientationListener; turning the screen is left to that listener.
 */
package com.galbeto.fauna.exoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.util.ErrorMessageProvider;

/**
 * 视频播放视图：画面、封面图、错误提示和一个简单的控制栏（播放/暂停、全屏）。
 */
public class SqPlayerView extends FrameLayout implements Player.EventListener {

    /**
     * Told only when the bar's visibility really changes, not on every show or hide call.
     */
    public interface ControllerVisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public interface OrientationListener {
        /** 0：切回竖屏，1：切到横屏 */
        void onOrientationChange(int orientation);
    }

    /**
     * Called on each touch-down, before the control bar is toggled.
     */
    public interface OnTouchEventActionDownListener {
        void onActionDown();
    }

    private final TextureView videoSurfaceView;
    private final ImageView coverImage;
    private final TextView errorText;
    private final LinearLayout controller;
    private final TextView playPauseButton;
    private final TextView fullScreenButton;
    private SimpleExoPlayer player;
    private PlaybackPreparer playbackPreparer;
    private ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider;
    private ControllerVisibilityListener controllerVisibilityListener;
    private OrientationListener orientationListener;
    private OnTouchEventActionDownListener onTouchEventActionDownListener;
    private int controllerShowTimeoutMs = 5000;
    /**
     * Starts false and changes only through the full-screen button, so the first press reports 1.
     */
    private boolean landscape;
    /**
     * One shared instance, so removeCallbacks can cancel the pending hide.
     */
    private final Runnable hideAction = this::hideController;

    public SqPlayerView(Context context) {
        this(context, null);
    }

    public SqPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added bottom to top: the video, the cover over it, the error text, and the
        // control bar on top.
        videoSurfaceView = new TextureView(context);
        addView(videoSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(coverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorText = new TextView(context);
        errorText.setTextColor(Color.WHITE);
        errorText.setVisibility(GONE);
        addView(errorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        controller = new LinearLayout(context);
        controller.setBackgroundColor(0x66000000);
        playPauseButton = new TextView(context);
        playPauseButton.setTextColor(Color.WHITE);
        playPauseButton.setOnClickListener(v -> togglePlay());
        // Width 0 with weight 1 lets the play button fill the row, leaving the full-screen button
        // at its own width on the right.
        controller.addView(playPauseButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        fullScreenButton = new TextView(context);
        fullScreenButton.setTextColor(Color.WHITE);
        fullScreenButton.setText("全屏");
        fullScreenButton.setOnClickListener(v -> toggleFullScreen());
        controller.addView(fullScreenButton);
        controller.setVisibility(GONE);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        updatePlayPause();
    }

    public View getVideoSurfaceView() {
        return videoSurfaceView;
    }

    public ImageView getCoverImage() {
        return coverImage;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) return;
        // The old player is detached first so it stops rendering into this texture and stops
        // sending events here.
        if (this.player != null) {
            this.player.removeListener(this);
            this.player.clearVideoTextureView(videoSurfaceView);
        }
        this.player = player;
        if (player != null) {
            player.setVideoTextureView(videoSurfaceView);
            player.addListener(this);
        }
        // Sets the label and cover for the new player, or for no player.
        updatePlayPause();
    }

    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
    }

    public void setErrorMessageProvider(ErrorMessageProvider<? super ExoPlaybackException> errorMessageProvider) {
        this.errorMessageProvider = errorMessageProvider;
    }

    public void setControllerVisibilityListener(ControllerVisibilityListener listener) {
        this.controllerVisibilityListener = listener;
    }

    public void setOrientationListener(OrientationListener listener) {
        this.orientationListener = listener;
    }

    public void setOnTouchEventActionDownListener(OnTouchEventActionDownListener listener) {
        this.onTouchEventActionDownListener = listener;
    }

    public int getControllerShowTimeoutMs() {
        return controllerShowTimeoutMs;
    }

    /** 控制栏显示后多久自动隐藏，小于等于 0 时不自动隐藏 */
    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    }

    public void setControllerFullScreenButtonVisibility(int visibility) {
        fullScreenButton.setVisibility(visibility);
    }

    public void showController() {
        // Cancelling first restarts the timer on each call: if the bar is shown at 0 ms and again
        // at 3000 ms, it hides at 8000 ms with the default 5000.
        removeCallbacks(hideAction);
        setControllerVisibility(VISIBLE);
        // A timeout of 0 or less leaves the bar up until the next touch hides it.
        if (controllerShowTimeoutMs > 0) {
            postDelayed(hideAction, controllerShowTimeoutMs);
        }
    }

    public void hideController() {
        removeCallbacks(hideAction);
        setControllerVisibility(GONE);
    }

    private void setControllerVisibility(int visibility) {
        if (controller.getVisibility() == visibility) return;
        controller.setVisibility(visibility);
        if (controllerVisibilityListener != null) {
            controllerVisibilityListener.onVisibilityChange(visibility);
        }
    }

    public void onResume() {
        updatePlayPause();
    }

    public void onPause() {
        hideController();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch-down toggles the bar; returning true for every event keeps the rest of the
        // gesture here.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (onTouchEventActionDownListener != null) {
                onTouchEventActionDownListener.onActionDown();
            }
            if (controller.getVisibility() == VISIBLE) hideController(); else showController();
        }
        return true;
    }

    private void togglePlay() {
        if (player == null) return;
        // Captured before preparePlayback runs, so the later setPlayWhenReady still sees the state
        // from before.
        boolean wasIdle = player.getPlaybackState() == Player.STATE_IDLE;
        if (player.getPlaybackState() == Player.STATE_IDLE && playbackPreparer != null) {
            playbackPreparer.preparePlayback();
        } else if (player.getPlaybackState() == Player.STATE_ENDED) {
            // An ended stream restarts from the beginning of the current window.
            player.seekTo(player.getCurrentWindowIndex(), 0);
        }
        // From idle this always requests play; otherwise it flips playWhenReady, pausing a playing
        // stream and resuming a paused one.
        player.setPlayWhenReady(!player.getPlayWhenReady() || wasIdle);
        // Shows the bar and restarts its hide timer after each press.
        showController();
    }

    private void toggleFullScreen() {
        landscape = !landscape;
        if (orientationListener != null) {
            orientationListener.onOrientationChange(landscape ? 1 : 0);
        }
    }

    private void updatePlayPause() {
        boolean playing = player != null && player.isPlaying();
        playPauseButton.setText(playing ? "暂停" : "播放");
        // The cover shows whenever the player is not actually playing, including when there is no
        // player.
        coverImage.setVisibility(playing ? GONE : VISIBLE);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // A playing-state change clears any earlier error message.
        errorText.setVisibility(GONE);
        updatePlayPause();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Only the provider's text (second) is shown; without a provider no message appears.
        if (errorMessageProvider != null) {
            Pair<Integer, String> message = errorMessageProvider.getErrorMessage(error);
            errorText.setText(message.second);
            errorText.setVisibility(VISIBLE);
        }
        updatePlayPause();
    }
}
