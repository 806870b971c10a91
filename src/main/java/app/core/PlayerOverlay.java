/*
 * Builds a video overlay in code around the host VideoPlayerView's ExoPlayer. A black root holds
 * the PlayerView and a full-size controls layer with a blurred or gradient backdrop, a center play
 * button and a spinner. Above them sits a bottom bar with skip and play buttons, a time bar and a
 * fullscreen toggle. The integer mode picks what shows: 0 the play button, 1 the spinner, 2 the
 * bottom bar once the controls layer fades out. While playing, the bar posts hideRunnable after
 * 2800 ms; scrubbing removes that timer and freezes position updates until onScrubStop seeks.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.top.Ps2Games.R;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

public final class PlayerOverlay implements TimeBar.OnScrubListener {
    public final FrameLayout bottomBar;
    public final View blurBackground;
    public final FrameLayout controlsLayer;
    /**
     * Last value applied by setControlsVisible, and false whenever mode is not 2. updateTimeLabels
     * and onScrubStop read it.
     */
    public boolean controlsShown;
    public final FrameLayout root;

    public final DefaultTimeBar timeBar;
    /**
     * Posted on bottomBar by setControlsVisible, and removed whenever the bar is shown, hidden or
     * scrubbed.
     */
    public final VisibilityRunnable hideRunnable;

    public final PlayerView videoView;
    public final AppCompatTextView positionText;
    public final AppCompatTextView durationText;
    public final ControlIcon playPauseIcon;
    public final FrameLayout playButtonContainer;
    public final ProgressBar loadingBar;

    public final VideoPlayerView host;
    /**
     * Compared with 0, 1 and 2 by setMode; only 2 lets setControlsVisible show the bottom bar.
     */
    public int mode;
    /**
     * When true, setMode keeps the center play button gone even in mode 0.
     */
    public boolean keepVisible;
    /**
     * True between onScrubStart and onScrubStop. While it is set, updateTimeLabels leaves the
     * position alone so the user's drag is not overwritten.
     */
    public boolean scrubbing;
    public TextView titleView;

    /**
     * Seeks only when the drag was not canceled. Re-showing a bar that was shown re-posts the hide
     * timer that onScrubStart removed.
     */
    @Override
    public final void onScrubStop(TimeBar timeBar, long positionMs, boolean canceled) {
        this.scrubbing = false;
        if (!canceled) {
            ExoPlayer player = this.host.player;
            if (player != null) player.seekTo(positionMs);
        }
        if (this.controlsShown) {
            setControlsVisible(true);
        }
    }

    /**
     * Removes any pending hideRunnable so the bar cannot fade while the user drags.
     */
    @Override
    public final void onScrubStart(TimeBar timeBar, long positionMs) {
        this.scrubbing = true;
        this.bottomBar.removeCallbacks(this.hideRunnable);
    }

    /**
     * Every size is scaled by 1.25 in landscape before dpToPx converts it, so the 64 dp center
     * button becomes 80 dp and the 38 dp spinner 47.5 dp.
     */
    public PlayerOverlay(VideoPlayerView rotator, Context context, boolean isLandscape) {
        this.host = rotator;
        this.mode = 0;
        this.hideRunnable = new VisibilityRunnable(this, 1);
        float sizeMultiplier = isLandscape ? 1.25f : 1.0f;
        
        // 1. Create Root Layer
        root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        root.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        
        // 2. Setup Player View
        videoView = (PlayerView) LayoutInflater.from(context).inflate(R.layout.details_video_surface, root, false);
        videoView.setUseController(false);
        videoView.setShutterBackgroundColor(Color.TRANSPARENT);
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -1));
        
        root.setOnClickListener(new PlayerControlListener(this, 0));
        // Key listeners get events only on a focused view, so landscape makes the root focusable
        // in touch mode before attaching rotator.hideRunnable.
        if (isLandscape) {
            root.setFocusableInTouchMode(true);
            root.setOnKeyListener(rotator.hideRunnable);
        }
        
        // 3. Setup Controls Layer
        controlsLayer = new FrameLayout(context);
        controlsLayer.setClickable(true);
        
        View bgView = null;
        // Blur needs an Activity's content view to sample. If neither the context nor the host
        // supplies one, bgView stays null and the gradient is used.
        boolean useBlur = rotator.useController;
        if (useBlur) {
            try {
                Activity activity = context instanceof Activity ? (Activity)context : rotator.getActivity();
                if (activity != null) {
                    BlurView blurView = new BlurView(context);
                    // No tint is drawn over the blur.
                    blurView.setOverlayColor(Color.TRANSPARENT);
                    
                    View decorView = activity.getWindow().getDecorView();
                    ViewGroup rootGroup = (ViewGroup) decorView.findViewById(android.R.id.content);
                    Drawable wp = decorView.getBackground();
                    // Samples the activity's content view at radius 10 and re-renders
                    // automatically, filling each frame with the decor background before blurring.
                    blurView.setupWith(rootGroup, new RenderScriptBlur(context))
                            .setFrameClearDrawable(wp)
                            .setBlurRadius(10.0f)
                            .setBlurAutoUpdate(true);
                    bgView = blurView;
                }
            } catch (Throwable t) {
                // Blur is optional; the gradient below is used instead.
            }
        }
        // Fallback backdrop: a diagonal gradient that ends in the host's accent color blended at
        // 0.7 with a fixed color.
        if (bgView == null) {
            bgView = new View(context);
            bgView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR, 
                    new int[]{-15658735, ColorUtils.blend(rotator.accentColor, 0.7f, -16777216)}));
        }
        
        blurBackground = bgView;
        controlsLayer.addView(blurBackground, new FrameLayout.LayoutParams(-1, -1));
        
        // Later children of a FrameLayout draw on top, so this dim layer covers the backdrop.
        View dim = new View(context);
        dim.setBackgroundColor(1711276032);
        controlsLayer.addView(dim, new FrameLayout.LayoutParams(-1, -1));
        
        // 4. Center Play Button
        int playSz = rotator.dpToPx(64.0f * sizeMultiplier);
        int playIconSz = rotator.dpToPx(19.0f * sizeMultiplier);
        // The icon side is the button size minus twice the padding. At 2 px per dp in portrait
        // that is 128 - 2 * 38 = 52 px.
        FrameLayout centerPlay = createIconButton(context, 0, playSz, playIconSz);
        centerPlay.setOnClickListener(new PlayerControlListener(this, 1));
        centerPlay.setContentDescription("پخش");
        playButtonContainer = centerPlay;
        controlsLayer.addView(playButtonContainer, new FrameLayout.LayoutParams(playSz, playSz, Gravity.CENTER));
        
        // 5. Loading Spinner
        loadingBar = new ProgressBar(context);
        loadingBar.setIndeterminateTintList(ColorStateList.valueOf(-1));
        // Starts GONE; setMode shows it only in mode 1.
        loadingBar.setVisibility(8);
        controlsLayer.addView(loadingBar, new FrameLayout.LayoutParams(rotator.dpToPx(38.0f * sizeMultiplier), rotator.dpToPx(38.0f * sizeMultiplier), Gravity.CENTER));
        
        root.addView(controlsLayer, new FrameLayout.LayoutParams(-1, -1));
        
        // 6. Bottom Controls Bar
        bottomBar = new FrameLayout(context);
        // Starts GONE and fully transparent so setControlsVisible can fade it in from alpha 0.
        bottomBar.setVisibility(8);
        bottomBar.setAlpha(0.0f);
        
        View gradient = new View(context);
        gradient.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{-654311424, 0}));
        bottomBar.addView(gradient, new FrameLayout.LayoutParams(-1, rotator.dpToPx(112.0f * sizeMultiplier), Gravity.BOTTOM));
        
        LinearLayout vBox = new LinearLayout(context);
        vBox.setOrientation(LinearLayout.VERTICAL);
        vBox.setGravity(Gravity.CENTER_HORIZONTAL);
        
        LinearLayout hBox = new LinearLayout(context);
        hBox.setOrientation(LinearLayout.HORIZONTAL);
        hBox.setGravity(Gravity.CENTER);
        
        int smallSz = rotator.dpToPx(32.0f * sizeMultiplier);
        int medSz = rotator.dpToPx(42.0f * sizeMultiplier);
        int smallPad = rotator.dpToPx(8.0f * sizeMultiplier);
        float textSize = 11.0f * sizeMultiplier;
        // This padding reuses textSize as a dp value. The 42 dp button minus 2 * 11 dp leaves a 20
        // dp portrait icon, while the 32 dp side buttons with 8 dp padding get 16 dp icons.
        int medPad = rotator.dpToPx(textSize);
        
        View backBtn = createIconButton(context, 2, smallSz, smallPad);
        backBtn.setOnClickListener(new PlayerControlListener(this, 2));
        backBtn.setContentDescription("۱۰ ثانیه عقب");
        
        FrameLayout playBtn = createIconButton(context, 0, medSz, medPad);
        // createIconButton adds the ControlIcon as its only child, so index 0 is the icon that
        // updatePlayPauseIcon switches.
        playPauseIcon = (ControlIcon) playBtn.getChildAt(0);
        playBtn.setOnClickListener(new PlayerControlListener(this, 3));
        
        View fwdBtn = createIconButton(context, 3, smallSz, smallPad);
        fwdBtn.setOnClickListener(new PlayerControlListener(this, 4));
        fwdBtn.setContentDescription("۱۰ ثانیه جلو");
        
        // Only the outer buttons get an 18 dp margin, on the side facing the middle button.
        LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(smallSz, smallSz);
        llp1.setMarginEnd(rotator.dpToPx(18.0f * sizeMultiplier));
        
        LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(smallSz, smallSz);
        llp2.setMarginStart(rotator.dpToPx(18.0f * sizeMultiplier));
        
        hBox.addView(backBtn, llp1);
        hBox.addView(playBtn, new LinearLayout.LayoutParams(medSz, medSz));
        hBox.addView(fwdBtn, llp2);
        vBox.addView(hBox, new LinearLayout.LayoutParams(-2, -2));
        
        // 7. Time Bar Row
        LinearLayout timeBox = new LinearLayout(context);
        timeBox.setOrientation(LinearLayout.HORIZONTAL);
        timeBox.setGravity(Gravity.CENTER_VERTICAL);
        timeBox.setPadding(rotator.dpToPx(12.0f), 0, rotator.dpToPx(4.0f), 0);
        
        positionText = new AppCompatTextView(context, null);
        positionText.setTextColor(-1);
        positionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        positionText.setIncludeFontPadding(false);
        positionText.setText("0:00");
        
        durationText = new AppCompatTextView(context, null);
        durationText.setTextColor(-1275068417);
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        durationText.setIncludeFontPadding(false);
        durationText.setText("0:00");
        
        timeBar = new DefaultTimeBar(context, null);
        timeBar.setBufferedColor(1442840575);
        timeBar.setUnplayedColor(872415231);
        timeBar.addListener(this);
        
        FrameLayout fullBtn = new FrameLayout(context);
        int fullIconSz = rotator.dpToPx(22.0f * sizeMultiplier);
        fullBtn.addView(new ControlIcon(context, isLandscape ? 5 : 4), new FrameLayout.LayoutParams(fullIconSz, fullIconSz, Gravity.CENTER));
        fullBtn.setClickable(true);
        fullBtn.setContentDescription(isLandscape ? "خروج از تمام\u200cصفحه" : "تمام\u200cصفحه");
        fullBtn.setOnClickListener(new BooleanClickListener(this, isLandscape, 2));
        
        timeBox.addView(positionText, new LinearLayout.LayoutParams(-2, -2));
        // Zero width with weight 1 lets the time bar take all the width the labels and fullscreen
        // button leave free.
        ViewGroup.MarginLayoutParams tbParams = new LinearLayout.LayoutParams(0, rotator.dpToPx(28.0f * sizeMultiplier), 1.0f);
        tbParams.setMargins(rotator.dpToPx(6.0f), 0, rotator.dpToPx(6.0f), 0);
        timeBox.addView(timeBar, tbParams);
        timeBox.addView(durationText, new LinearLayout.LayoutParams(-2, -2));
        timeBox.addView(fullBtn, new LinearLayout.LayoutParams(rotator.dpToPx(38.0f * sizeMultiplier), rotator.dpToPx(38.0f * sizeMultiplier)));
        
        vBox.addView(timeBox, new LinearLayout.LayoutParams(-1, rotator.dpToPx(38.0f * sizeMultiplier)));
        bottomBar.addView(vBox, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        
        // Added after controlsLayer so the bar draws on top of it.
        root.addView(bottomBar, new FrameLayout.LayoutParams(-1, -1));
        
        timeBar.setPlayedColor(rotator.accentColor);
        timeBar.setScrubberColor(rotator.accentColor);
    }

    /**
     * Builds a round, focusable button: a translucent oval with a stroke of at least one pixel
     * under a ripple, plus a centered ControlIcon of the given type. padPx * 2 must stay below
     * sizePx, or the icon gets no positive size.
     */
    public final FrameLayout createIconButton(Context context, int iconType, int sizePx, int padPx) {
        FrameLayout btn = new FrameLayout(context);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(Integer.MIN_VALUE);
        gd.setStroke(Math.max(1, host.dpToPx(1.0f)), 1442840575);
        btn.setBackground(new RippleDrawable(ColorStateList.valueOf(1442840575), gd, null));
        btn.setClickable(true);
        btn.setFocusable(true);
        int iconSz = sizePx - padPx * 2;
        btn.addView(new ControlIcon(context, iconType), new FrameLayout.LayoutParams(iconSz, iconSz, Gravity.CENTER));
        return btn;
    }

    /**
     * Outside mode 2 every request becomes a hide. The pending timer and any running fade are
     * cleared first, so an old hideRunnable or fade-out cannot undo the new state.
     */
    public final void setControlsVisible(boolean visible) {
        if (this.mode != 2) visible = false;
        this.controlsShown = visible;
        View bar = this.bottomBar;
        Runnable hideRun = this.hideRunnable;
        bar.removeCallbacks(hideRun);
        bar.animate().cancel();
        
        if (visible) {
            bar.setVisibility(View.VISIBLE);
            bar.animate().alpha(1.0f).setDuration(180L).start();
            // controlsShown is already set at this point, which updateTimeLabels needs before it
            // refreshes anything.
            updatePlayPauseIcon();
            updateTimeLabels();
            ExoPlayer player = this.host.player;
            // A paused or stopped player keeps the bar up; only active playback arms the 2800 ms
            // timer.
            if (player != null && player.isPlaying()) {
                bar.postDelayed(hideRun, 2800L);
            }
        } else {
            // Fades out over 180 ms and leaves the final step to VisibilityRunnable(this, 2).
            bar.animate().alpha(0.0f).setDuration(180L).withEndAction(new VisibilityRunnable(this, 2)).start();
        }
    }

    /**
     * Picks icon 1 while the player is playing and not in ExoPlayer's ended state 4, and icon 0
     * otherwise, including when there is no player. It invalidates only on a real change, to avoid
     * needless redraws.
     */
    public final void updatePlayPauseIcon() {
        VideoPlayerView r = this.host;
        boolean playing = r.player != null && r.player.isPlaying() && this.host.player.getPlaybackState() != 4;
        int iconType = playing ? 1 : 0;
        ControlIcon icon = this.playPauseIcon;
        if (icon.iconType != iconType) {
            icon.iconType = iconType;
            icon.invalidate();
        }
    }

    /**
     * Shows the dragged time live; the player is moved only in onScrubStop.
     */
    @Override
    public final void onScrubMove(TimeBar timeBar, long positionMs) {
        this.positionText.setText(VideoPlayerView.formatTime(positionMs));
    }

    /**
     * Runs only with a player, in mode 2 and with the controls shown. Negative values such as an
     * unknown duration are clamped to 0, which shows as 0:00.
     */
    public final void updateTimeLabels() {
        VideoPlayerView p = this.host;
        ExoPlayer player = p.player;
        if (player != null && this.mode == 2 && this.controlsShown) {
            long dur = Math.max(0L, player.getDuration());
            player = this.host.player;
            // -1 marks an active scrub, so the bar and label keep the drag position while the
            // duration and buffer still update.
            long pos = this.scrubbing ? -1L : Math.max(0L, player.getCurrentPosition());
            DefaultTimeBar bar = this.timeBar;
            bar.setDuration(dur);
            if (pos >= 0) {
                bar.setPosition(pos);
                this.positionText.setText(VideoPlayerView.formatTime(pos));
            }
            long buf = this.host.player.getBufferedPosition();
            bar.setBufferedPosition(Math.max(0L, buf));
            this.durationText.setText(VideoPlayerView.formatTime(dur));
        }
    }

    /**
     * Repeating the current mode only refreshes the play icon. Otherwise the center button shows
     * only in mode 0 without keepVisible, and the spinner only in mode 1. Example: moving from 2
     * to 1 shows the spinner, brings the controls layer back opaque and hides the bottom bar.
     */
    public final void setMode(int newMode) {
        int prevMode = this.mode;
        if (prevMode == newMode) {
            updatePlayPauseIcon();
            return;
        }
        boolean wasInControl = prevMode != 2;
        this.mode = newMode;
        this.playButtonContainer.setVisibility(newMode == 0 && !this.keepVisible ? View.VISIBLE : View.GONE);
        ProgressBar spinner = this.loadingBar;
        spinner.setVisibility(newMode == 1 ? View.VISIBLE : View.GONE);

        View cLayer = this.controlsLayer;
        if (newMode == 2) {
            if (wasInControl) {
                // Fades the controls layer out over 220 ms, with VisibilityRunnable(this, 0) as
                // the end step.
                cLayer.animate().alpha(0.0f).setDuration(220L).withEndAction(new VisibilityRunnable(this, 0)).start();
            }
            this.setControlsVisible(true);
        } else {
            // Cancels a fade still running from mode 2 and restores alpha, so the layer appears at
            // once.
            cLayer.animate().cancel();
            cLayer.setAlpha(1.0f);
            cLayer.setVisibility(View.VISIBLE);
            this.setControlsVisible(false);
        }
        this.updatePlayPauseIcon();
    }
}
