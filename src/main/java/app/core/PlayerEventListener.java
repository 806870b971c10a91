package app.core;

import android.top.Ps2Games.ui.ItemDetailsFragment;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * The details player's events (kind 0): the overlays follow the playback state; after an error
 * the player is released so the play button can start over.
 */
public final class PlayerEventListener implements Player.Listener {
    public final ItemDetailsFragment fragment;
    public final int kind;

    public PlayerEventListener(ItemDetailsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        fragment.updateOverlayStates();
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        fragment.updateOverlayStates();
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        fragment.releasePlayers();
    }
}
