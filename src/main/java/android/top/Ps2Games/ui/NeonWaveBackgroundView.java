/*
 * Paints an animated backdrop: a vertical sky gradient, a radial glow at the top, a curved wedge
 * in the top-right corner, and two filled sine waves near the bottom with a stroked crest on the
 * front one. The constructor reads theme colors once. onSizeChanged turns them into shaders sized
 * to the view, and onDraw only rebuilds the wave paths from phase. updateAnimation posts
 * frameCallback to the Choreographer when the view becomes attached, visible, focused and
 * animators are enabled, and removes it when any of these stops holding; animating keeps it from
 * being posted twice.
 */
package android.top.Ps2Games.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.top.Ps2Games.R;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;

import com.google.android.material.color.MaterialColors;

import app.core.ColorUtils;
import app.core.ViewFrameCallback;

public class NeonWaveBackgroundView extends View {
    /** Told of every animation frame with the waves' current phase. */
    public interface FrameListener {
        void onWaveFrame(float phase);
    }

    public final Paint skyPaint = new Paint();
    public final Paint horizonPaint = new Paint();
    public final Paint sunPaint = new Paint();
    public final Paint wave1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint wave2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint crestPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path wavePath = new Path();
    public final Path fillPath = new Path();
    public final Path sunPath = new Path();

    public final boolean darkTheme;
    public final int primaryColor;
    public final int tertiaryColor;
    /**
     * Surface mixed with black on dark themes (0.40) and with white on light ones (0.55); the sky
     * gradient is built from it.
     */
    public final int backgroundColor;

    /**
     * Shifts both waves in onDraw, which wraps it by 2π.
     */
    public float phase = 0f;
    public FrameListener frameListener;
    public boolean animating = false;
    public long lastFrameTime = 0L;
    public final ViewFrameCallback frameCallback = new ViewFrameCallback(this, 1);

    public NeonWaveBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        crestPaint.setStyle(Paint.Style.STROKE);
        crestPaint.setStrokeCap(Paint.Cap.ROUND);
        crestPaint.setStrokeWidth(density * 1.6f);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        Context themeContext = getContext();
        int fallbackPrimary = 0xFF1E88E5;
        int fallbackTertiary = 0xFF26A69A;
        primaryColor = MaterialColors.getColor(themeContext, R.attr.colorPrimary, fallbackPrimary);
        int secondary = MaterialColors.getColor(themeContext, R.attr.colorSecondary, fallbackTertiary);
        tertiaryColor = MaterialColors.getColor(themeContext, R.attr.colorTertiary, secondary);
        int surface = MaterialColors.getColor(themeContext, R.attr.colorSurface, 0xFF101418);
        darkTheme = ColorUtils.luminance(surface) < 0.4;
        backgroundColor = darkTheme
                ? ColorUtils.blend(surface, 0.40f, 0xFF000000)
                : ColorUtils.blend(surface, 0.55f, 0xFFFFFFFF);
    }

    public void setFrameListener(FrameListener listener) {
        frameListener = listener;
    }

    public void setTiltEnabled(boolean enabled) {
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the flag as well, so a later attach can post the callback again.
        animating = false;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateAnimation();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAnimation();
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    public final void updateAnimation() {
        // areAnimatorsEnabled is false when the system animator duration scale is zero.
        boolean shouldAnimate = ValueAnimator.areAnimatorsEnabled()
                && isAttachedToWindow()
                && getVisibility() == VISIBLE
                && getWindowVisibility() == VISIBLE
                && hasWindowFocus();
        if (shouldAnimate && !animating) {
            animating = true;
            lastFrameTime = 0L;
            Choreographer.getInstance().postFrameCallback(frameCallback);
        } else if (!shouldAnimate && animating) {
            animating = false;
            Choreographer.getInstance().removeFrameCallback(frameCallback);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getWidth();
        int height = getHeight();
        // Shaders stay unset until a real size arrives; onDraw also skips zero size.
        if (width <= 0 || height <= 0) return;

        // Sky mixes a little primary in at the top and tertiary at the bottom, at weights from
        // 0.04 to 0.12.
        int skyTop = ColorUtils.blend(backgroundColor, darkTheme ? 0.12f : 0.10f, primaryColor);
        int skyBottom = ColorUtils.blend(backgroundColor, darkTheme ? 0.04f : 0.07f, tertiaryColor);
        skyPaint.setShader(new LinearGradient(0, 0, 0, height, skyTop, skyBottom,
                Shader.TileMode.CLAMP));

        // Centred 5% of the height above the top edge with a radius of the full width; it is drawn
        // over the top 60% only.
        horizonPaint.setShader(new RadialGradient(width * 0.5f, -height * 0.05f, width * 1.0f,
                ColorUtils.withAlpha(primaryColor, darkTheme ? 70 : 50),
                ColorUtils.withAlpha(primaryColor, 0), Shader.TileMode.CLAMP));

        sunPath.reset();
        // A wedge from 35% across the top, curving down to the right edge at 16% height, then back
        // up the edge and closed along the top.
        sunPath.moveTo(width * 0.35f, 0f);
        sunPath.cubicTo(width * 0.60f, height * 0.10f, width * 0.85f, height * 0.03f, width, height * 0.16f);
        sunPath.lineTo(width, 0f);
        sunPath.close();
        sunPaint.setAntiAlias(true);
        sunPaint.setShader(new LinearGradient(width * 0.3f, 0f, width, height * 0.15f,
                ColorUtils.withAlpha(primaryColor, 0),
                ColorUtils.withAlpha(tertiaryColor, darkTheme ? 70 : 60),
                Shader.TileMode.CLAMP));

        wave1Paint.setShader(new LinearGradient(0, 0, width, 0,
                ColorUtils.withAlpha(primaryColor, darkTheme ? 110 : 90),
                ColorUtils.withAlpha(tertiaryColor, darkTheme ? 150 : 120),
                Shader.TileMode.CLAMP));
        // The back wave swaps the front wave's colors and uses lower alpha.
        wave2Paint.setShader(new LinearGradient(0, 0, width, 0,
                ColorUtils.withAlpha(tertiaryColor, darkTheme ? 80 : 60),
                ColorUtils.withAlpha(primaryColor, darkTheme ? 110 : 80),
                Shader.TileMode.CLAMP));
        // Crest colors are lightened with white on dark themes only.
        int brightPrimary = darkTheme ? ColorUtils.blend(primaryColor, 0.30f, Color.WHITE) : primaryColor;
        int brightTertiary = darkTheme ? ColorUtils.blend(tertiaryColor, 0.30f, Color.WHITE) : tertiaryColor;
        crestPaint.setShader(new LinearGradient(0, 0, width, 0,
                ColorUtils.withAlpha(brightPrimary, 225),
                ColorUtils.withAlpha(brightTertiary, 235),
                Shader.TileMode.CLAMP));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (width <= 0f || height <= 0f) return;
        canvas.drawRect(0f, 0f, width, height, skyPaint);
        canvas.drawRect(0f, 0f, width, height * 0.6f, horizonPaint);
        canvas.drawPath(sunPath, sunPaint);

        float waveDrift = phase % 6.28318530f;
        // Back wave: 88.5% down, amplitude 3% of height, 1.4 cycles across; its shift changes with
        // the opposite sign and 1.3 times as fast as the front wave's, so the two drift apart.
        buildWave(wavePath, width, height * 0.885f, height * 0.03f, 1.4f,
                1.2f - (phase * 1.3f) % 6.28318530f);
        fillPath.reset();
        fillPath.addPath(wavePath);
        // Closes the curve down to the bottom corners so the area below the wave fills.
        fillPath.lineTo(width, height);
        fillPath.lineTo(0f, height);
        fillPath.close();
        canvas.drawPath(fillPath, wave2Paint);

        // Front wave: 83.5% down, amplitude 4%, one cycle; it is drawn after the back wave, so it
        // covers it.
        buildWave(wavePath, width, height * 0.835f, height * 0.04f, 1.0f, waveDrift);
        fillPath.reset();
        fillPath.addPath(wavePath);
        fillPath.lineTo(width, height);
        fillPath.lineTo(0f, height);
        fillPath.close();
        canvas.drawPath(fillPath, wave1Paint);

        // wavePath still holds the front wave, so the crest traces its top edge.
        canvas.drawPath(wavePath, crestPaint);
    }

    /**
     * Eleven points give ten equal steps across the width; reused on every frame.
     */
    public final float[] waveX = new float[11];
    public final float[] waveY = new float[11];

    /**
     * Samples baseY + amplitude * sin(2π * waves * i/10 + phaseShift) at 11 evenly spaced x values
     * and smooths them into path; with waves 1, point 5 uses sin(π + phaseShift).
     */
    public final void buildWave(Path path, float width, float baseY, float amplitude,
                           float waves, float phaseShift) {
        for (int i = 0; i <= 10; i++) {
            waveX[i] = width * i / 10f;
            waveY[i] = baseY + amplitude
                    * (float) Math.sin(6.28318530f * waves * i / 10f + phaseShift);
        }
        path.reset();
        path.moveTo(waveX[0], waveY[0]);
        for (int i = 1; i < 10; i++) {
            // Each inner point is a control point and each curve ends at the midpoint to the next
            // point, which keeps the joins smooth; the first ends halfway between points 1 and 2.
            path.quadTo(waveX[i], waveY[i],
                    (waveX[i] + waveX[i + 1]) / 2f, (waveY[i] + waveY[i + 1]) / 2f);
        }
        // Reaches the right edge from the midpoint of points 9 and 10.
        path.lineTo(waveX[10], waveY[10]);
    }
}
