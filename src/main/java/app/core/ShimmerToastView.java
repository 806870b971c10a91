/*
 * Draws a loading pill by hand: the measured size follows the text plus 20 dp of padding, the card
 * is a fully rounded rectangle tinted from color, and a translucent white band slides across it on
 * each animation frame. start and stop own the single animator. The band is drawn only while an
 * animator exists and onSizeChanged has built its shader, so a stopped or not yet sized view shows
 * just the card and text.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The "connecting" loading pill: the text on a rounded card of color, with a light band that
 * sweeps across while shown.
 */
public final class ShimmerToastView extends View {
    public final String text;
    public final int color;
    public final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public final Matrix shimmerMatrix = new Matrix();
    public ValueAnimator animator;
    public float progress = 0f;

    public ShimmerToastView(Context context, String text, Typeface typeface, int color) {
        super(context);
        this.text = text;
        this.color = color;
        float density = context.getResources().getDisplayMetrics().density;
        // The card colour is color blended by ColorUtils.blend with a near-black at weight 0.55.
        cardPaint.setColor(ColorUtils.blend(color, 0.55f, 0xFF101418));
        textPaint.setColor(0xFFFFFFFF);
        // scaledDensity makes the text size follow the user's font scale.
        textPaint.setTextSize(15f * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
        int pad = Math.round(20f * density);
        setPadding(pad, pad, pad, pad);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) textPaint.measureText(text) + getPaddingLeft() + getPaddingRight();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int height = (int) (metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or tighter parent limit override the size taken from the text.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The band is a third of the view wide, clear at both edges and quarter-opaque white in
        // the middle, and it is rebuilt for each new size.
        shimmerPaint.setShader(new LinearGradient(0, 0, w / 3f, 0,
                new int[]{0x00FFFFFF, 0x40FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, radius, radius, cardPaint);
        if (animator != null && shimmerPaint.getShader() != null) {
            // The band travels from fully left of the card to fully right; with a width of 300 its
            // offset goes from -100 at progress 0 to 300 at progress 1.
            shimmerMatrix.setTranslate(-getWidth() / 3f + progress * (getWidth() * 4f / 3f), 0);
            shimmerPaint.getShader().setLocalMatrix(shimmerMatrix);
            canvas.drawRoundRect(bounds, radius, radius, shimmerPaint);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the text vertically by shifting the middle by the average of ascent and descent.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }

    public final void start() {
        // Stopping first keeps only one animator alive when start is called again.
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1400L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public final void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // The redraw after stopping removes the band at once.
        invalidate();
    }
}
