/*
 * Paints a placeholder whose highlight gradient, half the view wide, is rebuilt on each size
 * change and shifted by the animator's current value on every draw; until a size is known, only
 * the base colour shows.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * Loading placeholder: a base colour with a lighter band sweeping across, driven by animator
 * (0..1, set and run by the adapter; each frame redraws the view).
 */
public final class ShimmerView extends View {
    public final int baseColor;
    public final int highlightColor;
    public final Paint paint = new Paint();
    public final Matrix matrix = new Matrix();
    public ValueAnimator animator;
    public LinearGradient gradient;

    public ShimmerView(Context context, int baseColor, int highlightColor) {
        super(context);
        this.baseColor = baseColor;
        this.highlightColor = highlightColor;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Math.max keeps the gradient at least one pixel wide even when the width is zero.
        gradient = new LinearGradient(0, 0, Math.max(1, w / 2), 0,
                new int[]{baseColor, highlightColor, baseColor}, null, Shader.TileMode.CLAMP);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawColor(baseColor);
        if (gradient == null) {
            return;
        }
        // Without an animator, the band rests at its start position.
        float progress = animator != null ? (Float) animator.getAnimatedValue() : 0.0F;
        int w = getWidth();
        // The band moves from -w/2 to w as progress runs from 0 to 1; with a width of 200 it goes
        // from -100 to 200, so it fully enters and leaves the view.
        matrix.setTranslate(-w / 2.0F + progress * (w * 1.5F), 0);
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
        canvas.drawRect(0, 0, w, getHeight(), paint);
    }
}
