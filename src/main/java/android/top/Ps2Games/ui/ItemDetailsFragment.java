/*
 * Builds, entirely in code, a bottom sheet that shows one game's title, an optional video player
 * or message card, and a horizontal screenshot carousel with page dots, all taken from the
 * fragment arguments. onCreateView builds the view tree, and onViewCreated slides it in and
 * restores saved playback. The ExoPlayer is created lazily by startPlayback and released by
 * releasePlayers, and the prepared, fullscreen and wasPlaying flags carry its state between calls.
 * enterFullscreen moves the player from the in-sheet overlay to a second overlay added on the
 * activity's decor view, and exitFullscreen moves it back. hideSheet and onDestroyView stop
 * playback and detach listeners and animations before the views are dropped.
 */
package android.top.Ps2Games.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;
import java.util.Locale;

import app.core.ActionListener;
import app.core.HighlightRunnable;
import app.core.TaskDispatcher;
import app.core.Checks;
import app.core.FragmentLayoutListener;
import app.core.SheetHelper;
import app.core.ThemePalette;
import app.core.PageChangeCallback;
import app.core.GalleryAdapter;
import app.core.DownloadTask2;
import app.core.ScrollContainer;
import app.core.DecorViewHolder;
import app.core.PlayerOverlay2;
import app.core.DispatchRunnable;
import app.core.VideoContainer;
import app.core.DisplayUtil;
import app.core.ItemDetailsClickListener;
import app.core.LayoutChangeListener;
import app.core.ColorUtils;
import app.core.ArgumentGuard;
import app.core.SectionTouchListener;
import app.core.KeyListener;
import app.core.FontLoader;
import app.core.MainThreadRunnable;
import app.core.RoundOutlineProvider;
import app.core.IndicatorScrollListener;
import app.core.PlayerEventListener;
import app.core.OrientationListener;
import app.core.RoundedBorderView;

/**
 * Bottom-sheet details for one game: an optional video (or message) card and a
 * horizontal screenshot carousel. While fullscreen the player is hosted on the
 * activity's decor view and rotated to landscape whenever that view is portrait.
 */
public class ItemDetailsFragment extends Fragment {

    /**
     * Display density, set at the start of onCreateView; every dp() call multiplies by it, so dp()
     * depends on it being set first.
     */
    public float density;
    public ThemePalette palette;

    // ---- State ----
    public ExoPlayer player;
    /**
     * mainOverlay is created only when the arguments carry a video URL or a message.
     * fullscreenOverlay exists only between enterFullscreen and exitFullscreen.
     */
    public PlayerOverlay2 mainOverlay, fullscreenOverlay;
    public SheetHelper sheetHelper;
    /**
     * Replaced by the argument list when that list is non-empty; otherwise it stays an empty list.
     */
    public ArrayList<String> screenshots = new ArrayList<>();
    public String videoUrl;
    /**
     * prepared becomes true once a media item is set and prepared, and releasePlayers clears it.
     * wasPlaying records the requested play state and is written into the saved state.
     */
    public boolean prepared, fullscreen, wasPlaying;
    public int pendingValue;
    /**
     * Degrees applied to the fullscreen overlay by layoutFullscreen, but only while its container
     * is taller than wide.
     */
    public float fullscreenRotation = 90f;

    // ---- Views ----
    public FrameLayout rootLayout, fullscreenContainer;
    public LinearLayout sheet, contentLayout;
    public RecyclerView screenshotList;

    // ---- Plumbing ----
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted on the main-thread handler when a player is created and removed in releasePlayers;
     * onDestroyView clears every pending message on the handler.
     */
    public final HighlightRunnable progressRunnable = new HighlightRunnable(this, 15);
    /**
     * Attached to rootLayout in onCreateView and detached in onDestroyView.
     */
    public final KeyListener keyListener = new KeyListener(this, 0);

    public View dimView;
    /**
     * The list order sets the entrance stagger in onViewCreated: the video card comes first when
     * it exists, then the carousel.
     */
    public final ArrayList<View> animatedViews = new ArrayList<>();

    /**
     * Non-null only while fullscreen; each enterFullscreen disables any previous instance before
     * creating a new one, so at most one is enabled.
     */
    public OrientationListener orientationListener;

    /**
     * Compared with SystemClock.uptimeMillis() in hideSheet; dismiss requests made before this
     * time are ignored.
     */
    public long delayUntil;
    /**
     * Set when the dismiss animation starts, so repeated back presses or taps cannot start it
     * twice.
     */
    public boolean hiding;

    /*
     * ================= Formatting =================
     */
    public static String formatTime(long ms) {
        // Negative input is clamped to zero and the value is truncated to whole seconds. For
        // example, 3725000 ms gives 3725 s, which is h=1, m=2, s=5 and prints "1:02:05", while
        // 65000 ms prints "1:05".
        long total = Math.max(0L, ms) / 1000;
        long h = total / 3600, m = (total % 3600) / 60, s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }

    /*
     * ================= Lifecycle =================
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup c, Bundle s) {
        Context ctx = requireContext();
        density = ctx.getResources().getDisplayMetrics().density;
        palette = new ThemePalette(ctx);
        // maps a screen ratio of 0.74..1.0 linearly onto a text scale of 0.8..1.0
        float scale = (DisplayUtil.uiScale(ctx) - 0.74f) * 0.2f / 0.26f + 0.8f;
        // All content comes from the arguments; without them no view is built and
        // ArgumentGuard.fail is called instead.
        Bundle args = getArguments();
        if (args != null) {
            String title = args.getString("title");
            videoUrl = args.getString("vurl");
            String vTitle = args.getString("vtitle");
            String vMsg = args.getString("vmsg");
            // A URL or message made only of whitespace counts as absent, so such an argument
            // produces no card.
            boolean hasVideo = videoUrl != null && !videoUrl.trim().isEmpty();
            boolean hasMsg = vMsg != null && !vMsg.trim().isEmpty();
            ArrayList<String> images = args.getStringArrayList("images");

            Typeface font = FontLoader.load(ctx);
            int screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = ctx.getResources().getDisplayMetrics().heightPixels;

            // ---------- Root ----------
            rootLayout = new FrameLayout(ctx);
            // A clickable root consumes touches that reach it, and focusable-in-touch-mode lets it
            // take the focus that onViewCreated requests, so the key listener receives key events.
            rootLayout.setClickable(true);
            rootLayout.setFocusableInTouchMode(true);
            rootLayout.setOnKeyListener(keyListener);

            // ---------- Dim background ----------
            dimView = new View(ctx);
            // Translucent black (alpha 0xB3, about 70% opaque) that starts invisible and fades in
            // over 300 ms in onViewCreated.
            dimView.setBackgroundColor(0xB3000000);
            dimView.setAlpha(0f);
            dimView.setOnClickListener(new ItemDetailsClickListener(this, 0));
            rootLayout.addView(dimView, new FrameLayout.LayoutParams(-1, -1));

            // ---------- Bottom sheet ----------
            sheet = new LinearLayout(ctx);
            sheet.setOrientation(LinearLayout.VERTICAL);
            // Right-to-left, so start-aligned children such as the close button and the
            // section-title bars sit on the right.
            sheet.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            sheet.setClickable(true);
            sheet.setElevation(dp(20));
            float sr = dp(26);
            GradientDrawable sheetBg = new GradientDrawable();
            // The radii go in pairs in the order top-left, top-right, bottom-right, bottom-left,
            // so only the two top corners are rounded.
            sheetBg.setCornerRadii(new float[]{sr, sr, sr, sr, 0, 0, 0, 0});
            sheetBg.setColor(palette.surface);
            sheetBg.setStroke(Math.max(1, dp(1.4f)), ColorUtils.withAlpha(palette.accent, 120));
            sheet.setBackground(sheetBg);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the sheet is full width, only as tall
            // as its content, and pinned to the bottom.
            rootLayout.addView(sheet, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

            // ---------- Sheet header ----------
            LinearLayout header = new LinearLayout(ctx);
            header.setOrientation(LinearLayout.VERTICAL);

            // drag indicator
            View grab = new View(ctx);
            GradientDrawable grabBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{palette.accentStart, palette.accent, palette.accentEnd});
            grabBg.setCornerRadius(dp(2));
            grab.setBackground(grabBg);
            LinearLayout.LayoutParams grabLp = new LinearLayout.LayoutParams(dp(46), dp(4));
            grabLp.gravity = Gravity.CENTER_HORIZONTAL;
            grabLp.topMargin = dp(10);
            grabLp.bottomMargin = dp(2);
            header.addView(grab, grabLp);

            FrameLayout titleRow = new FrameLayout(ctx);
            AppCompatTextView titleTv = new AppCompatTextView(ctx, null);
            titleTv.setText(title == null ? "" : title.trim());
            titleTv.setTextColor(palette.textColor);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * scale);
            titleTv.setTypeface(font, Typeface.BOLD);
            titleTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            titleTv.setMaxLines(2);
            titleTv.setEllipsize(TextUtils.TruncateAt.END);
            titleTv.setPadding(dp(64), 0, dp(64), 0);

            // Auto-sizing requires the maximum to be strictly larger than the minimum. With scale
            // 0.9, titleMax is round(14.4) = 14; on a small screen where round(16*scale) falls to
            // 11 or below, it is raised to 12.
            int titleMax = Math.round(16 * scale);
            int titleMin = Math.max(1, 11);
            titleMax = Math.max(titleMin + 1, titleMax);
            titleTv.setAutoSizeTextTypeUniformWithConfiguration(titleMin, titleMax, 1, TypedValue.COMPLEX_UNIT_SP);
            titleRow.addView(titleTv, new FrameLayout.LayoutParams(-1, -1));

            // close button
            AppCompatTextView closeBtn = new AppCompatTextView(ctx, null);
            closeBtn.setText("✕");
            closeBtn.setTextColor(palette.textColor);
            closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            closeBtn.setGravity(Gravity.CENTER);
            GradientDrawable cb = new GradientDrawable();
            cb.setShape(GradientDrawable.OVAL);
            cb.setColor(ColorUtils.withAlpha(palette.textColor, 24));
            closeBtn.setBackground(cb);
            closeBtn.setClickable(true);
            closeBtn.setFocusable(true);
            closeBtn.setContentDescription("بستن");
            closeBtn.setOnClickListener(new ItemDetailsClickListener(this, 1));
            // Start gravity places the close button on the right, because the sheet is laid out
            // right-to-left.
            FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(dp(34), dp(34), Gravity.CENTER_VERTICAL | Gravity.START);
            closeLp.setMarginStart(dp(14));
            titleRow.addView(closeBtn, closeLp);

            header.addView(titleRow, new LinearLayout.LayoutParams(-1, dp(48)));
            sheet.addView(header, new LinearLayout.LayoutParams(-1, -2));

            // drag the sheet down to dismiss (header only)
            float[] dragY = new float[1];
            header.setOnTouchListener(new SectionTouchListener(this, dragY));

            // hairline
            View hairline = new View(ctx);
            GradientDrawable hg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x00FFFFFF, ColorUtils.withAlpha(palette.accent, 200), 0x00FFFFFF});
            hairline.setBackground(hg);
            sheet.addView(hairline, new LinearLayout.LayoutParams(-1, Math.max(1, dp(1))));

            // ---------- Scroll body ----------
            ScrollContainer scroll = new ScrollContainer(ctx);
            // For example, with density 2 and a 2000 px screen: max(480, 1800 - 148) = 1652 px.
            // The dp(240) floor only applies on very short screens.
            scroll.maxHeight = Math.max(dp(240), Math.round(screenHeight * 0.90f) - dp(74));
            scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
            scroll.setVerticalScrollBarEnabled(false);
            contentLayout = new LinearLayout(ctx);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setPadding(0, dp(12), 0, dp(24));
            scroll.addView(contentLayout, new ViewGroup.LayoutParams(-1, -2));
            sheet.addView(scroll, new LinearLayout.LayoutParams(-1, -2));

            // ---------- Video / message card ----------
            int side = dp(14);
            // The width inside the 14 dp side margins, used to size the screenshot cards.
            int contentWidth = screenWidth - side * 2;
            if (hasVideo || hasMsg) {
                // Trimmed here so that the later Uri.parse in startPlayback does not see
                // surrounding whitespace.
                if (hasVideo) videoUrl = videoUrl.trim();
                LinearLayout videoGroup = new LinearLayout(ctx);
                videoGroup.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams vgLp = new LinearLayout.LayoutParams(-1, -2);
                vgLp.setMargins(side, 0, side, 0);
                // A blank or missing video title falls back to a fixed heading string.
                videoGroup.addView(createSectionTitle(ctx, font, scale,
                                (vTitle == null || vTitle.trim().isEmpty()) ? "ویدیو گیم بازی" : vTitle.trim()),
                        vgLp);

                VideoContainer vc = new VideoContainer(ctx);
                vc.setClipToOutline(true);
                // Clipping to a rounded outline keeps the video surface inside the 20-radius
                // corners; the black background shows while nothing is rendered.
                vc.setOutlineProvider(new RoundOutlineProvider(this, 20f));
                vc.setBackgroundColor(0xFF000000);

                // The false flag marks the in-sheet overlay; enterFullscreen builds its
                // counterpart with true.
                mainOverlay = new PlayerOverlay2(this, requireActivity(), false);
                // In message-only mode the play button is hidden and its listener removed, so this
                // card offers no way to start playback. The text is centered on the overlay's
                // controls layer.
                if (!hasVideo) {
                    // message only: hide the overlay's button and show the text instead
                    String msg = vMsg.trim();
                    mainOverlay.playEnabled = true;
                    View button = mainOverlay.playButton;
                    button.setVisibility(View.GONE);
                    button.setOnClickListener(null);
                    Context overlayCtx = mainOverlay.root.getContext();
                    TextView msgView = new TextView(overlayCtx);
                    msgView.setText(msg);
                    msgView.setTextColor(0xFFFFFFFF);
                    msgView.setTypeface(FontLoader.load(overlayCtx));
                    msgView.setTextSize(14f);
                    msgView.setGravity(Gravity.CENTER);
                    msgView.setLineSpacing(0f, 1.2f);
                    msgView.setPadding(dp(24), 0, dp(24), 0);
                    msgView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    mainOverlay.controlsLayer.addView(msgView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
                }
                vc.addView(mainOverlay.root, new FrameLayout.LayoutParams(-1, -1));
                // Stacked above the player overlay, so it draws over the video's edges in the
                // sheet's surface color.
                vc.addView(new RoundedBorderView(ctx, palette.surface, dp(20)), new FrameLayout.LayoutParams(-1, -1));

                // soft border
                GradientDrawable vBorder = new GradientDrawable();
                vBorder.setCornerRadius(dp(20));
                vBorder.setStroke(Math.max(1, dp(1.5f)), ColorUtils.withAlpha(palette.accent, 190));
                vc.setForeground(vBorder);

                LinearLayout.LayoutParams vLp = new LinearLayout.LayoutParams(-1, -2);
                vLp.setMargins(side, dp(8), side, 0);
                videoGroup.addView(vc, vLp);
                contentLayout.addView(videoGroup, new LinearLayout.LayoutParams(-1, -2));
                // Registered for the staggered entrance animation in onViewCreated.
                animatedViews.add(videoGroup);
            }

            // ---------- Screenshots carousel ----------
            if (images != null && !images.isEmpty()) {
                LinearLayout section = new LinearLayout(ctx);
                section.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams secLp = new LinearLayout.LayoutParams(-1, -2);
                secLp.setMargins(side, 0, side, 0);
                section.addView(createSectionTitle(ctx, font, scale, "تصاویر محیط بازی"), secLp);

                // cover the width; slightly smaller than full width
                float widthRatio = 0.80f;
                // For example, with a 1080 px screen at density 3: side = 42 and contentWidth =
                // 996, so cardW = round(796.8) = 797 and cardH = round(448.3) = 448 (16:9).
                int cardW = Math.round(contentWidth * widthRatio);
                int cardH = Math.round(cardW * 9f / 16f);
                // pad so neighbours hint onto both sides for the current card
                int edge = Math.max(0, (dp(28) + contentWidth - cardW) / 2);

                RecyclerView pager = new RecyclerView(ctx, null);
                screenshotList = pager;
                screenshots = images;
                pager.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                LinearLayoutManager lm = new LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false);
                pager.setLayoutManager(lm);
                pager.setClipToPadding(false);
                pager.setClipChildren(false);
                pager.setPadding(edge, dp(8), edge, dp(8));
                pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
                // With no item animator, rebinding does not play change animations while the user
                // swipes.
                pager.setItemAnimator(null);

                // Snaps every fling or drag so that exactly one card settles at the center of the
                // padded area.
                PagerSnapHelper ssh = new PagerSnapHelper();
                ssh.attachToRecyclerView(pager);

                GalleryAdapter adapter = new GalleryAdapter(this, images, cardW, cardH);
                pager.setAdapter(adapter);
                LinearLayout.LayoutParams pagerLp = new LinearLayout.LayoutParams(-1, -2);
                section.addView(pager, pagerLp);

                // indicator dots (built before the updater so it can sync them)
                ArrayList<View> dots = new ArrayList<>();
                // A single screenshot gets no dots, and the dots list handed to the updater then
                // stays empty.
                int n = images.size();
                if (n > 1) {
                    LinearLayout dotsRow = new LinearLayout(ctx);
                    dotsRow.setOrientation(LinearLayout.HORIZONTAL);
                    dotsRow.setGravity(Gravity.CENTER);
                    for (int i = 0; i < n; i++) {
                        View d = new View(ctx);
                        GradientDrawable dd = new GradientDrawable();
                        dd.setShape(GradientDrawable.OVAL);
                        dd.setColor(palette.accent);
                        d.setBackground(dd);
                        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dp(6), dp(6));
                        dlp.setMargins(dp(6), 0, dp(6), 0);
                        dotsRow.addView(d, dlp);
                        dots.add(d);
                    }
                    section.addView(dotsRow, new LinearLayout.LayoutParams(-1, -2));
                }

                // --- position indicator ---
                DownloadTask2 updatePage = new DownloadTask2(pager, ssh, lm, dots, 1);
                pager.addOnScrollListener(new PageChangeCallback(updatePage, 2));
                IndicatorScrollListener scrollListener = new IndicatorScrollListener(pager, updatePage);
                pager.addOnChildAttachStateChangeListener(scrollListener);

                pager.addOnLayoutChangeListener(new LayoutChangeListener(pager, updatePage, 1));

                LinearLayout.LayoutParams scLp = new LinearLayout.LayoutParams(-1, -2);
                scLp.topMargin = dp(18);
                contentLayout.addView(section, scLp);
                animatedViews.add(section);
            }

            // Registered here, then triggered in onViewCreated by requestApplyInsets;
            // onDestroyView removes it.
            ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new TaskDispatcher(this, 20));
            return rootLayout;
        }
        // Only reached when getArguments() is null; the method then returns no view.
        ArgumentGuard.fail("Fragment ", this, " does not have any arguments.");
        return null;
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        // Asks the framework to dispatch insets to the listener installed in onCreateView now that
        // the view is attached.
        ViewCompat.requestApplyInsets(rootLayout);
        rootLayout.requestFocus();

        OnBackPressedDispatcher dispatcher = requireActivity().getOnBackPressedDispatcher();
        // The back callback is bound to the view's lifecycle rather than the fragment's, so the
        // dispatcher drops it automatically when the view is destroyed.
        LifecycleOwner lco = getViewLifecycleOwnerLiveData().getValue();
        if (lco == null) {
            Log.e("ItemDetailsFragment", "Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
            return;
        }
        dispatcher.addCallback(lco, new ActionListener(this, 3));
        // The sheet starts pushed down by the full screen height and slides up over 420 ms with a
        // decelerating curve.
        sheet.setTranslationY(getResources().getDisplayMetrics().heightPixels);
        sheet.animate().translationY(0f).setDuration(420).setInterpolator(new DecelerateInterpolator(1.9f)).start();
        dimView.animate().alpha(1f).setDuration(300).start();
        for (int i = 0; i < animatedViews.size(); i++) {
            View view = animatedViews.get(i);
            view.setAlpha(0f);
            view.setTranslationY(dp(26));
            // Each card fades and rises 26 dp; the start delays are 170 ms for the first entry and
            // 270 ms for the second.
            view.animate().alpha(1f).translationY(0f).setStartDelay(170 + i * 100L).setDuration(400).setInterpolator(new DecelerateInterpolator(1.7f)).start();
        }
        // Restores playback only if a player had been prepared before and this instance has an
        // overlay to show it, resuming at the saved position with the saved play intent.
        // Re-entering fullscreen is posted so that it runs after the view has been attached.
        if (savedInstanceState != null && savedInstanceState.getBoolean("s_prepared", false) && mainOverlay != null) {
            long pos = savedInstanceState.getLong("s_pos", 0);
            startPlayback(savedInstanceState.getBoolean("s_play", false), pos);
            if (savedInstanceState.getBoolean("s_fs", false))
                v.post(new MainThreadRunnable(this, 1));
        }
    }

    /*
     * ================= Playback =================
     */
    public final void startPlayback(boolean playNow, long seekTo) {
        // There is nothing to play without a URL.
        if (videoUrl == null) return;

        // The player is built once and reused until releasePlayers clears it. The progress
        // runnable is removed before it is posted so that only one copy runs.
        if (player == null) {
            ExoPlayer.Builder builder = new ExoPlayer.Builder(requireContext());
            // A builder may be built only once; build() checks it.
            player = builder.build();
            player.addListener(new PlayerEventListener(this, 0));
            // only the overlay that is currently shown gets the player
            if (mainOverlay != null) mainOverlay.videoView.setPlayer((fullscreen ? mainOverlay == fullscreenOverlay : mainOverlay == mainOverlay) ? player : null);
            if (fullscreenOverlay != null) fullscreenOverlay.videoView.setPlayer((fullscreen ? fullscreenOverlay == fullscreenOverlay : fullscreenOverlay == mainOverlay) ? player : null);
            handler.removeCallbacks(progressRunnable);
            handler.post(progressRunnable);
        }

        // Media is set and prepared once per player, so seekTo only takes effect on that first
        // call; later calls only change play/pause.
        if (!prepared) {
            player.setMediaItem(MediaItem.fromUri(Uri.parse(videoUrl)));
            player.prepare();   // آماده سازی
            prepared = true;

            if (seekTo > 0) {
                player.seekTo(seekTo);
            }
        }

        // wasPlaying follows the requested state so that onSaveInstanceState can persist it.
        player.setPlayWhenReady(playNow);
        wasPlaying = playNow;

        updateOverlayStates();
    }

    public final void releasePlayers() {
        // Stops the progress updates first, so they cannot read a player that is being released.
        handler.removeCallbacks(progressRunnable);

        // 1. جدا کردن ویو ها قبل از آزاد سازی پلیر!
        if (mainOverlay != null) {
            mainOverlay.videoView.setPlayer(null);
        }
        if (fullscreenOverlay != null) {
            fullscreenOverlay.videoView.setPlayer(null);
        }

        // 2. آزاد سازی منابع سخت افزاری
        ExoPlayer oldPlayer = player;
        // The field is cleared before stop and release run, so any callback that fires during
        // teardown already sees no player.
        player = null;
        prepared = false;
        if (oldPlayer != null) {
            try {
                // A failure in stop is swallowed so that release still runs.
                oldPlayer.stop();
            } catch (Exception ignore) {}
            oldPlayer.release();
        }

        // 3. ریست کردن رابط کاربری
        if (mainOverlay != null) {
            // State 0 puts both overlays back to their not-prepared look; the next startPlayback
            // builds a fresh player because prepared is now false.
            mainOverlay.setState(0);
        }
        if (fullscreenOverlay != null) {
            fullscreenOverlay.setState(0);
        }
    }

    public final void updateOverlayStates() {
        int state = 0;   // 0 = not prepared, 1 = loading, 2 = ready or ended

        if (prepared && player != null) {
            int playerState = player.getPlaybackState();
            // ExoPlayer's STATE_IDLE is 1 and STATE_BUFFERING is 2; READY (3) and ENDED (4) fall
            // into the else branch.
            if (playerState == 2 || playerState == 1) {
                state = 1;   // buffering or idle
            } else {
                state = 2;   // ready or ended
            }
        }

        if (mainOverlay != null) {
            mainOverlay.setState(state);
        }
        if (fullscreenOverlay != null) {
            fullscreenOverlay.setState(state);
        }
    }

    public final void seekBy(long deltaMs) {
        if (player == null) return;
        // For example, position 3000 with delta -10000 clamps to 0, and position 55000 with delta
        // +10000 on a 60000 ms clip clamps to 60000. A duration that is unknown (not positive)
        // skips the upper clamp.
        long dur = player.getDuration(), pos = player.getCurrentPosition() + deltaMs;
        if (pos < 0) pos = 0;
        if (dur > 0 && pos > dur) pos = dur;
        player.seekTo(pos);
    }

    // =========================
    // Fullscreen
    // =========================

    public final void enterFullscreen() {
        // Fullscreen requires an existing player, so it only works after startPlayback; a second
        // call while already fullscreen is ignored.
        if (fullscreen || !isAdded() || player == null) return;
        try {
            FragmentActivity activity = requireActivity();
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            setSystemBarsVisible(activity, false);

            fullscreenOverlay = new PlayerOverlay2(this, activity, true);
            // The player is detached from the in-sheet view before the new view takes it, so only
            // one view renders it at a time.
            if (mainOverlay != null) mainOverlay.videoView.setPlayer(null);
            fullscreenOverlay.videoView.setPlayer(player);
            fullscreen = true;

            // ----- host for the overlay, which is rotated as one block -----
            fullscreenContainer = new FrameLayout(activity);
            fullscreenContainer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            fullscreenContainer.addView(fullscreenOverlay.root, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
            fullscreenContainer.addOnLayoutChangeListener(new FragmentLayoutListener(this, 2));
            // The container is added on the decor view so that it covers the whole window above
            // the sheet; its layout listener and the posted runnable run once it has a size.
            decor.addView(fullscreenContainer, new FrameLayout.LayoutParams(-1, -1));
            fullscreenContainer.post(new MainThreadRunnable(this, 3));

            updateOverlayStates();
            fullscreenOverlay.root.requestFocus();
            fullscreenOverlay.root.setAlpha(0f);
            fullscreenOverlay.root.animate().alpha(1f).setDuration(250).start();

            // ===== OrientationEventListener =====
            if (orientationListener != null) {
                // Any leftover listener is disabled first, so two listeners are never enabled
                // together.
                orientationListener.disable();
                orientationListener = null;
            }
            orientationListener = new OrientationListener(this, activity, 0);
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure part-way through rolls back: exitFullscreen restores the system bars and
            // gives the player back to the in-sheet view.
            exitFullscreen(false);
        }
    }

    /**
     * Sizes the fullscreen overlay to the container's current bounds and, while
     * the container is portrait, swaps its sides and rotates it by
     * fullscreenRotation.
     */
    public final void layoutFullscreen() {
        if (fullscreenOverlay == null || fullscreenContainer == null) return;
        int w = fullscreenContainer.getWidth(), h = fullscreenContainer.getHeight();
        if (w <= 0 || h <= 0) return;
        View root = fullscreenOverlay.root;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) root.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        if (w >= h) {                // device itself is landscape: no rotation needed
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
            root.setRotation(0f);
        } else {
            // device is portrait: swap the sides and rotate
            lp.width = h;
            lp.height = w;
            root.setRotation(fullscreenRotation);
        }
        root.setTranslationX(0f);
        root.setTranslationY(0f);
        // The pivot is computed from the requested size rather than the current one, because the
        // new layout params are not applied until the next layout pass; MATCH_PARENT (negative)
        // falls back to the container size.
        int lw = lp.width > 0 ? lp.width : w;
        int lh = lp.height > 0 ? lp.height : h;
        root.setPivotX(lw / 2f);
        root.setPivotY(lh / 2f);
        root.setLayoutParams(lp);
    }

    public final void exitFullscreen(boolean animate) {
        // The flag and the orientation listener are cleared first, so nothing re-lays out the
        // overlay while it is being removed.
        fullscreen = false;
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }

        PlayerOverlay2 fullscreenOverlayRef = fullscreenOverlay;
        fullscreenOverlay = null;
        // The fullscreen view gives up the player before the in-sheet view takes it back.
        if (fullscreenOverlayRef != null) fullscreenOverlayRef.videoView.setPlayer(null);

        FragmentActivity activity = getActivity();
        if (activity != null) setSystemBarsVisible(activity, true);

        // hand the player back to the in-sheet view
        if (mainOverlay != null)
            if (player != null) mainOverlay.videoView.setPlayer(player);
        updateOverlayStates();
        // When no fullscreen overlay existed (for example after an early failure in
        // enterFullscreen), only the bars and player are restored and no container is torn down.
        if (fullscreenOverlayRef == null) return;
        if (rootLayout != null)
            rootLayout.requestFocus();

        // The field is cleared right away; the captured container is handed to the teardown, which
        // runs after a 220 ms fade or immediately.
        FrameLayout container = fullscreenContainer;
        fullscreenContainer = null;
        DispatchRunnable teardown = new DispatchRunnable(fullscreenOverlayRef, 7, container);
        if (animate)
            fullscreenOverlayRef.root.animate().alpha(0f).setDuration(220).withEndAction(teardown).start();
        else
            teardown.run();
    }

    public static void setSystemBarsVisible(FragmentActivity activity, boolean visible) {
        try {
            Window window = activity.getWindow();
            View decorView = activity.getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
            int barType = 7;   // status, navigation and caption bars
            if (visible) {
                controller.show(barType);
            } else {
                // With transient-by-swipe behavior, a swipe from the edge shows the hidden bars
                // briefly without leaving fullscreen.
                controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                controller.hide(barType);
            }
        } catch (Exception ignore) {}
    }

    // =========================
    // Dismiss
    // =========================
    public final void hideSheet() {
        // A dismiss is ignored while one is already running, when the fragment is detached, while
        // a sheet helper is open, while fullscreen, or before delayUntil.
        if (hiding || !isAdded() || sheetHelper != null || fullscreen || SystemClock.uptimeMillis() < delayUntil)
            return;
        hiding = true;
        // Playback is stopped immediately, rather than at the end of the slide-out animation.
        releasePlayers();
        // An unmeasured sheet (height 0) falls back to the screen height, so the sheet still
        // slides fully off screen.
        int h = sheet.getHeight() > 0 ? sheet.getHeight(): getResources().getDisplayMetrics().heightPixels;
        dimView.animate().alpha(0f).setDuration(260).start();
        sheet.animate().translationY(h).setDuration(300).setInterpolator(new AccelerateInterpolator(1.5f)).withEndAction(new MainThreadRunnable(this, 2)).start();
    }

    @Override
    public final void onDestroyView() {
        if (sheetHelper != null && sheetHelper != null) sheetHelper.dismiss(false);
        // Leaving fullscreen without animation removes the decor-view container and restores the
        // bars before the player is released.
        if (fullscreen) exitFullscreen(false);
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        releasePlayers();
        // Passing null removes every pending callback and message on the handler, including posts
        // made by the helper objects.
        handler.removeCallbacksAndMessages(null);
        if (mainOverlay != null) {
            mainOverlay.release();
            mainOverlay = null;
        }
        if (fullscreenOverlay != null) {
            fullscreenOverlay.release();
            fullscreenOverlay = null;
        }
        // Detaching the adapter and the scroll listeners lets the list drop its references to this
        // fragment.
        if (screenshotList != null) {
            screenshotList.clearOnScrollListeners();
            screenshotList.setAdapter(null);
            screenshotList = null;
        }

        // Running view animations are cancelled so that their end actions do not fire after the
        // view is gone.
        if (sheet != null) sheet.animate().cancel();
        if (dimView != null) {
            dimView.animate().cancel();
        }
        for (int i = 0, s = animatedViews.size(); i < s; i++)
            animatedViews.get(i).animate().cancel();
        animatedViews.clear();
        if (rootLayout != null) {
            rootLayout.setOnKeyListener(null);
            ViewCompat.setOnApplyWindowInsetsListener(rootLayout, null);
        }
        FragmentActivity activity = getActivity();
        // Bars are restored even if fullscreen ended in some other way, so the activity is never
        // left with hidden bars.
        if (activity != null) setSystemBarsVisible(activity, true);
        // View references are dropped here; a later onCreateView rebuilds them all.
        rootLayout = null;
        sheet = null;
        dimView = null;
        contentLayout = null;
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        ExoPlayer current = player;
        if (current != null) {
            // Remembers whether playback was active before pausing, so the saved state can resume
            // it.
            wasPlaying = current.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only fullscreen needs work after a rotation; the work is posted so that it runs after
        // the new configuration has been laid out.
        if (fullscreen) {
            View root = getView();
            if (root != null) {
                root.post(new MainThreadRunnable(this, 0));
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These keys are the ones read back in onViewCreated; without a player the saved position
        // is 0.
        outState.putBoolean("s_prepared", prepared);
        outState.putBoolean("s_fs", fullscreen);
        ExoPlayer current = player;
        outState.putLong("s_pos", current != null ? current.getCurrentPosition() : 0L);
        outState.putBoolean("s_play", wasPlaying);
    }

    public final int dp(float value) {
        // Rounds to the nearest pixel; for example, dp(14) at density 3 is 42. Callers wrap very
        // thin values in Math.max(1, ...) so that a line never rounds down to 0 px.
        return Math.round(value * density);
    }

    public final AppCompatTextView createSectionTitle(Context ctx, Typeface font, float scale, String text) {
        AppCompatTextView tv = new AppCompatTextView(ctx, null);
        tv.setText(text);
        tv.setTextColor(palette.textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, scale * 13f);
        tv.setTypeface(font, Typeface.BOLD);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // small accent bar in front of the title
        GradientDrawable bar = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{palette.accent, palette.accentEnd});
        bar.setCornerRadius(dp(2));
        bar.setSize(dp(4), dp(16));
        // The relative start side means the accent bar sits on the right edge, because the title
        // inherits the sheet's right-to-left direction.
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(bar, null, null, null);
        tv.setCompoundDrawablePadding(dp(8));
        return tv;
    }
}
