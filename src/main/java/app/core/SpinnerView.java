/*
 * Draws a loading spinner centred in the view. It has a faint full ring, a rotating 270-degree
 * gradient arc with a dot at its head, and a pulsing accent dot below centre with three arcs above
 * it that light up in turn. Every motion is computed from progress, which nothing in this class
 * advances. The animator is only cancelled here, on detach. onSizeChanged must run before anything
 * is drawn, because it sets the radius, the stroke width and the shader.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.View;

public final class SpinnerView extends View {

    /**
     * These are periods in progress units: one full turn every 1150 and one grow cycle every 1700.
     * FEED_STEPS is the progress at which the appear scale settles at 1.
     */
    private static final long ROTATE_DURATION = 1150, GROW_DURATION = 1700, FEED_STEPS = 520;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final android.graphics.RectF arcBounds = new android.graphics.RectF();
    public final int color, accentColor;

    public ValueAnimator animator;
    public long startTime;
    public float progress;
    public float radius, strokeWidth;
    public android.graphics.SweepGradient sweepShader;

    public SpinnerView(Context context, int color) {
        super(context);
        this.color = color;
        // The accent is color blended with white at 0.55, then forced fully opaque.
        this.accentColor = 0xFF000000 | ColorUtils.blend(color, 0.55f, Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override public final void onDetachedFromWindow() {
        if (animator != null) { animator.cancel(); animator = null; }
        super.onDetachedFromWindow();
    }

    @Override public final void onDraw(Canvas canvas) {
        // The radius stays 0 until onSizeChanged runs, so nothing is drawn before the view has a
        // size.
        if (radius <= 0) return;

        final float centerX = getWidth() / 2f, centerY = getHeight() / 2f;

        // Back-out overshoot scale while the spinner appears.
        final float t = Math.max(0f, Math.min(1f, progress / FEED_STEPS)) - 1f;
        // At progress 0, t is -1 and the scale is 0. At 260, t is -0.5 and the scale is about
        // 1.088, an overshoot. At 520, t is 0 and the scale is 1.
        final float scale = 1f + 2.70158f * t * t * t + 1.70158f * t * t;

        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.scale(scale, scale);

        final Paint p = paint;
        p.setShader(null);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);

        // Alpha 0x26 over the base colour gives the faint background track.
        p.setColor((color & 0x00FFFFFF) | 0x26000000);
        canvas.drawCircle(0, 0, radius, p);

        // For example, progress 1725 gives 1725 % 1150 = 575, which is half a turn, or 180
        // degrees.
        float rot = (progress % ((float) ROTATE_DURATION)) / ROTATE_DURATION;
        canvas.save(); canvas.rotate(rot * 360f);

        p.setShader(sweepShader);
        p.setColor(0xFF000000);
        arcBounds.set(-radius, -radius, radius, radius);
        canvas.drawArc(arcBounds, 0, 270f, false, p);

        p.setShader(null);
        p.setStyle(Paint.Style.FILL);
        p.setColor((color & 0x00FFFFFF) | 0x44000000);
        canvas.drawCircle(0, -radius, strokeWidth * 2.1f, p);
        p.setColor(Color.WHITE);
        canvas.drawCircle(0, -radius, strokeWidth * 0.7f, p);
        canvas.restore();

        float off = radius * 0.30f;
        // c runs from 0 to 4.2 over each grow cycle. Arc i starts lighting at c = 0.3 + 0.9i and
        // is full a third of a unit later. Between c 3.4 and 4.2, ease falls from 1 to 0 by
        // smoothstep and fades the arcs back down.
        float c = ((progress % ((float) GROW_DURATION)) / GROW_DURATION) * 4.2f;
        float gp = Math.max(0f, Math.min(1f, (c - 3.4f) / (4.2f - 3.4f)));
        float ease = 1f - gp * gp * (3f - 2f * gp);

        p.setStyle(Paint.Style.FILL); p.setColor(accentColor);
        // The dot's alpha swings between 0.70 and 1.0 of full, at 1.2 cycles per 1000 progress
        // units.
        p.setAlpha(Math.round(255f * (0.85f + 0.15f * (float) Math.sin((progress / 1000f) * Math.PI * 2 * 1.2))));
        canvas.drawCircle(0, off, strokeWidth * 0.85f, p);

        p.setStyle(Paint.Style.STROKE); p.setStrokeWidth(strokeWidth * 0.8f);
        for (int i = 0; i < 3; i++) {
            float r = radius * (0.24f + 0.18f * i), s = Math.max(0f, Math.min(1f, (c - i * 0.9f - 0.3f) * 3f));
            float a = Interpolation.multiplyAdd(s, 0.78f, ease, 0.22f);
            p.setColor(accentColor); p.setAlpha(Math.round(255f * a));
            arcBounds.set(-r, off - r, r, off + r); canvas.drawArc(arcBounds, -135f, 90f, false, p);
        }

        // The alpha and style are reset so the shared paint starts the next frame from a known
        // state.
        p.setAlpha(255); p.setStyle(Paint.Style.FILL);
        canvas.restore();
    }

    @Override public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        float density = getResources().getDisplayMetrics().density;
        radius = Math.min(w, h) * 0.40f; strokeWidth = density * 3.4f;
        // The sweep starts transparent at angle 0, reaches full colour at 0.55 of the circle and
        // reaches accentColor at 0.75, which is the arc's 270-degree end, so the arc fades in from
        // its tail.
        sweepShader = new android.graphics.SweepGradient(0f, 0f, new int[]{color & 0x00FFFFFF, color, accentColor}, new float[]{0f, 0.55f, 0.75f});
    }
}
