package app.core;

import android.view.View;

import com.google.android.exoplayer2.Player;

/**
 * Watches the player that ActionClickListener kind 1 moved into the full screen view: the progress
 * shows while it buffers; once it is ready (or ended) the progress and the blur overlay go.
 */
public final class FullScreenStateListener implements Player.Listener {
    public final View overlay;
    public final View progress;

    public FullScreenStateListener(View overlay, View progress) {
        this.overlay = overlay;
        this.progress = progress;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        boolean loading = state == Player.STATE_BUFFERING;
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (!loading) {
            overlay.setVisibility(View.GONE);
        }
    }
}
