package app.core;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * VideoGame's list of videos. Each entry is a JSON object with a title and a url; a tap on a row
 * plays its url in that row. One player serves the list and moves to the row that plays.
 */
public final class PlaybackController extends RecyclerView.Adapter<VideoHolder> {
    public final List items;
    public final Activity activity;
    public final RecyclerView recyclerView;
    public ExoPlayer player;
    public boolean holderActive;
    public VideoHolder activeHolder;

    public PlaybackController(List items, Activity activity, RecyclerView recyclerView) {
        this.items = items;
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(8 * density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(parent.getContext());
        title.setTextSize(16);
        title.setGravity(Gravity.START);
        row.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        StyledPlayerView playerView = new StyledPlayerView(parent.getContext());
        playerView.setBackgroundColor(Color.BLACK);
        // 16:9 of the row's width is set when the row is laid out.
        int width = parent.getWidth() > 0 ? parent.getWidth() - 2 * pad
                : parent.getResources().getDisplayMetrics().widthPixels - 2 * pad;
        row.addView(playerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(width * 9f / 16f)));
        return new VideoHolder(row, title, playerView);
    }

    @Override
    public final void onBindViewHolder(VideoHolder holder, int position) {
        JsonObject item = (JsonObject) items.get(position);
        holder.titleView.setText(text(item, "title"));
        holder.url = text(item, "url");
        // A row that is rebound to another entry stops showing the old entry's playback.
        if (holder == activeHolder && holder.player != null) {
            detach(holder);
        }
        View.OnClickListener play = v -> play(holder);
        holder.itemView.setOnClickListener(play);
        holder.playerView.setOnClickListener(play);
    }

    @Override
    public final void onViewRecycled(VideoHolder holder) {
        if (holder == activeHolder) {
            if (player != null) {
                player.pause();
            }
            detach(holder);
        }
    }

    public static String text(JsonObject item, String name) {
        JsonElement value = item.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Plays the holder's url in its row; a tap on the row already playing toggles pause. */
    public final void play(VideoHolder holder) {
        if (holder.url == null || holder.url.isEmpty()) {
            return;
        }
        if (holder == activeHolder && holder.player != null) {
            player.setPlayWhenReady(!player.getPlayWhenReady());
            return;
        }
        if (activeHolder != null) {
            detach(activeHolder);
        }
        if (player == null) {
            player = new ExoPlayer.Builder(activity).build();
        }
        player.setMediaItem(MediaItem.fromUri(Uri.parse(holder.url)));
        player.prepare();
        player.setPlayWhenReady(true);
        holder.playerView.setPlayer(player);
        holder.player = player;
        activeHolder = holder;
        holderActive = true;
    }

    public final void detach(VideoHolder holder) {
        holder.playerView.setPlayer(null);
        holder.player = null;
        if (holder == activeHolder) {
            activeHolder = null;
            holderActive = false;
        }
    }

    public final boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public final void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /** Frees the player; a later tap makes a new one. */
    public final void release() {
        if (activeHolder != null) {
            detach(activeHolder);
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
