/*
 * Plays one video URL with an inline control overlay, plus a fullscreen overlay added over the
 * activity's content view. The player is built lazily in play, and the overlays hand it over: the
 * old one drops it before the new one takes it. release detaches both overlays, then stops and
 * frees the player. updateControllerState maps player state to mode 0, 1 or 2 on both overlays.
 * _UiConstants is both the player listener and a runnable posted on the main-thread handler.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;
import android.top.Ps2Games.R;
import android.util.TypedValue;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import java.util.Locale;

/**
 * Inline video player with an optional fullscreen overlay; the one ExoPlayer is attached to
 * whichever view is showing.
 */
public final class VideoPlayerView extends FrameLayout {

    public int accentColor = 0xFF6200EE;

    public void setAccentColor(int color) {
        this.accentColor = color;
        // Only the inline overlay's time bar is recolored. It reads the color back from the host,
        // so the field must be set first.
        primaryView.timeBar.setPlayedColor(primaryView.host.accentColor);
        primaryView.timeBar.setScrubberColor(primaryView.host.accentColor);
    }

    public void setCornerRadiusDp(float dp) {
        // For example, 12 dp at density 2.0 clips to a 24 px corner radius.
        float radius = dp * density;
        setClipToOutline(true);
        setOutlineProvider(new RoundedOutlineProvider(radius));
    }

    public final float density;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on handler by play, and removed again in release and before each new post.
     */
    public final UiRunnable _UiConstants = new UiRunnable(this, 29);
    public final ViewRunnable hideRunnable = new ViewRunnable(this, 1);
    public boolean playerAttached;
    public ExoPlayer player;
    public final boolean useController;
    public String sourceUrl;
    public boolean started;
    public PlaybackListener listener;

    // Inline player views
    public final PlayerOverlay primaryView;
    // Fullscreen player views
    public PlayerOverlay secondaryView;
    public FrameLayout fullscreenContainer;

    public boolean fullscreen;
    public float aspectRatio = 90.0f;
    public OrientationEventListener orientationListener;

    public void setSource(String url) {
        // Releasing first drops any player built for the old URL, since play only builds a player
        // when none exists.
        release();

        // Clears the keep-visible state by hiding the title. Because release has just set mode 0,
        // the play button is shown.
        if (primaryView != null && primaryView.keepVisible) {
            primaryView.keepVisible = false;

            if (primaryView.titleView != null) {
                primaryView.titleView.setVisibility(GONE);
            }

            primaryView.playButtonContainer.setVisibility(
                    primaryView.mode != 0 ? GONE : VISIBLE
            );
        }

        // A null or blank URL becomes null, which makes play return at once. Others are trimmed,
        // so " a.mp4 " becomes "a.mp4".
        sourceUrl = url == null || url.trim().isEmpty() ? null : url.trim();
    }

    /** Leaves fullscreen, detaches and releases the player and resets both views. */
    public final void release() {

        if (fullscreen) {
            // Fullscreen is left without animation, so the overlay is detached at once rather than
            // after a fade.
            exitFullscreen(false);
        }

        handler.removeCallbacks(_UiConstants);
        started = false;

        if (primaryView != null) {
            primaryView.videoView.setPlayer(null);
        }

        if (secondaryView != null) {
            secondaryView.videoView.setPlayer(null);
        }

        // The field is cleared before stopping, so nothing reading player during teardown sees the
        // old one. A failing stop is ignored so that release still runs.
        ExoPlayer player = this.player;
        this.player = null;
        playerAttached = false;

        if (player != null) {
            try {
                player.stop();
            } catch (Exception ignored) {
            }

            player.release();
        }

        if (primaryView != null) {
            primaryView.setMode(0);
        }

        if (secondaryView != null) {
            secondaryView.setMode(0);
        }
    }

    public void setListener(PlaybackListener ui) {
        listener = ui;
    }

    public final int dpToPx(float dp) {
        return Math.round(dp * density);
    }

    public static String formatTime(long ms) {
        // For example, 3725000 ms is 3725 s, which is 1 h 2 m 5 s, giving "1:02:05". 65000 ms
        // gives "1:05", and negative times count as 0.
        long s = Math.max(0L, ms) / 1000L;
        long h = s / 3600L;
        long m = (s % 3600L) / 60L;
        s %= 60L;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%d:%02d", m, s);
    }

    public final void seekBy(long deltaMs) {
        if (player == null)
            return;
        long duration = player.getDuration();
        long position = player.getCurrentPosition();
        long target = position + deltaMs;

        // The target is clamped to 0 to duration. A non-positive duration only clamps the low end.
        // For example, position 5 s with delta -10 s seeks to 0.
        if (target < 0L) {
            target = 0L;
        }

        if (duration > 0L && target > duration) {
            target = duration;
        }

        player.seekTo(target);
    }

    public final void updateControllerState() {
        int mode;

        // Mode 0 means no attached player. Mode 1 is ExoPlayer state 1 or 2 (idle or buffering).
        // Mode 2 is any other state, such as ready or ended.
        if (playerAttached && player != null) {
            int state = player.getPlaybackState();
            mode = 1;
            if (state != 2 && state != 1) {
                mode = 2;
            }
        } else {
            mode = 0;
        }

        if (primaryView != null) {
            primaryView.setMode(mode);
        }

        if (secondaryView != null) {
            secondaryView.setMode(mode);
        }
    }

    /**
     * Starts the source: the player is made on first use, attached to whichever view is showing,
     * prepared and set to play. The listener hears of it first, so it can pause the other players.
     */
    public final void play() {
        if (sourceUrl == null)
            return;
        if (listener != null) {
            listener.onPlaybackStarted(this);
        }
        // Only the first play builds and prepares a player; later calls reuse it and just resume
        // playback.
        if (player == null) {
            player = new ExoPlayer.Builder(getContext()).build();
            player.addListener(_UiConstants);
            player.setMediaItem(MediaItem.fromUri(Uri.parse(sourceUrl)));
            player.prepare();
            playerAttached = true;
            // The player goes to the fullscreen overlay when it exists, otherwise to the inline
            // one.
            PlayerOverlay views = fullscreen && secondaryView != null ? secondaryView : primaryView;
            views.videoView.setPlayer(player);
        }
        started = true;
        player.setPlayWhenReady(true);
        updateControllerState();
        // Removing before posting keeps at most one pending copy on the queue.
        handler.removeCallbacks(_UiConstants);
        handler.post(_UiConstants);
    }

    // Fullscreen -------------------------------------------------------------

    /** Moves the player to an overlay over the whole activity and hides the system bars. */
    public final void enterFullscreen() {
        Activity activity = getActivity();
        // An Activity is needed to host the overlay, and a repeat call while already fullscreen
        // does nothing.
        if (fullscreen || activity == null)
            return;
        fullscreen = true;

        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout container = new FrameLayout(activity);
        container.setBackgroundColor(0xFF000000);
        PlayerOverlay views = new PlayerOverlay(this, activity, true);
        container.addView(views.root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The black container is added over android.R.id.content, filling it.
        content.addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullscreenContainer = container;
        secondaryView = views;

        // The inline view drops the player before the fullscreen view takes it.
        primaryView.videoView.setPlayer(null);
        if (player != null) {
            views.videoView.setPlayer(player);
        }
        VideoPlayerView.setSystemBarsVisible(activity, false);
        updateControllerState();
        // Focus lets the overlay's key listener take the back key.
        views.root.requestFocus();

        // The listener is treated as a GameListAdapter and told this view is its fullscreen
        // player. exitFullscreen clears this again.
        if (listener != null) {
            ((GameListAdapter) listener).fullscreenPlayer = this;
        }
        // The overlay starts transparent and fades in over 220 ms.
        views.root.setAlpha(0f);
        views.root.animate().alpha(1f).setDuration(220L).start();
    }

    public final void exitFullscreen(boolean animate) {
        boolean wasFullscreen = this.fullscreen;
        this.fullscreen = false;

        // Any orientation listener is disabled and dropped.
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }

        final PlayerOverlay views = this.secondaryView;
        this.secondaryView = null;
        if (views != null)
            views.videoView.setPlayer(null);

        Activity activity = getActivity();

        if (activity != null) {
            VideoPlayerView.setSystemBarsVisible(activity, true);
        }

        // The player returns to the inline overlay only after the fullscreen overlay has dropped
        // it.
        if (this.primaryView != null && this.player != null) {
            this.primaryView.videoView.setPlayer(this.player);
        }

        updateControllerState();

        if (wasFullscreen && listener != null) {
            ((GameListAdapter) listener).fullscreenPlayer = null;
        }

        // With no fullscreen overlay, only the flag, bars and player were reset; there is no
        // container to detach.
        if (views == null)
            return;

        final FrameLayout container = fullscreenContainer;
        fullscreenContainer = null;

        // The detach runnable gets the overlay and the container. With animate set it runs after a
        // 220 ms fade-out; otherwise it runs at once.
        ArgsRunnable detach = new ArgsRunnable(views, 27, container);

        if (animate) {
            views.root.animate().alpha(0f).setDuration(220L).withEndAction(detach).start();
        } else {
            detach.run();
        }
    }

    public static void setSystemBarsVisible(Activity activity, boolean visible) {
        // Any exception from the window or the insets controller is ignored, so callers never see
        // one.
        try {
            Window window = activity.getWindow();
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());

            // 7 is the system bars: status, navigation and caption bars.
            if (visible) {
                controller.show(7);
            } else {
                // While hidden, the bars come back briefly on a swipe.
                controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                controller.hide(7);
            }

        } catch (Exception ignored) {
        }
    }

    public final Activity getActivity() {
        Context context = getContext();

        // Unwraps ContextWrapper layers until an Activity is found. A context that is not a
        // wrapper, such as the application, yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // Without an exact height, measure a 16:9 height from the width
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthSpec);
            // For example, a width of 1080 px gives a height of 608 px, since 607.5 rounds up.
            int height = Math.round(width * 9f / 16f);
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthSpec, heightSpec);
    }

    public VideoPlayerView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        useController = true;

        TypedValue tv = new TypedValue();
        // The theme's colorPrimary replaces the default accent only if it resolves to a color
        // value.
        if (context.getTheme().resolveAttribute(R.attr.colorPrimary, tv, true)) {
            if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                accentColor = tv.data;
            }
        }

        setBackgroundColor(0xFF000000);
        // A fixed LTR direction keeps the overlay's layout the same in right-to-left locales.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        // The inline overlay is made once and fills the view; only the fullscreen overlay comes
        // and goes.
        primaryView = new PlayerOverlay(this, context, false);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(primaryView.root, lp);
    }
}
