package app.core;

import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

/**
 * Clicks on a PlayerOverlay, by kind: 0 a tap on the video shows or hides the bottom bar, 1 the
 * centre play button starts playback, 2 goes back 10 s, 3 plays or pauses, 4 goes forward 10 s.
 */
public final class PlayerControlListener implements View.OnClickListener {
    public final PlayerOverlay overlay;
    public final int kind;

    public PlayerControlListener(PlayerOverlay overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        PlayerOverlay o = overlay;
        VideoPlayerView host = o.host;
        switch (kind) {
            case 0:
                if (o.mode == 2) {
                    o.setControlsVisible(!o.controlsShown);
                }
                return;
            case 1:
                host.play();
                return;
            case 2:
                host.seekBy(-10000L);
                o.setControlsVisible(true);
                return;
            case 3: {
                ExoPlayer player = host.player;
                if (player == null) {
                    host.play();
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    // A finished video starts again from the beginning.
                    if (player.getPlaybackState() == Player.STATE_ENDED) {
                        player.seekTo(0L);
                    }
                    host.play();
                }
                o.updatePlayPauseIcon();
                o.setControlsVisible(true);
                return;
            }
            default:
                host.seekBy(10000L);
                o.setControlsVisible(true);
                return;
        }
    }
}
