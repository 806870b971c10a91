/*
 * Shows each JSON entry of items as a row that is built in code: a bold title over a
 * VideoPlayerView. Each player made for a row is kept in players and reports to this adapter. A
 * start in one row pauses every other player, and pauseAll pauses them all while noting which ones
 * were playing. The row player that started last is kept in lastPlayer until its row is recycled.
 */
package app.core;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The tutorial video list of VideoGameSetting. Each entry is a JSON object with a title and a url;
 * each row has its own VideoPlayerView. When one starts playing the others pause, and the player
 * shown fullscreen is kept in fullscreenPlayer so back can leave fullscreen first.
 */
public final class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.Holder> implements PlaybackListener {
    public final List items;
    public final Activity activity;
    /**
     * Each player from onCreateViewHolder is added here and nothing here removes it, so the pause
     * loops also reach rows that were recycled, and they check each player for null.
     */
    public final ArrayList<VideoPlayerView> players = new ArrayList<>();
    public VideoPlayerView fullscreenPlayer;
    /**
     * The row that last reported a start. It is cleared when that row is recycled, so it never
     * refers to a released player.
     */
    public VideoPlayerView lastPlayer;

    public GameListAdapter(List items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final VideoPlayerView playerView;

        public Holder(LinearLayout row, TextView titleView, VideoPlayerView playerView) {
            super(row);
            this.titleView = titleView;
            this.playerView = playerView;
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        // 12 dp becomes pixels: at density 2.75, 12 × 2.75 = 33 px on every side.
        int pad = Math.round(12 * density);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: the row is as wide as the list and as tall as
        // its content.
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        TextView title = new TextView(parent.getContext());
        title.setTextSize(15);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.START);
        title.setPadding(0, 0, 0, Math.round(8 * density));
        row.addView(title, new LinearLayout.LayoutParams(-1, -2));
        VideoPlayerView player = new VideoPlayerView(parent.getContext());
        player.setCornerRadiusDp(14f);
        // Registering the adapter sends each row's playback start to onPlaybackStarted.
        player.setListener(this);
        row.addView(player, new LinearLayout.LayoutParams(-1, -2));
        players.add(player);
        return new Holder(row, title, player);
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        // Each element of items must be a JsonObject. Any other type fails this cast with a
        // ClassCastException.
        JsonObject item = (JsonObject) items.get(position);
        holder.titleView.setText(text(item, "title"));
        String url = text(item, "url");
        // Rebinding the row that already holds this video keeps its player as it is.
        if (!url.equals(holder.playerView.sourceUrl)) {
            holder.playerView.setSource(url);
        }
    }

    @Override
    public final void onViewRecycled(Holder holder) {
        if (holder.playerView == lastPlayer) {
            lastPlayer = null;
        }
        holder.playerView.release();
    }

    /**
     * A missing key or a JSON null gives "", so the url compared in onBindViewHolder is never
     * null.
     */
    public static String text(JsonObject item, String name) {
        JsonElement value = item.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    @Override
    public final void onPlaybackStarted(VideoPlayerView view) {
        // The other players are paused with setPlayWhenReady(false). They stay prepared and keep
        // their position.
        for (VideoPlayerView other : players) {
            if (other != view) {
                ExoPlayer player = other.player;
                if (player != null) player.setPlayWhenReady(false);
            }
        }
        lastPlayer = view;
    }

    /** Pauses every player; those that were playing are marked started so onResume resumes them. */
    public final void pauseAll() {
        for (VideoPlayerView view : players) {
            ExoPlayer player = view.player;
            if (player != null) {
                // started takes the old playWhenReady before it is cleared, so only players that
                // were meant to play are marked to resume.
                view.started = player.getPlayWhenReady();
                player.setPlayWhenReady(false);
            }
        }
    }
}
