package app.core;

import com.google.android.exoplayer2.Player;

/**
 * Keeps a player's controls in step with it. Kind 29 is VideoPlayerView's: as a runnable it
 * refreshes the time labels of both views every half second while a player is attached; as the
 * player's listener it updates the controls' mode when the playback state changes.
 */
public final class UiRunnable implements Runnable, Player.Listener {
    public final VideoPlayerView view;
    public final int kind;

    public UiRunnable(VideoPlayerView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        VideoPlayerView v = view;
        if (v.player == null) {
            return;
        }
        if (v.primaryView != null) {
            v.primaryView.updateTimeLabels();
        }
        if (v.secondaryView != null) {
            v.secondaryView.updateTimeLabels();
        }
        v.handler.postDelayed(this, 500L);
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
        if (events.containsAny(Player.EVENT_PLAYBACK_STATE_CHANGED, Player.EVENT_IS_PLAYING_CHANGED,
                Player.EVENT_PLAY_WHEN_READY_CHANGED)) {
            view.updateControllerState();
        }
    }
}
