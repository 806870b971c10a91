package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * One row of VideoGame's list: the title and the player view. player is set only while this row
 * plays.
 */
public final class VideoHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final StyledPlayerView playerView;
    public String url;
    public ExoPlayer player;

    public VideoHolder(View itemView, TextView titleView, StyledPlayerView playerView) {
        super(itemView);
        this.titleView = titleView;
        this.playerView = playerView;
    }
}
