package app.core;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.top.Ps2Games.Activityse.HostActivity;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.Downloade.DownloadForegroundService;
import android.top.Ps2Games.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;

import eightbitlab.com.blurview.BlurView;

/**
 * Single click listener whose behaviour is picked by kind. The target and payload are cast for
 * that kind, so a mismatched pair throws ClassCastException on click.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ActionClickListener(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        // Page opened when a store or chat intent can't be started.
        String DEFAULT_URL = "https://helpdesk.example/chat";
        switch (this.kind) {
            // Toggles one track. Any other track the controller holds is paused first, so only one
            // plays at a time. This track becomes current even when the click just paused it.
            case 0:
                Object target = this.target;
                Object payload = this.payload;
                PlaybackController playbackController = (PlaybackController) target;
                PlayerCapabilities playCapabilities = playbackController.current;
                PlayerTrackControl trackControl = (PlayerTrackControl) payload;
                if (playCapabilities != null && playCapabilities != trackControl) {
                    playCapabilities.pause();
                }
                if (trackControl.isPlaying()) {
                    trackControl.pause();
                } else {
                    trackControl.start(true);
                }
                playbackController.current = trackControl;
                return;

            // Toggles full screen. Entering needs the source to have a player; with none, nothing
            // changes.
            case 1:
                target = this.target;
                payload = this.payload;
                PlaybackController playbackController2 = (PlaybackController) target;
                if (playbackController2.fullScreen) {
                    playbackController2.exitFullScreen();
                } else {
                    AppCompatActivity appCompatActivity = playbackController2.activity;
                    if (!playbackController2.fullScreen) {
                        PlayerSource playerSource = (PlayerSource) payload;
                        try {
                            PlayerView playView = playerSource.playerView;
                            PlayerCapabilities playCapabilities2 = playerSource.player;
                            if (playCapabilities2 != null) {
                                // Play state and position are read before the player moves to the
                                // new view, so playback can resume where it was.
                                boolean t = playCapabilities2.isPlaying();
                                long position = playerSource.player.getPosition();
                                playbackController2.fullScreenSource = playerSource;
                                playView.setVisibility(4);//INVISIBLE
                                // Orientation 0 is landscape, and the inline controls are hidden
                                // (8 is GONE).
                                appCompatActivity.setRequestedOrientation(0);
                                playbackController2.controlsView.setVisibility(8);
                                playbackController2.fullScreenContainer = (FrameLayout) LayoutInflater.from(appCompatActivity).inflate(R.layout.full_screen_video, null);
                                PlayerView playerView = (PlayerView) playbackController2.fullScreenContainer.findViewById(R.id.playerViewfull);
                                playbackController2.fullScreenPlayerView = playerView;
                                BlurView blurView = playbackController2.fullScreenContainer.findViewById(R.id.fullscreenBlurOverlay);
                                ProgressBar progressBar = playbackController2.fullScreenContainer.findViewById(R.id.fullscreen_progress);
                                View decorView = appCompatActivity.getWindow().getDecorView();
                                ViewGroup rootView = decorView.findViewById(android.R.id.content);
                                Drawable windowBackground = decorView.getBackground();
                                // The overlay blurs the activity's content view, drawing the
                                // window background behind it at radius 10.
                                BlurConfig blurConfig = blurView.setupWith(rootView);
                                blurConfig.background = windowBackground;
                                blurConfig.radius = 10f;
                                blurConfig.enable(true);
                                blurView.setVisibility(0);//VISIBLE
                                progressBar.setVisibility(0);
                                // The player is detached from the inline view before it is
                                // attached to the full screen one, so only one view renders it.
                                playView.setPlayer(null);
                                playerView.setPlayer(playerSource.player);

                                // The button inside the full screen player is routed back to the
                                // controller through ClickDispatcher kind 0.
                                ImageButton fullScreenButton = playerView.findViewById(R.id.exo_fullscreen_button);
                                fullScreenButton.setImageResource(R.drawable.full);
                                fullScreenButton.setOnClickListener(
                                        new ClickDispatcher(playbackController2, 0));

                                PlayerTrackControl sourcePlayer = playerSource.player;
                                FullScreenStateListener fullScreenStateListener = new FullScreenStateListener(blurView, progressBar);
                                sourcePlayer.getClass();
                                sourcePlayer.listeners.add(fullScreenStateListener);

                                ViewGroup viewGroup = appCompatActivity.findViewById(android.R.id.content);
                                // The container starts transparent and fades in over 300 ms once
                                // it is added above the content.
                                playbackController2.fullScreenContainer.setAlpha(0f);
                                viewGroup.addView(playbackController2.fullScreenContainer);
                                playbackController2.fullScreenContainer.animate()
                                        .alpha(1f)
                                        .setDuration(300L)
                                        .setListener(
                                                new FullScreenAnimatorListener(blurView, 0, progressBar))
                                        .start();
                                // Restores the captured position. Playback restarts only if it was
                                // playing before.
                                playerSource.player.seekTo(5, position);
                                if (t) {
                                    PlayerTrackControl trackControl2 = playerSource.player;
                                    trackControl2.getClass();
                                    trackControl2.start(true);
                                }
                                // The flag is set only after every step succeeded. Any exception
                                // is printed and leaves it false.
                                playbackController2.fullScreen = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;

            // Opens the app's store page. A version name containing a market tag tries that
            // market's own scheme first and falls back to its web page when no app handles the
            // scheme. Any other name opens the web listing.
            case 2:
                target = this.target;
                payload = this.payload;
                NetworkDialogManager helper = (NetworkDialogManager) target;
                String versionName = (String) payload;
                Context context = helper.context;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    if (versionName.contains("myket")) {
                        intent.setData(Uri.parse("myket://download/xyz.aethersx2.android"));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e2) {
                            intent.setData(Uri.parse("https://myket.ir/app/xyz.aethersx2.android"));
                            context.startActivity(intent);
                        }
                    } else if (versionName.contains("bazaar")) {
                        intent.setData(Uri.parse("bazaar://details?id=xyz.aethersx2.android"));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e3) {
                            intent.setData(Uri.parse("https://cafebazaar.ir/app/xyz.aethersx2.android"));
                            context.startActivity(intent);
                        }
                    } else {
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=xyz.aethersx2.android"));
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    // On any other failure MainActivity shows a toast, and the fallback page is
                    // opened.
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).toastPresenter.show("\u062e\u0637\u0627\u06cc 404 ");
                    }
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(DEFAULT_URL)));
                }
                return;

            // Opens the chat page, retries with the fallback page on failure, then dismisses the
            // dialog passed as payload.
            case 3:
                target = this.target;
                payload = this.payload;
                HostActivity hostActivity = (HostActivity) target;
                Uri uri = Uri.parse("http://helpdesk.example/chat");
                Intent intent2 = new Intent("android.intent.action.VIEW", uri);
                try {
                    hostActivity.startActivity(intent2);
                } catch (Exception ignored) {
                    hostActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(DEFAULT_URL)));
                }
                ((Dialog) payload).dismiss();
                return;

            // Extraction takes precedence over download, and when neither is running the click
            // does nothing. Cancelling a download also sends STOP_DOWNLOAD to the foreground
            // service.
            case 4:
                target = this.target;
                payload = this.payload;
                HostActivity host = (HostActivity) target;
                DownloadController downloadController = (DownloadController) payload;
                NetworkDialogManager hostHelper = HostActivity.errorDialogHelper;
                host.getClass();
                if (downloadController.isExtracting) {
                    downloadController.stopExtraction();
                } else if (downloadController.isDownloading) {
                    downloadController.cancelDownload();
                    Intent intent = new Intent(host, DownloadForegroundService.class);
                    intent.setAction("STOP_DOWNLOAD");
                    host.startService(intent);
                }
                return;

            // Clicks are ignored while the adapter has no listener. Otherwise the item nudges 20
            // px left over 50 ms, and the click runnable runs from the animation's end action.
            default:
                target = this.target;
                ImageGridAdapter gameAdapter = (ImageGridAdapter) target;
                if (gameAdapter.clickListener != null) {
                    ImageViewHolder holder = (ImageViewHolder) this.payload;
                    ItemClickRunnable itemClickRunnable = new ItemClickRunnable(gameAdapter, holder, 1);
                    View itemView = holder.itemView;
                    // Cancelling the running animation and resetting the offset first keeps rapid
                    // taps from stacking translations.
                    itemView.animate().cancel();
                    itemView.setTranslationX(0.0f);
                    itemView.animate().translationX(-20.0f).setDuration(50L).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new AnimationEndAction(itemView, itemClickRunnable, 0)).start();
                }
        }
    }
}
