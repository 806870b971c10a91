package app.core;

import android.view.View;

/**
 * The download panel's buttons: kind 0 the play button resumes, kind 1 the pause button pauses.
 * On the details player overlay: 0 a tap on the video shows or hides the bottom bar, 1 the big
 * play button starts playback, 2 goes back 10 s, 3 plays or pauses, 4 goes forward 10 s.
 */
public final class ControlClickListener implements View.OnClickListener {
    public final DownloadController controller;
    public final PlayerOverlay2 overlay;
    public final int kind;

    public ControlClickListener(DownloadController controller, int kind) {
        this.controller = controller;
        this.overlay = null;
        this.kind = kind;
    }

    public ControlClickListener(PlayerOverlay2 overlay, int kind) {
        this.controller = null;
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (overlay != null) {
            android.top.Ps2Games.ui.ItemDetailsFragment fragment = overlay.F;
            switch (kind) {
                case 0:
                    overlay.setControlsVisible(!overlay.controlsVisible);
                    return;
                case 1:
                    fragment.startPlayback(true, 0L);
                    return;
                case 2:
                    fragment.seekBy(-10000L);
                    overlay.setControlsVisible(true);
                    return;
                case 3: {
                    com.google.android.exoplayer2.ExoPlayer player = fragment.player;
                    if (player != null) {
                        // An ended clip starts again from the beginning.
                        if (player.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_ENDED) {
                            player.seekTo(0L);
                            player.setPlayWhenReady(true);
                        } else {
                            player.setPlayWhenReady(!player.getPlayWhenReady());
                        }
                        fragment.wasPlaying = player.getPlayWhenReady();
                        overlay.setControlsVisible(true);
                    }
                    return;
                }
                default:
                    fragment.seekBy(10000L);
                    overlay.setControlsVisible(true);
                    return;
            }
        }
        if (kind == 0) {
            controller.resumeDownload();
        } else {
            controller.pauseDownload(false);
        }
    }
}
