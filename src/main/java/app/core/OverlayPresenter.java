/*
 * Drives one of two unrelated overlays, depending on which constructor built it. The MainActivity
 * constructor sets up an animated offer snackbar inside a FrameLayout, while the other prepares an
 * ad overlay launched through OverlayLauncher. The fields are typed Object and reused: handler is
 * a Handler or an AudioSettings, and timer is a CountDownTimer or an AdRequestInfo. Each path
 * casts them, so showSnackbar and dismissSnackbar need the snackbar constructor and requestAd
 * needs the ad constructor. showSnackbar sizes, fills and animates the snackbar and may schedule
 * its dismissal, while dismissSnackbar fades it away.
 */
package app.core;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.top.Ps2Games.R;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class OverlayPresenter implements AdRequestHandler {
    // Handler for the snackbar, or AudioSettings for the ad overlay
    public final Object handler;
    /**
     * The snackbar constructor always sets this to true, which enables the 8-second auto-dismiss.
     * The ad constructor takes it as a parameter, and requestAd uses it to decide whether audio
     * state is read from AudioSettings.
     */
    public final boolean dismissAutomatically;
    /**
     * A VersionInfo in the ad path and a MainActivity in the snackbar path.
     */
    public final Object activity;
    /**
     * An AdComponentProvider in the ad path and an AdLoaderHost in the snackbar path.
     */
    public final Object adConfig;
    /**
     * An AdConfiguration in the ad path and a NetworkDialogManager in the snackbar path.
     */
    public final Object adInfo;
    /**
     * In the ad path this must be an AdWebViewLayout, because requestAd casts it.
     */
    public final FrameLayout layout;
    // CountDownTimer for the snackbar, or AdRequestInfo for the ad overlay
    public Object timer;

    /**
     * Ad overlay constructor: it only stores its arguments, and requestAd reads them later.
     */
    public OverlayPresenter(VersionInfo activity, AdComponentProvider provider, AdConfiguration observer,
                        AdWebViewLayout iconWrapper, AdRequestInfo resolver,
                        boolean dismissAutomatically, AudioSettings component) {
        this.activity = activity;
        this.adConfig = provider;
        this.adInfo = observer;
        this.layout = iconWrapper;
        this.timer = resolver;
        this.dismissAutomatically = dismissAutomatically;
        this.handler = component;
    }

    // Shows the offer snackbar with the number of seconds between the two timestamps
    public static void showSnackbar(OverlayPresenter presenter, String startTime, String endTime) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        long seconds;
        // Both strings must match the pattern above in the default locale. A parse failure or a
        // null result leaves seconds at 0, and an end earlier than the start gives a negative
        // count.
        try {
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            if (start != null && end != null) {
                // The millisecond difference is truncated toward zero, so 90,500 ms gives 90
                // seconds.
                seconds = (end.getTime() - start.getTime()) / 1000L;
            } else {
                seconds = 0L;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            seconds = 0L;
        }
        // Any running countdown is cancelled and cleared before anything else. The cast needs the
        // snackbar constructor, where timer starts as null.
        CountDownTimer timer = (CountDownTimer) presenter.timer;
        if (timer != null) {
            timer.cancel();
        }
        presenter.timer = null;
        FrameLayout layout = presenter.layout;
        // Visibility 0 is View.VISIBLE, so if a snackbar is already showing, this call only
        // cancels the timer and changes nothing on screen.
        if (layout.getVisibility() != 0) {
            AppCompatActivity activity = (android.top.Ps2Games.Activityse.MainActivity) presenter.activity;
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            float widthPixels = displayMetrics.widthPixels;
            float density = displayMetrics.density;
            float widthDp = widthPixels / density;
            float heightDp = displayMetrics.heightPixels / density;
            int landscape;
            // Orientation 2 is landscape in Configuration. Landscape picks its size class from the
            // height in dp, and portrait from the width in dp.
            if (activity.getResources().getConfiguration().orientation == 2) {
                landscape = 1;
            } else {
                landscape = 0;
            }
            float widthFactor = 0.9F;
            int basePixels;
            float baseSize;
            // In landscape, the width is 90%, 92% or 96% of the height in pixels, for heights
            // under 360 dp, under 420 dp and above. In portrait it is 90%, 70% or 50% of the
            // width, for widths under 360 dp, under 600 dp and above.
            if (landscape != 0) {
                if (!(heightDp < 360.0F)) {
                    if (heightDp < 420.0F) {
                        baseSize = displayMetrics.heightPixels;
                        widthFactor = 0.92F;
                    } else {
                        baseSize = displayMetrics.heightPixels;
                        widthFactor = 0.96F;
                    }
                } else {
                    basePixels = displayMetrics.heightPixels;
                    baseSize = basePixels;
                }
            } else if (!(widthDp < 360.0F)) {
                if (widthDp < 600.0F) {
                    baseSize = displayMetrics.widthPixels;
                    widthFactor = 0.7F;
                } else {
                    baseSize = displayMetrics.widthPixels;
                    widthFactor = 0.5F;
                }
            } else {
                basePixels = displayMetrics.widthPixels;
                baseSize = basePixels;
            }
            int targetWidth = (int) (baseSize * widthFactor);
            float scale = displayMetrics.density;
            // The result is clamped between 250 dp and 500 dp, converted to pixels. For example, a
            // 1080-pixel portrait width at density 2.75 is about 393 dp, so 0.7 gives 756, which
            // lies within 687 to 1375 and is kept.
            int width = Math.max((int) (scale * 250.0F), Math.min(targetWidth, (int) (scale * 500.0F)));
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            layoutParams.width = width;
            layout.setLayoutParams(layoutParams);
            // Inflated with the container as parent only for its layout params (attach is false).
            // Any old child is then removed, so the container holds just this view.
            View view = LayoutInflater.from(activity).inflate(R.layout.snackbar_custom_layout, layout, false);
            layout.removeAllViews();
            layout.addView(view);
            layout.setVisibility(0);
            TextView fixedText = (TextView) view.findViewById(R.id.snackbar_fixed_text);
            TextView messageText = (TextView) view.findViewById(R.id.snackbar_text);
            TextView secondsText = (TextView) view.findViewById(R.id.snackbar_seconds);
            ImageView icon = (ImageView) view.findViewById(R.id.snackbar_icon);
            int labelSize;
            int textSize;
            // Text sizes use the same breakpoints as the width: the label gets 12, 14 or 16 sp,
            // and the message and seconds texts get 14, 16 or 18 sp.
            if (landscape != 0) {
                if (!(heightDp < 360.0F)) {
                    if (heightDp < 420.0F) {
                        textSize = 16;
                        labelSize = 14;
                    } else {
                        textSize = 18;
                        labelSize = 16;
                    }
                } else {
                    labelSize = 12;
                    textSize = 14;
                }
            } else if (!(widthDp < 360.0F)) {
                if (widthDp < 600.0F) {
                    textSize = 16;
                    labelSize = 14;
                } else {
                    textSize = 18;
                    labelSize = 16;
                }
            } else {
                labelSize = 12;
                textSize = 14;
            }
            // Unit 2 is scaled pixels, so the sizes follow the user's font scale. The
            // requestLayout calls make them take effect on the next layout pass.
            fixedText.setTextSize(2, labelSize);
            float messageSize = textSize;
            messageText.setTextSize(2, messageSize);
            secondsText.setTextSize(2, messageSize);
            fixedText.requestLayout();
            messageText.requestLayout();
            secondsText.requestLayout();
            ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
            // Icon sizes are raw pixels, not dp. Every landscape screen gets 130 by 70, and
            // portrait picks 90 by 50, 100 by 60 or 120 by 70 by width breakpoint.
            if (landscape != 0) {
                iconParams.width = 130;
                iconParams.height = 70;
            } else if (widthDp < 360.0F) {
                iconParams.width = 90;
                iconParams.height = 50;
            } else if (widthDp < 600.0F) {
                iconParams.width = 100;
                iconParams.height = 60;
            } else {
                iconParams.width = 120;
                iconParams.height = 70;
            }
            icon.setLayoutParams(iconParams);
            icon.setImageResource(R.drawable.icontakhfif);
            fixedText.setText("\u062a\u062e\u0641\u06cc\u0641 \u0648\u06cc\u0698\u0647 \u0634\u0631\u0648\u0639 \u0634\u062f:");
            // A tap anywhere on the container goes to ViewClickListener with mode 5.
            layout.setOnClickListener(new ViewClickListener(presenter, 5));
            // The starting state matches the first keyframe of the appear animation, so the view
            // does not show at full opacity before the animation begins.
            view.setAlpha(0.0F);
            view.setScaleX(0.98F);
            view.setScaleY(0.98F);
            view.setTranslationY(-30.0F);
            // Appear: fades in, drops 30 pixels into place and grows from 98% to full size, all
            // together over 600 ms with a slight overshoot.
            AnimatorSet appear = new AnimatorSet();
            appear.playTogether(ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F}),
                    ObjectAnimator.ofFloat(view, "translationY", new float[]{-30.0F, 0.0F}),
                    ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.98F, 1.0F}),
                    ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.98F, 1.0F}));
            appear.setDuration(600L);
            appear.setInterpolator(new OvershootInterpolator(1.2F));
            AnimatorSet pulse = new AnimatorSet();
            pulse.playSequentially(ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0F, 1.01F, 1.0F}),
                    ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0F, 1.01F, 1.0F}));
            // setDuration on a set applies to each child, so scaleX and scaleY each pulse for 400
            // ms, one after the other: 800 ms in all.
            pulse.setDuration(400L);
            AnimatorSet shake = new AnimatorSet();
            shake.playTogether(ObjectAnimator.ofFloat(view, "translationX",
                    new float[]{0.0F, 8.0F, -6.0F, 4.0F, -2.0F, 0.0F}),
                    ObjectAnimator.ofFloat(view, "rotation", new float[]{0.0F, 2.0F, -1.5F, 1.0F, -0.5F, 0.0F}));
            // Shake: a damped side-to-side offset and a matching small rotation, played together
            // over 500 ms.
            shake.setDuration(500L);
            AnimatorSet sequence = new AnimatorSet();
            // The whole sequence lasts about 600 + 800 + 500 = 1900 ms. The listener receives the
            // computed seconds, the message and seconds text views and the presenter.
            sequence.playSequentially(appear, pulse, shake);
            sequence.addListener(new SnackbarAnimatorListener(seconds, messageText, secondsText, presenter));
            sequence.start();
            // The dismissal is posted 8000 ms after the animation starts, not after it ends, and
            // it relies on handler being the Handler from the snackbar constructor.
            if (presenter.dismissAutomatically) {
                ((Handler) presenter.handler).postDelayed(new SnackbarAction(presenter, 1), 8000L);
            }
        }
    }

    /**
     * Builds overlay parameters from the audio state and the ad configuration, resolves the
     * orientation, then passes everything to OverlayLauncher in an AdOverlayInfoParcel.
     */
    @Override
    public void requestAd(boolean immediate, Context context, OverlayCallback job) {
        OverlayAd ad = (OverlayAd) AdObjects.unwrap((AdComponentProvider) this.adConfig);
        ((AdWebViewLayout) this.layout).setShownInOverlay(true);
        AudioSettings component = (AudioSettings) this.handler;
        boolean showWatermark = this.dismissAutomatically;
        // When the flag is false, AudioSettings is not touched: initialized defaults to true,
        // muted to false and volume to 0.
        boolean initialized = showWatermark ? component.check(true) : true;
        boolean isEnabled;
        if (showWatermark) {
            // muted and volume are each read while holding the component's monitor.
            synchronized (component) {
                isEnabled = component.muted;
            }
        } else {
            isEnabled = false;
        }
        float alpha;
        if (showWatermark) {
            synchronized (component) {
                alpha = component.volume;
            }
        } else {
            alpha = 0.0F;
        }
        AdConfiguration adInfo = (AdConfiguration) this.adInfo;
        boolean isPremiumUser = adInfo.customClose;
        OverlayParams params = new OverlayParams(initialized, true, isEnabled, alpha, immediate, isPremiumUser, false);
        // When present, the callback is told before the overlay launches. A null job skips this
        // step and is also passed as null into the parcel.
        if (job != null) {
            job.onBeforeShow();
        }
        OverlayLauncher launcher = NetworkSettings.INSTANCE.overlayLauncher;
        OverlayListener listener = (OverlayListener) ad.listenerProvider.get();
        int orientation = adInfo.orientation;
        AdRequestInfo request = (AdRequestInfo) this.timer;
        // Orientation -1 means the value is resolved from targeting: targeting orientation 1
        // becomes 7, and 2 becomes 6. With no targeting, or any other value, an error is logged
        // and -1 is kept.
        if (orientation == -1) {
            TargetingOptions targeting = request.targeting;
            if (targeting != null) {
                int targetOrientation = targeting.orientation;
                if (targetOrientation == 1) {
                    orientation = 7;
                } else if (targetOrientation == 2) {
                    orientation = 6;
                } else {
                    AdLogger.error("Error setting app open orientation; no targeting orientation available.");
                    orientation = adInfo.orientation;
                }
            } else {
                AdLogger.error("Error setting app open orientation; no targeting orientation available.");
                orientation = adInfo.orientation;
            }
        }
        String adUnitId = adInfo.adUnitId;
        AdTexts texts = adInfo.texts;
        String primaryText = texts.primary;
        String secondaryText = texts.secondary;
        String requestId = request.requestId;
        AdWebViewLayout webView = (AdWebViewLayout) this.layout;
        VersionInfo versionInfo = (VersionInfo) this.activity;
        OverlayLauncher.launch(
                context,
                new AdOverlayInfoParcel(
                        listener,
                        webView,
                        orientation,
                        versionInfo,
                        adUnitId,
                        params,
                        primaryText,
                        secondaryText,
                        requestId,
                        job
                ),
                true
        );
    }

    /**
     * Fades the first child out while moving it 200 pixels up over 2 seconds, then runs
     * SnackbarAction with mode 0. It does nothing unless the container is visible and has a child.
     */
    public void dismissSnackbar() {
        FrameLayout layout = this.layout;
        if (layout.getVisibility() == 0 && layout.getChildCount() > 0) {
            layout.getChildAt(0).animate().alpha(0.0F).translationYBy(-200.0F).setDuration(2000L)
                    .setInterpolator(new AccelerateInterpolator()).withEndAction(new SnackbarAction(this, 0)).start();
        }
    }

    /**
     * Snackbar constructor. The no-argument Handler binds to the calling thread's Looper, so this
     * must run on a thread that has one. timer starts as null.
     */
    public OverlayPresenter(android.top.Ps2Games.Activityse.MainActivity activity, AdLoaderHost secureCoin,
                        NetworkDialogManager gameSettings, FrameLayout container) {
        this.handler = new Handler();
        this.dismissAutomatically = true;
        this.activity = activity;
        this.adConfig = secureCoin;
        this.adInfo = gameSettings;
        this.layout = container;
        new SecureCoinStore(activity);
    }
}
