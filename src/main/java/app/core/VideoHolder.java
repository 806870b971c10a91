package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * One row of VideoGame's list: the title, the player view and the row's own player.
 */
public final class VideoHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final PlayerView playerView;
    public String url;
    public ExoPlayer player;

    public VideoHolder(View itemView, TextView titleView, PlayerView playerView) {
        super(itemView);
        this.titleView = titleView;
        this.playerView = playerView;
    }
}
