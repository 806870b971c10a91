/*
 * Handles taps on video controls, with the work chosen by `kind`: kind 0 toggles play and pause on
 * one `ExoPlayer`, and kind 1 enters or leaves full screen for a `VideoHolder`. Both branches read
 * and update the `PlaybackController` passed as `target`. That controller holds the player that
 * last played, the full-screen flag, and the views used while in full screen. Entering full screen
 * moves the holder's player out of its inline `PlayerView` into a newly inflated overlay on the
 * activity's content view. It then restores the earlier position and playing state.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.top.Ps2Games.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.BlurViewFacade;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Only 0 and 1 do anything; any other value leaves the click without effect.
     */
    public final int kind;
    /**
     * Cast to `PlaybackController` in both branches, so any other type throws `ClassCastException`
     * on click.
     */
    public final Object target;
    /**
     * Must be an `ExoPlayer` for kind 0 and a `VideoHolder` for kind 1.
     */
    public final Object payload;

    public ActionClickListener(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Object target = this.target;
                Object payload = this.payload;
                PlaybackController playbackController = (PlaybackController) target;
                Player playCapabilities = playbackController.current;
                ExoPlayer trackControl = (ExoPlayer) payload;
                // The same player is skipped here. If it were paused first, `isPlaying()` below
                // would report false and the tap would resume it, so it could never be paused.
                if (playCapabilities != null && playCapabilities != trackControl) {
                    playCapabilities.pause();
                }
                if (trackControl.isPlaying()) {
                    trackControl.pause();
                } else {
                    // `setPlayWhenReady(true)` starts playback as soon as the player has buffered
                    // enough.
                    trackControl.setPlayWhenReady(true);
                }
                // Remembered so that a later tap on a different player pauses this one.
                playbackController.current = trackControl;
                return;

            case 1:
                target = this.target;
                payload = this.payload;
                PlaybackController playbackController2 = (PlaybackController) target;
                if (playbackController2.fullScreen) {
                    playbackController2.exitFullScreen();
                } else {
                    AppCompatActivity appCompatActivity = playbackController2.activity;
                    if (!playbackController2.fullScreen) {
                        VideoHolder playerSource = (VideoHolder) payload;
                        try {
                            PlayerView playView = playerSource.playerView;
                            Player playCapabilities2 = playerSource.player;
                            // With no player attached, nothing changes and `fullScreen` stays
                            // false.
                            if (playCapabilities2 != null) {
                                // Playing state and position are read before the player is
                                // detached, so they can be restored at the end of this branch.
                                boolean t = playCapabilities2.isPlaying();
                                long position = playerSource.player.getCurrentPosition();
                                playbackController2.fullScreenSource = playerSource;
                                // `INVISIBLE` keeps the inline view's layout space while it shows
                                // nothing.
                                playView.setVisibility(4);//INVISIBLE
                                // 0 is `SCREEN_ORIENTATION_LANDSCAPE`, forcing landscape for full
                                // screen.
                                appCompatActivity.setRequestedOrientation(0);
                                // 8 is `GONE`, which removes the controls and their space.
                                playbackController2.controlsView.setVisibility(8);
                                // Inflated without a parent, so it is attached by hand further
                                // down with `addView`.
                                playbackController2.fullScreenContainer = (FrameLayout) LayoutInflater.from(appCompatActivity).inflate(R.layout.full_screen_video, null);
                                PlayerView playerView = (PlayerView) playbackController2.fullScreenContainer.findViewById(R.id.playerViewfull);
                                playbackController2.fullScreenPlayerView = playerView;
                                BlurView blurView = playbackController2.fullScreenContainer.findViewById(R.id.fullscreenBlurOverlay);
                                ProgressBar progressBar = playbackController2.fullScreenContainer.findViewById(R.id.fullscreen_progress);
                                View decorView = appCompatActivity.getWindow().getDecorView();
                                ViewGroup rootView = decorView.findViewById(android.R.id.content);
                                Drawable windowBackground = decorView.getBackground();
                                // The blur samples the activity's content view, and the window
                                // background is drawn first to fill transparent areas.
                                BlurViewFacade blurConfig = blurView.setupWith(rootView);
                                blurConfig.setFrameClearDrawable(windowBackground);
                                blurConfig.setBlurRadius(10f);
                                blurConfig.setBlurEnabled(true);
                                blurView.setVisibility(0);//VISIBLE
                                progressBar.setVisibility(0);
                                // Detaching from the inline view before attaching to the
                                // full-screen view keeps the player bound to one view at a time.
                                playView.setPlayer(null);
                                playerView.setPlayer(playerSource.player);

                                // The full-screen layout's own button gets the full-screen icon,
                                // and its taps go to a `ClickDispatcher` built from the controller
                                // with 0.
                                ImageButton fullScreenButton = playerView.findViewById(R.id.exo_fullscreen_button);
                                fullScreenButton.setImageResource(R.drawable.full);
                                fullScreenButton.setOnClickListener(
                                        new ClickDispatcher(playbackController2, 0));

                                ExoPlayer sourcePlayer = playerSource.player;
                                // The listener receives the blur overlay and progress bar so
                                // player events can change them.
                                FullScreenStateListener fullScreenStateListener = new FullScreenStateListener(blurView, progressBar);
                                sourcePlayer.getClass();
                                sourcePlayer.addListener(fullScreenStateListener);

                                ViewGroup viewGroup = appCompatActivity.findViewById(android.R.id.content);
                                // Alpha starts at 0 before the container is added, so its first
                                // frame is not drawn fully opaque. The fade to 1 then runs over
                                // 300 ms.
                                playbackController2.fullScreenContainer.setAlpha(0f);
                                viewGroup.addView(playbackController2.fullScreenContainer);
                                playbackController2.fullScreenContainer.animate()
                                        .alpha(1f)
                                        .setDuration(300L)
                                        .setListener(
                                                new FullScreenAnimatorListener(blurView, 0, progressBar))
                                        .start();
                                // Seeks back to the position captured before the player was moved.
                                playerSource.player.seekTo(position);
                                if (t) {
                                    ExoPlayer trackControl2 = playerSource.player;
                                    trackControl2.getClass();
                                    trackControl2.setPlayWhenReady(true);
                                }
                                // Set last, so an exception in any earlier step leaves
                                // `fullScreen` false and the next tap tries to enter again.
                                playbackController2.fullScreen = true;
                            }
                        } catch (Exception e) {
                            // Failures are only printed. Steps already done, such as the
                            // orientation change or hidden views, stay in place.
                            e.printStackTrace();
                        }
                    }
                }
                return;
        }
    }
}
