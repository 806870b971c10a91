/*
 * Draws a fixed-size pulsing dot: a radial glow that fills the view, with a small solid core on
 * top, and an animated whole-view alpha while the view is attached and visible. onSizeChanged
 * rebuilds the glow shader for each new size, and onDraw only paints two circles with the two
 * paints. The pulse is started on attach or on a change to visible. It is cancelled, with alpha
 * set back to 1, on detach or any other visibility, so the dot never stays frozen half faded.
 */
package android.top.Ps2Games.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.top.Ps2Games.R;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.core.ColorUtils;
import app.core.ThemeUtils;

/**
 * A small dot with a soft glow halo and a pulsing alpha.
 */
public class GlowDotView extends View {

    public final Paint glowPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int accentColor;
    public final float density;
    public ValueAnimator pulseAnimator;

    public GlowDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = context.getResources().getDisplayMetrics().density;
        this.accentColor = ThemeUtils.resolveColor(context, R.attr.colorTertiary, 0xFFFFB300);
        // Solid accent core so the dot has a defined center on top of
        // the glow halo.
        ringPaint.setColor(accentColor);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for an 18dp square, which is 36px at density 2; resolveSize keeps it unless the
        // parent's spec overrides it, so an exact spec of 50px wins and an at-most spec of 20px
        // caps it at 20.
        int sizePx = Math.round(density * 18);
        int measuredWidth  = resolveSize(sizePx, widthMeasureSpec);
        int measuredHeight = resolveSize(sizePx, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is half the shorter side, so the halo fits inside a non-square view. In a
        // 36x36 view r is 18: alpha 190 out to 4.5px, easing to 70 at 10.8px and to transparent at
        // the 18px edge.
        float r = Math.min(w, h) / 2f;
        // Halo fades from the accent colour to fully transparent at the edge.
        int[] colors = new int[]{
                ColorUtils.withAlpha(accentColor, 190),
                ColorUtils.withAlpha(accentColor, 70),
                0,
        };
        float[] stops = new float[]{0.25f, 0.6f, 1f};
        glowPaint.setShader(new RadialGradient(w / 2f, h / 2f, r, colors, stops, Shader.TileMode.CLAMP));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(cx, cy, r, glowPaint);
        // Solid core dot drawn over the halo.
        canvas.drawCircle(cx, cy, density * 3.6f, ringPaint);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts only when visible; a hidden view is started later from onVisibilityChanged.
        if (getVisibility() == VISIBLE) startPulse();
    }

    @Override
    public final void onDetachedFromWindow() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        setAlpha(1f);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && isAttachedToWindow()) {
            startPulse();
        } else {
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
                pulseAnimator = null;
            }
            setAlpha(1f);
        }
    }

    public final void startPulse() {
        // Stops a second animator from replacing a running one when the attach and visibility
        // callbacks both fire.
        if (pulseAnimator != null && pulseAnimator.isStarted()) return;
        // When the system has animations turned off, the dot stays steady at full alpha.
        if (!ValueAnimator.areAnimatorsEnabled()) {
            setAlpha(1f);
            return;
        }
        // Alpha swings from 1 down to 0.15 over 850ms and back, repeating until cancelled.
        pulseAnimator = ValueAnimator.ofFloat(1f, 0.15f);
        pulseAnimator.setDuration(850);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.addUpdateListener(a -> setAlpha((float) a.getAnimatedValue()));
        pulseAnimator.start();
    }
}
