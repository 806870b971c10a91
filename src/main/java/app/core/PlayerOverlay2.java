/*
 * Builds a video player overlay entirely in code: a black root holding a PlayerView whose built-in
 * controller is off, a center layer with a gradient scrim, a play button and a loading spinner,
 * and a bottom bar with rewind, play/pause and forward buttons, position and duration text, a seek
 * bar and a resize button. setState switches between none, loading and playing; only in playing
 * does setControlsVisible show the bottom bar, refresh it through updatePlayPauseIcon and
 * updateProgress, and post hideRunnable on a delay. The scrub callbacks hold off progress updates
 * and the hide timer while the user drags, then seek on release. release cancels pending work and
 * detaches the listeners and the player.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.top.Ps2Games.R;
import android.top.Ps2Games.ui.ItemDetailsFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;

import eightbitlab.com.blurview.BlurView;

public final class PlayerOverlay2 implements TimeBar.OnScrubListener {

    /**
     * Values for state; setState only changes views when the new value differs from the current
     * one.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_PLAYING = 2;

    public final PlayerView videoView;
    public final FrameLayout root, playButton, controlsLayer, bottomBar;
    public final View scrim;
    public final ProgressBar loadingIndicator;
    public final PlayerIconView playPauseIcon;
    public final DefaultTimeBar timeBar;
    public final AppCompatTextView positionText, durationText;
    /**
     * A single shared instance, so removeCallbacks can cancel whichever post of it is pending
     * before a new one is scheduled.
     */
    public final HideRunnable hideRunnable = new HideRunnable(this, 0);

    public int state = STATE_NONE;
    /**
     * Only ever true while state is STATE_PLAYING, because setControlsVisible ANDs the request
     * with that check.
     */
    public boolean controlsVisible;
    public boolean scrubbing;
    /**
     * Read only by setState: when set, the center play button stays hidden even in STATE_NONE.
     */
    public boolean playEnabled;
    public final ItemDetailsFragment F;

    public PlayerOverlay2(ItemDetailsFragment frag, FragmentActivity act, boolean fullscreen) {
        F = frag;

        // Size multiplier for every control: fullscreen scales by 1.25, so the 64 play button
        // becomes 80 before F.dp.
        final float u = fullscreen ? 1.25f : 1f;

        root = new FrameLayout(act);
        root.setBackgroundColor(Color.BLACK);
        // Forces left-to-right so the rewind/play/forward row and the time row keep their order
        // under a right-to-left locale.
        root.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        videoView = (PlayerView) LayoutInflater.from(act)
                .inflate(R.layout.details_video_surface, root, false);
        videoView.setUseController(false);
        videoView.setShutterBackgroundColor(Color.TRANSPARENT);
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -1));

        root.setOnClickListener(new ControlClickListener(this, 0));
        // Lets the root take focus in touch mode so its key listener can receive key events.
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener(F.keyListener);

        controlsLayer = new FrameLayout(act);
        // Clickable so touches on this layer are consumed here instead of reaching the root's
        // click listener.
        controlsLayer.setClickable(true);

        scrim = new View(act);
        scrim.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{ColorUtils.blend(F.palette.surface, 0.35f, Color.BLACK),
                          ColorUtils.blend(F.palette.accent, 0.70f, Color.BLACK)}));
        controlsLayer.addView(scrim, new FrameLayout.LayoutParams(-1, -1));

        View tint = new View(act);
        tint.setBackgroundColor(0x66000000);
        controlsLayer.addView(tint, new FrameLayout.LayoutParams(-1, -1));

        // Icon inside is size minus twice the pad: 64 - 2*19 = 26 at u = 1, before F.dp.
        final int playSize = F.dp(64 * u);
        playButton = createIconButton(act, 0,
                playSize, F.dp(19 * u));
        playButton.setOnClickListener(new ControlClickListener(this, 1));
        playButton.setContentDescription("پخش");
        controlsLayer.addView(playButton,
                new FrameLayout.LayoutParams(playSize, playSize, Gravity.CENTER));

        loadingIndicator = new android.widget.ProgressBar(act);
        loadingIndicator.setIndeterminateTintList(ColorStateList.valueOf(Color.WHITE));
        loadingIndicator.setVisibility(View.GONE);
        controlsLayer.addView(loadingIndicator, new FrameLayout.LayoutParams(
                F.dp(38 * u), F.dp(38 * u), Gravity.CENTER));

        // Children are stacked in add order, so the controls draw over the video and the bottom
        // bar, added last, over both.
        root.addView(controlsLayer, new FrameLayout.LayoutParams(-1, -1));

        bottomBar = new FrameLayout(act);
        // Starts gone and fully transparent so the first fade-in in setControlsVisible runs from
        // alpha 0.
        bottomBar.setVisibility(View.GONE);
        bottomBar.setAlpha(0f);
        View dim = new View(act);
        dim.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0xD9000000, 0x00000000}));
        bottomBar.addView(dim, new FrameLayout.LayoutParams(-1, F.dp(112 * u), Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(act);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout row = new LinearLayout(act);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        final int skipSize = F.dp(32 * u), bigSize = F.dp(42 * u);
        FrameLayout rew = createIconButton(act, 2,
                skipSize, F.dp(8 * u));
        rew.setOnClickListener(new ControlClickListener(this, 2));
        rew.setContentDescription("۱۰ ثانیه عقب");
        FrameLayout play = createIconButton(act, 0,
                bigSize, F.dp(11 * u));
        // Relies on createIconButton adding the icon as the button's only child, at index 0.
        playPauseIcon = (PlayerIconView) play.getChildAt(0);
        play.setOnClickListener(new ControlClickListener(this, 3));
        FrameLayout fwd = createIconButton(act, 3,
                skipSize, F.dp(8 * u));
        fwd.setOnClickListener(new ControlClickListener(this, 4));
        fwd.setContentDescription("۱۰ ثانیه جلو");

        LinearLayout.LayoutParams rewLp = new LinearLayout.LayoutParams(skipSize, skipSize);
        rewLp.setMarginEnd(F.dp(18 * u));
        LinearLayout.LayoutParams fwdLp = new LinearLayout.LayoutParams(skipSize, skipSize);
        fwdLp.setMarginStart(F.dp(18 * u));
        row.addView(rew, rewLp);
        row.addView(play, new LinearLayout.LayoutParams(bigSize, bigSize));
        row.addView(fwd, fwdLp);
        bar.addView(row, new LinearLayout.LayoutParams(-2, -2));

        LinearLayout timeRow = new LinearLayout(act);
        timeRow.setOrientation(LinearLayout.HORIZONTAL);
        timeRow.setGravity(Gravity.CENTER_VERTICAL);
        timeRow.setPadding(F.dp(12), 0, F.dp(4), 0);
        positionText = new AppCompatTextView(act, null);
        positionText.setTextColor(Color.WHITE);
        positionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11 * u);
        positionText.setIncludeFontPadding(false);
        positionText.setText("0:00");
        durationText = new AppCompatTextView(act, null);
        durationText.setTextColor(0xB3FFFFFF);
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11 * u);
        durationText.setIncludeFontPadding(false);
        durationText.setText("0:00");

        timeBar = new DefaultTimeBar(act, null);
        timeBar.setPlayedColor(F.palette.accent);
        timeBar.setScrubberColor(F.palette.accent);
        timeBar.setBufferedColor(0x55FFFFFF);
        timeBar.setUnplayedColor(0x33FFFFFF);
        timeBar.addListener(this);

        FrameLayout resize = new FrameLayout(act);
        PlayerIconView resizeIcon = new PlayerIconView(act,
                fullscreen ? 5 : 4);
        resize.addView(resizeIcon, new FrameLayout.LayoutParams(
                F.dp(22 * u), F.dp(22 * u), Gravity.CENTER));
        resize.setClickable(true);
        resize.setContentDescription(fullscreen ? "خروج از تمام\u200cصفحه" : "تمام\u200cصفحه");
        resize.setOnClickListener(new CloseClickListener(this, fullscreen, 0));

        timeRow.addView(positionText, new LinearLayout.LayoutParams(-2, -2));
        // Zero width with weight 1 makes the seek bar fill whatever space the two time texts and
        // the resize button leave.
        LinearLayout.LayoutParams tbLp = new LinearLayout.LayoutParams(0, F.dp(28 * u), 1f);
        tbLp.setMargins(F.dp(6), 0, F.dp(6), 0);
        timeRow.addView(timeBar, tbLp);
        timeRow.addView(durationText, new LinearLayout.LayoutParams(-2, -2));
        timeRow.addView(resize, new LinearLayout.LayoutParams(F.dp(38 * u), F.dp(38 * u)));
        bar.addView(timeRow, new LinearLayout.LayoutParams(-1, F.dp(38 * u)));

        bottomBar.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        root.addView(bottomBar, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * Round translucent button with a thin light outline and a ripple on press; the icon is
     * centered and inset by pad on each side.
     */
    public final FrameLayout createIconButton(FragmentActivity act, int type, int size, int pad) {
        FrameLayout btn = new FrameLayout(act);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0x80000000);
        bg.setStroke(Math.max(1, F.dp(1)), 0x55FFFFFF);
        btn.setBackground(new RippleDrawable(
                ColorStateList.valueOf(0x55FFFFFF), bg, null));
        btn.setClickable(true);
        btn.setFocusable(true);
        btn.addView(new PlayerIconView(act, type),
                new FrameLayout.LayoutParams(size - pad * 2, size - pad * 2, Gravity.CENTER));
        return btn;
    }

    /**
     * Repeating the current state only refreshes the play/pause icon. Otherwise the center button
     * shows only in STATE_NONE without playEnabled, the spinner only in STATE_LOADING, and
     * entering STATE_PLAYING fades the center layer to 0 over 220 ms and shows the bottom bar.
     */
    public final void setState(int s) {
        int old = state;
        if (old == s) {
            updatePlayPauseIcon();
            return;
        }
        boolean hadVideo = old != STATE_PLAYING;
        state = s;

        playButton.setVisibility(s == STATE_NONE && !playEnabled ? View.VISIBLE : View.GONE);
        loadingIndicator.setVisibility(s == STATE_LOADING ? View.VISIBLE : View.GONE);

        if (s == STATE_PLAYING) {
            if (hadVideo) {
                controlsLayer.animate().alpha(0f).setDuration(220)
                        .withEndAction(new HideRunnable(this, 1)).start();
            }
            setControlsVisible(true);
        } else {
            // Leaving playing cancels any running fade and restores the center layer at full
            // opacity before the bottom bar is hidden.
            controlsLayer.animate().cancel();
            controlsLayer.setAlpha(1f);
            controlsLayer.setVisibility(View.VISIBLE);
            setControlsVisible(false);
        }
        updatePlayPauseIcon();
    }

    /**
     * Treats the player as playing when it exists, wants to play and has not ended; icon type 1 is
     * shown while playing, 0 otherwise, and the view is redrawn only when that value changes.
     */
    public final void updatePlayPauseIcon() {
        ExoPlayer c = F.player;
        boolean playing = c != null && c.getPlayWhenReady()
                && c.getPlaybackState() != ExoPlayer.STATE_ENDED;
        if (playPauseIcon.iconType != (playing ? 1 : 0)) {
            playPauseIcon.iconType = playing ? 1 : 0;
            playPauseIcon.invalidate();
        }
    }

    private static final long HIDE_DELAY = 2800;

    /**
     * Does nothing without a player, outside STATE_PLAYING or with the bar hidden. getDuration is
     * clamped at 0 because ExoPlayer reports a negative value while the duration is unknown.
     */
    public final void updateProgress() {
        ExoPlayer c = F.player;
        if (c == null || state != STATE_PLAYING || !controlsVisible) return;
        long d = Math.max(0, c.getDuration());
        // While scrubbing the bar keeps the position the user is dragging.
        long p = scrubbing ? -1L : Math.max(0, F.player.getCurrentPosition());
        timeBar.setDuration(d);
        // A position of -1 marks scrubbing, so the bar and text keep the dragged value while
        // duration and buffered position still update.
        if (p >= 0) {
            timeBar.setPosition(p);
            positionText.setText(ItemDetailsFragment.formatTime(p));
        }
        timeBar.setBufferedPosition(Math.max(0, F.player.getBufferedPosition()));
        durationText.setText(ItemDetailsFragment.formatTime(d));
    }

    /**
     * Any pending hide and running fade are cancelled first so two fades never overlap. Showing
     * fades in over 180 ms and schedules a hide after HIDE_DELAY only while the player wants to
     * play, so a paused video keeps its bar up; hiding fades out over 180 ms before its end action
     * runs.
     */
    public final void setControlsVisible(boolean v) {
        controlsVisible = v && state == STATE_PLAYING;
        bottomBar.removeCallbacks(hideRunnable);
        bottomBar.animate().cancel();
        if (controlsVisible) {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.animate().alpha(1f).setDuration(180).start();
            updatePlayPauseIcon();
            updateProgress();
            ExoPlayer pc = F.player;
            if (pc != null && pc.getPlayWhenReady())
                bottomBar.postDelayed(hideRunnable, HIDE_DELAY);
        } else {
            bottomBar.animate().alpha(0f).setDuration(180)
                    .withEndAction(new HideRunnable(this, 2)).start();
        }
    }

    @Override
    public final void onScrubStart(TimeBar bar, long pos) {
        scrubbing = true;
        bottomBar.removeCallbacks(hideRunnable);
    }

    @Override
    public final void onScrubMove(TimeBar bar, long pos) {
        // Only the text follows the drag; the player is not touched until the drag stops.
        positionText.setText(ItemDetailsFragment.formatTime(pos));
    }

    @Override
    public final void onScrubStop(TimeBar bar, long pos, boolean canceled) {
        scrubbing = false;
        if (!canceled && F.player != null) F.player.seekTo(pos);
        if (controlsVisible) setControlsVisible(true);
    }


    /**
     * Each step is guarded so one failure does not stop the remaining cleanup; unbinding the
     * player leaves the view without a reference to it.
     */
    public final void release() {
        try {
            bottomBar.removeCallbacks(hideRunnable);
        } catch (Exception ignored) {
        }
        controlsLayer.animate().cancel();
        bottomBar.animate().cancel();
        root.animate().cancel();
        try {
            timeBar.removeListener(this);
        } catch (Exception ignored) {
        }
        try {
            if (scrim instanceof BlurView) {
                ((BlurView) scrim).setBlurAutoUpdate(false);
                ((BlurView) scrim).setBlurEnabled(false);
            }
        } catch (Throwable ignored) {
        }
        videoView.setPlayer(null);
        root.setOnKeyListener(null);
        root.setOnClickListener(null);
    }
}
