package android.top.Ps2Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.Activityse.Splashactivity;
import android.top.Ps2Games.Activityse.VideoGame;
import android.top.Ps2Games.Activityse.VideoGameSetting;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.GameListAdapter;
import app.core.VideoHolder;
import app.core.VideoPlayerView;
import appserver.ServerStandIn;

/** The tutorial videos of the main menu's tile 3, and the older VideoGame list of bundled videos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideosTest extends WithServerStandIn {
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Real time, so a busy machine's slower loading still gets there.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static String url(ExoPlayer player) {
        return player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void tileThreeListsTheServersVideosOfflineRetriesAndPlaysInlineAndFullscreen() throws Exception {
        Intent next = AppHost.runUntilNextScreen(AppHost.open(Splashactivity.class, new Intent(Intent.ACTION_MAIN)), 10000);
        MainActivity main = AppHost.open(MainActivity.class, next);
        main.menuTiles[3].performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoGameSetting.class.getName(), next.getComponent().getClassName());

        // Offline: the load fails and the retry state shows; back online, retry loads the list.
        int port = server.server.getAddress().getPort();
        server.stop();
        VideoGameSetting videos = AppHost.open(VideoGameSetting.class, next);
        View retryState = (View) videos.networkHelper.stateView;
        idleUntil(() -> retryState.getVisibility() == View.VISIBLE);
        server = new ServerStandIn(Paths.get("stubs/appserver/data").toAbsolutePath(), AppHost.API_KEY, AppHost.AUTH_TOKEN, port);
        ArrayList<View> found = new ArrayList<>();
        retryState.findViewsWithText(found, "تلاش دوباره", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idleUntil(() -> videos.recyclerView.getChildCount() == 2);
        AppHost.show(videos);
        assertTrue(AppHost.texts(videos.recyclerView).containsAll(List.of("نصب و اجرای شبیه‌ساز", "تنظیم دسته")));

        // A tap on the second video's play button hands ExoPlayer its URL and prepares it.
        VideoPlayerView player = ((GameListAdapter.Holder) videos.recyclerView.findViewHolderForAdapterPosition(1)).playerView;
        player.primaryView.playButtonContainer.performClick();
        assertEquals(server.baseUrl() + "/files/ps2/videos/tutorial_2.mp4", url(player.player));
        assertEquals(Player.STATE_BUFFERING, player.player.getPlaybackState());
        assertTrue(player.player.getPlayWhenReady());

        // Once ready, a tap on the video shows the controls; fullscreen, then back leaves
        // fullscreen first and the screen second.
        idleUntil(() -> player.player.getPlaybackState() >= Player.STATE_READY);
        player.primaryView.root.performClick();
        found.clear();
        player.primaryView.root.findViewsWithText(found, "تمام\u200cصفحه", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        assertTrue(player.fullscreen);
        assertSame(player, videos.gameAdapter.fullscreenPlayer);
        assertSame(player.player, player.secondaryView.videoView.getPlayer());
        videos.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(player.fullscreen);
        assertSame(player.player, player.primaryView.videoView.getPlayer());
        assertFalse(videos.isFinishing());
        videos.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(videos.isFinishing());
    }

    @Test
    public void videoGameRowsPlayTheirAssetVideoOneAtATimeAndGoFullScreenAndBack() throws Exception {
        VideoGame game = AppHost.open(VideoGame.class, new Intent());
        idleUntil(() -> game.adapter.getItemCount() == 2 && game.recyclerView.getChildCount() == 2);
        AppHost.show(game);
        assertTrue(AppHost.texts(game.recyclerView).contains("نصب و اجرای شبیه‌ساز"));
        VideoHolder first = (VideoHolder) game.recyclerView.findViewHolderForAdapterPosition(0);
        VideoHolder second = (VideoHolder) game.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("asset:///video/ps2allgame_1.mp4", url(first.player));

        // A tap plays the row's bundled video; a tap on the second row pauses the first.
        first.itemView.performClick();
        idleUntil(() -> first.player.getPlaybackState() == Player.STATE_READY && first.player.getPlayWhenReady());
        second.itemView.performClick();
        assertFalse(first.player.getPlayWhenReady());
        assertTrue(second.player.getPlayWhenReady());
        assertSame(second.player, game.adapter.current);

        // Paused by the user, the video stays paused when the app comes back from the background.
        second.player.pause();
        AppHost.opened.get(AppHost.opened.size() - 1).pause().stop().restart().resume();
        assertFalse(second.player.getPlayWhenReady());

        // The row's full screen button moves its player into the full screen view (the list is
        // hidden); that view's button puts it back in its row.
        ArrayList<View> found = new ArrayList<>();
        second.itemView.findViewsWithText(found, "تمام\u200cصفحه", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        assertTrue(game.adapter.fullScreen);
        assertSame(second.player, game.adapter.fullScreenPlayerView.getPlayer());
        assertNull(second.playerView.getPlayer());
        assertEquals(View.GONE, game.recyclerView.getVisibility());
        game.adapter.fullScreenPlayerView.findViewById(R.id.exo_fullscreen_button).performClick();
        assertFalse(game.adapter.fullScreen);
        assertSame(second.player, second.playerView.getPlayer());
        assertEquals(View.VISIBLE, game.recyclerView.getVisibility());
        game.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(game.isFinishing());
    }
}
