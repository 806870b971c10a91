/*
 * Draws four controller symbols evenly spaced along a faint horizontal line, each stroked in three
 * layers whose brightness pulses out of step with the others. Drawing uses the current `phase`
 * value. A `Choreographer` frame callback is posted only while the view is unpaused, attached,
 * visible and focused, and removed otherwise. `updateFrameCallback` is re-run from each lifecycle
 * hook and from `setPaused`, and `frameScheduled` keeps the callback from being posted twice. An
 * optional vertical band (`clipTop`..`clipBottom`) confines the symbols; otherwise the full height
 * is used.
 */
package android.top.Ps2Games.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;

import app.core.ColorUtils;
import app.core.ViewFrameCallback;

public class Ps2SymbolsView extends View {

    // 4 لون PS2: triangle أخضر / circle أحمر / cross أزرق / square وردي
    public static final int[] colors = { 0xFF3DDC84, 0xFFFF4D6D, 0xFF4DA3FF, 0xFFFF7AD9 };
    /**
     * Horizontal centres as fractions of the width; the first and last also mark the ends of the
     * connecting line.
     */
    public static final float[] positions = { 0.14f, 0.38f, 0.62f, 0.86f };

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final float density;

    public boolean paused = false;
    public boolean frameScheduled = false;
    public long startTime = 0;
    public float phase = 0f;

    /**
     * A band counts only when `clipTop >= 0` and `clipBottom > clipTop`; the default -1 means the
     * full height.
     */
    public int clipTop = -1;
    public int clipBottom = -1;

    public Ps2SymbolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        setWillNotDraw(false);
        setClickable(false);
        setFocusable(false);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public final ViewFrameCallback frameCallback = new ViewFrameCallback(this, 2);

    /**
     * Keeps exactly one frame callback registered while all four conditions hold. Losing any of
     * them, such as a hidden view or lost window focus, removes it. `startTime` is zeroed each
     * time the callback is posted again.
     */
    public final void updateFrameCallback() {
        boolean enabled = !paused && isAttachedToWindow()
                && getVisibility() == View.VISIBLE
                && hasWindowFocus();
        if (enabled && !frameScheduled) {
            frameScheduled = true;
            startTime = 0;
            Choreographer.getInstance().postFrameCallback(frameCallback);
        } else if (!enabled && frameScheduled) {
            frameScheduled = false;
            Choreographer.getInstance().removeFrameCallback(frameCallback);
        }
    }

    public void setPaused(boolean value) {
        if (paused == value) return;
        paused = value;
        updateFrameCallback();
    }

    @Override public final void onAttachedToWindow() { super.onAttachedToWindow(); updateFrameCallback(); }

    /**
     * Clears the flag and removes the callback without checking the conditions, so a later attach
     * can post it again.
     */
    @Override public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        frameScheduled = false;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    @Override public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateFrameCallback();
    }

    @Override public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus); updateFrameCallback();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Height is taken only from an exact spec; any other mode measures zero tall, so the
        // height must be set explicitly.
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : 0;
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (width <= 0f || height <= 0f) return;

        // With a band, `centerY` is its middle and `size` scales with the band height. For
        // example, width 1000 and height 200 with no band give `size = min(55, 17) = 17` px.
        boolean hasClip = clipTop >= 0 && clipBottom > clipTop;
        float centerY = (hasClip ? clipTop : 0f) + (hasClip ? (clipBottom - clipTop) : height) * 0.5f;
        float topLimit = hasClip ? clipTop : 0f;
        float bottomLimit = hasClip ? clipBottom : height;
        float size = Math.min(width * 0.055f, (hasClip ? bottomLimit - topLimit : height) * 0.085f);

        Paint p = paint;
        p.setStrokeWidth(1.6f * density);
        p.setColor(ColorUtils.withAlpha(0xFFFFFFFF, 28));
        canvas.drawLine(width * positions[0], centerY, width * positions[3], centerY, p);

        float glowStroke = 9f * density, midStroke = 5f * density, lineStroke = 2.2f * density;

        for (int i = 0; i < 4; i++) {
            // The pulse lies in 0..1. Each symbol's wave lags the previous one by 1.15 rad, so the
            // brightness ripples from left to right as `phase` grows.
            float pulse = (float) Math.sin(phase * 1.7f - i * 1.15f) * 0.5f + 0.5f;
            float x = width * positions[i];
            int c = colors[i];

            // Glow alpha ranges 0..34 and mid alpha 0..80. The core line never drops below 0.55 *
            // 255 ≈ 140, so symbols stay visible at the bottom of the pulse.
            int gA = Math.round(pulse * 34);
            int mA = Math.round(pulse * 80);
            int lA = Math.round((pulse * 0.45f + 0.55f) * 255f);

            int[] alphas = {gA, mA, lA};
            float[] strokes = {glowStroke, midStroke, lineStroke};

            // Layers are drawn from widest and faintest to thinnest and brightest, so the sharp
            // line sits on top of its glow.
            for (int j = 0; j < 3; j++) {
                p.setStrokeWidth(strokes[j]);
                p.setColor(ColorUtils.withAlpha(c, Math.max(0, Math.min(255, alphas[j]))));
                if (i == 0) {
                    path.reset();
                    // The apex sits at `size` above centre and the base at `0.8 * size` below, so
                    // the triangle is slightly off-centre vertically.
                    path.moveTo(x, centerY - size);
                    path.lineTo(x + size, centerY + size * 0.8f);
                    path.lineTo(x - size, centerY + size * 0.8f);
                    path.close();
                    canvas.drawPath(path, p);
                } else if (i == 1) {
                    canvas.drawCircle(x, centerY, size, p);
                } else if (i == 2) {
                    canvas.drawLine(x - size, centerY - size, x + size, centerY + size, p);
                    canvas.drawLine(x + size, centerY - size, x - size, centerY + size, p);
                } else {
                    canvas.drawRect(x - size, centerY - size, x + size, centerY + size, p);
                }
            }
        }
    }
}
