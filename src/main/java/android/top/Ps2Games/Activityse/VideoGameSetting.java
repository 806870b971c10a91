/*
 * Shows a list of game entries with inline video players in a RecyclerView, loading its data from
 * a remote JSON file through ConfigLoader's cache. The result passes through two nested
 * ResponseHandler wrappers into a PageCallback. The adapter owns the players. onPause and onStop
 * pause them and set resumePending; onResume restarts the ones that were started and then clears
 * the flag. onDestroy releases every player.
 */
package android.top.Ps2Games.Activityse;

import android.os.Bundle;
import android.top.Ps2Games.R;
import android.top.Ps2Games.ui.WaveBackgroundView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;

import java.util.ArrayList;

import app.core.ActionListener;
import app.core.ClickDispatcher;
import app.core.ConfigLoader;
import app.core.DialogUtils;
import app.core.EdgeInsetsHelper;
import app.core.GameListAdapter;
import app.core.NetworkHelper;
import app.core.PageCallback;
import app.core.RemoteJsonCache;
import app.core.ResponseHandler;
import app.core.TaskRunner2;
import app.core.VideoPlayerView;
import app.core.AppUtils2;

public class VideoGameSetting extends AppCompatActivity {
    public static final int INITIAL_FLAGS = 0;

    public final ArrayList gameItems = new ArrayList<>();
    public ConfigLoader configLoader;
    public NetworkHelper networkHelper;
    public DialogUtils prefsHelper;
    public RecyclerView recyclerView;
    public GameListAdapter gameAdapter;
    public boolean resumePending = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so any theme it applies is in effect when
        // the layout inflates.
        AppUtils2.applyPaletteTheme(this);
        super.onCreate(savedInstanceState);

        Window window1 = getWindow();
        View decorView = window1.getDecorView();
        decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        setContentView(R.layout.activity_video_game_setting);

        EdgeInsetsHelper.applyInsets(VideoGameSetting.this, findViewById(R.id.pageContent));
        View wave = findViewById(R.id.bgWave);
        if (wave instanceof WaveBackgroundView) ((WaveBackgroundView) wave).setAnimated(false);
        // Removes the window background so only the layout's own background is drawn.
        window1.setBackgroundDrawable(null);
        getOnBackPressedDispatcher().addCallback(this, new ActionListener(this, 6));

        prefsHelper = new DialogUtils(this);
        configLoader = new ConfigLoader(this);
        ImageView btnBack = findViewById(R.id.backbtn);
        recyclerView = findViewById(R.id.recyclerView13);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        gameAdapter = new GameListAdapter(gameItems, this);
        recyclerView.setAdapter(gameAdapter);

        btnBack.setOnClickListener(new ClickDispatcher(this, 20));

        networkHelper = new NetworkHelper(this, new TaskRunner2(this, 22));

        prefsHelper.showServerDialog();

        ConfigLoader loader = configLoader;
        PageCallback pageCallback = new PageCallback(this, 1);
        // The cast throws ClassCastException if the loader's cache is any other type.
        RemoteJsonCache jsonCache = (RemoteJsonCache) loader.cache;
        ResponseHandler responseHandler = new ResponseHandler(pageCallback, 2);
        jsonCache.load("ps2/ps2gamesv100022/ps2sttings.json", new ResponseHandler(responseHandler, 4));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Skipped during a configuration change, when the activity is about to be recreated;
        // otherwise every player is paused and marked for onResume.
        if (!isChangingConfigurations()) {
            if (gameAdapter != null) {
                gameAdapter.pauseAll();
                resumePending = true;
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        releaseItems();
    }

    public final void releaseItems() {
        if (gameAdapter != null) {
            VideoPlayerView fp = gameAdapter.fullscreenPlayer;
            // Fullscreen is exited before releasing, so the player is not released while still in
            // fullscreen.
            if (fp != null && fp.fullscreen) {
                fp.exitFullscreen(true);
            }
            // Iterates over a copy, so the loop stays valid even if release changes
            // gameAdapter.players.
            for (VideoPlayerView vp : new ArrayList<>(gameAdapter.players)) {
                vp.release();
            }
            gameAdapter.lastPlayer = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (gameAdapter != null) {
            for (VideoPlayerView vp : gameAdapter.players) {
                ExoPlayer pc = vp.player;
                if (pc != null && pc.isPlaying()) {
                    int state = vp.player.getPlaybackState();
                    // فقط اگر ویدئو در حال پخش یا آماده پخش بود
                    if (state == 3 || state == 2) {
                        gameAdapter.pauseAll();
                        resumePending = true;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (resumePending && gameAdapter != null) {
            for (VideoPlayerView vp : new ArrayList<>(gameAdapter.players)) {
                // Only players marked started resume; every player's flag is reset, and
                // resumePending is cleared even when nothing resumed.
                if (vp.started && vp.player != null) vp.player.setPlayWhenReady(true);
                vp.started = false; // بعد از ریستارت، نباید خودکار پلی شه
            }
        }
        resumePending = false;
    }
}
