/*
 * Hosts a full-screen, left-to-right video list, pausing and resuming its playback across the
 * activity lifecycle. onCreate builds a RecyclerView backed by a PlaybackController over uriList,
 * shows a connecting dialog, and starts loading the "video/ps2allgame.json" asset with a
 * JsonRequest named "contestTeasers". onPause and onStop pause the adapter and record in
 * wasPlaying whether something was playing. onResume reads that flag to restart playback and then
 * clears it. onDestroy releases the adapter.
 */
package android.top.Ps2Games.Activityse;

import android.os.Bundle;
import android.top.Ps2Games.R;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;

import app.core.ClickDispatcher;
import app.core.ConsentManager;
import app.core.JsonRequest;
import app.core.NetworkDialogManager;
import app.core.PlaybackController;
import app.core.AssetLoadCallback;
import app.core.AssetLoader;
import app.core.InsetsHandler;
import app.core.VideoHolder;

public class VideoGame extends AppCompatActivity {
    public static final int INITIAL_STATE = 0;

    public RecyclerView recyclerView;
    public PlaybackController adapter;
    /**
     * The same list instance is handed to PlaybackController; being final, the reference never
     * changes for the activity's life.
     */
    public final ArrayList uriList = new ArrayList<>();
    public NetworkDialogManager dialogManager;
    public ConsentManager repository;
    /**
     * Set by onPause or onStop, then read and reset to false by onResume.
     */
    public boolean wasPlaying = false;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces left-to-right layout whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_video_game);

        // The callback is created enabled, so Back always finishes the activity.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);
        setupWindowInsets();

        dialogManager = new NetworkDialogManager(this);
        repository = new ConsentManager(this);

        ImageView backButton = findViewById(R.id.backbtn);
        recyclerView = findViewById(R.id.recyclerView12);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the RecyclerView as well as the list and the context.
        adapter = new PlaybackController(uriList, this, recyclerView);
        recyclerView.setAdapter(adapter);
        backButton.setOnClickListener(new ClickDispatcher(this, 18));

        // The dialog is shown before the asset load below is started.
        dialogManager.showConnectingDialog();
        JsonRequest request = new JsonRequest("contestTeasers", new ConsentManager(this, 26));
        // The cast throws ClassCastException if the repository's assetLoader is not an
        // AssetLoader.
        AssetLoader loader = (AssetLoader) repository.assetLoader;
        // The same asset path goes both to loadAsset and to the callback.
        loader.loadAsset("video/ps2allgame.json", new AssetLoadCallback(loader, "video/ps2allgame.json", request, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // adapter stays null if onCreate failed before creating it.
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // When nothing is playing, wasPlaying is left unchanged rather than set to false.
        if (adapter != null && adapter.isPlaying()) {
            adapter.pause();
            wasPlaying = true;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restarts the current player and, while full screen, the full screen row's player.
        // wasPlaying is cleared either way.
        if (wasPlaying && adapter != null) {
            // current is null when no player is active, so it is checked before use.
            Player player = adapter.current;
            if (player != null) {
                player.setPlayWhenReady(true);
            }
            if (adapter.fullScreen) {
                VideoHolder holder = adapter.fullScreenSource;
                if (holder != null) {
                    ExoPlayer holderPlayer = holder.player;
                    if (holderPlayer != null) {
                        holderPlayer.setPlayWhenReady(true);
                    }
                }
            }
        }
        wasPlaying = false;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // This is skipped during configuration changes, because this instance is about to be
        // replaced. Like onPause, it sets wasPlaying only when something was playing, and keeps a
        // value that onPause already recorded.
        if (!isChangingConfigurations() && adapter != null) {
            wasPlaying = wasPlaying || adapter.isPlaying();
            adapter.pause();
        }
    }

    private void setupWindowInsets() {
        View rootView = findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsHandler(3));
        // Clearing the window background leaves only the content views to draw.
        getWindow().setBackgroundDrawable(null);
    }
}
