package app.core;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.top.Ps2Games.R;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoGame's list of videos. Each entry is a JSON object with a title and a url; each row has its
 * own player. A tap on a row toggles its player (ActionClickListener kind 0, which pauses the one
 * playing before); the row's full screen button moves its player into R.layout.full_screen_video
 * (kind 1), and exitFullScreen puts it back.
 */
public final class PlaybackController extends RecyclerView.Adapter<VideoHolder> {
    public final List items;
    public final AppCompatActivity activity;
    /** The list, hidden while a row plays full screen. */
    public final View controlsView;
    public final ArrayList<ExoPlayer> players = new ArrayList<>();
    /** The row player that the last tap started or paused. */
    public Player current;
    public boolean fullScreen;
    public VideoHolder fullScreenSource;
    public FrameLayout fullScreenContainer;
    public PlayerView fullScreenPlayerView;

    public PlaybackController(List items, AppCompatActivity activity, View controlsView) {
        this.items = items;
        this.activity = activity;
        this.controlsView = controlsView;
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

        // The row's own controls are the tap (play/pause) and the full screen button.
        PlayerView playerView = new PlayerView(parent.getContext());
        playerView.setUseController(false);
        playerView.setBackgroundColor(Color.BLACK);
        int width = parent.getWidth() > 0 ? parent.getWidth() - 2 * pad
                : parent.getResources().getDisplayMetrics().widthPixels - 2 * pad;
        row.addView(playerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(width * 9f / 16f)));

        ImageButton fullScreenButton = new ImageButton(parent.getContext());
        fullScreenButton.setImageResource(R.drawable.full);
        fullScreenButton.setContentDescription("تمام‌صفحه");
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                Math.round(48 * density), Math.round(48 * density));
        buttonParams.gravity = Gravity.END;
        row.addView(fullScreenButton, buttonParams);

        VideoHolder holder = new VideoHolder(row, title, playerView);
        holder.player = new ExoPlayer.Builder(activity).build();
        players.add(holder.player);
        playerView.setPlayer(holder.player);
        ActionClickListener toggle = new ActionClickListener(this, 0, holder.player);
        row.setOnClickListener(toggle);
        playerView.setOnClickListener(toggle);
        fullScreenButton.setOnClickListener(new ActionClickListener(this, 1, holder));
        return holder;
    }

    @Override
    public final void onBindViewHolder(VideoHolder holder, int position) {
        JsonObject item = (JsonObject) items.get(position);
        holder.titleView.setText(text(item, "title"));
        String url = text(item, "url");
        // A row rebound to another entry loads that entry; the same entry keeps its playback.
        if (!url.equals(holder.url)) {
            holder.url = url;
            holder.player.setMediaItem(MediaItem.fromUri(Uri.parse(url)));
            holder.player.prepare();
        }
    }

    public static String text(JsonObject item, String name) {
        JsonElement value = item.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Puts the full screen player back in its row and removes the full screen view. */
    public final void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreenPlayerView.setPlayer(null);
        fullScreenSource.playerView.setPlayer(fullScreenSource.player);
        fullScreenSource.playerView.setVisibility(View.VISIBLE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(fullScreenContainer);
        controlsView.setVisibility(View.VISIBLE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        fullScreen = false;
        fullScreenSource = null;
        fullScreenContainer = null;
        fullScreenPlayerView = null;
    }

    public final boolean isPlaying() {
        return current != null && current.isPlaying();
    }

    public final void pause() {
        if (current != null) {
            current.pause();
        }
    }

    /** Frees every row's player. */
    public final void release() {
        for (ExoPlayer player : players) {
            player.release();
        }
        players.clear();
        current = null;
    }
}
