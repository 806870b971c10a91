/*
 * Draws a glowing rounded-rectangle outline inset from the view's edges, with two bright trails
 * that chase each other around it half a lap apart. rebuild works from the current size: it builds
 * the outline path, samples positions and outward normals along it, sizes the trails, and
 * prerenders a half-resolution blurred glow layer and two round glow sprites. It runs on every
 * size change, and on attach if nothing has been built yet. onDraw stretches the glow layer over
 * the view, strokes the outline, then stamps each trail from the sampled points at the fraction of
 * a lap set by setProgress.
 */
package android.top.Ps2Games.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.top.Ps2Games.R;
import android.util.AttributeSet;
import android.view.View;

import app.core.ColorUtils;
import app.core.Interpolation;
import app.core.ThemeUtils;

public class NeonGlowView extends View {
    public final float density;
    /**
     * Display-density sizes: the outline sits baseRadius - strokeExtra (15.5dp) in from each edge,
     * and its corners use outerRadius + strokeExtra (30.5dp).
     */
    public final float baseRadius;
    public final float outerRadius;
    public final float strokeExtra;
    public final boolean darkTheme;

    public final int primaryColor;
    /**
     * Not final because the constructor may swap it for the secondary theme color.
     */
    public int secondaryColor;

    /**
     * Bitmap filtering smooths the glow layer, which is drawn at twice its pixel size.
     */
    public final Paint layerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Its alpha is reset for every trail sprite.
     */
    public final Paint trailPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path outlinePath = new Path();
    public final PathMeasure pathMeasure = new PathMeasure();
    public final float[] tmpPos = new float[2];
    public final float[] tmpTan = new float[2];
    public final RectF dstRect = new RectF();
    public final RectF pathBounds = new RectF();

    public Bitmap glowLayer;
    public Bitmap primaryGlow;
    public Bitmap secondaryGlow;

    /**
     * Parallel arrays of outline positions and unit normals, one entry per sample; they stay empty
     * until rebuild runs, and sampleCount 0 makes drawTrail return early.
     */
    public float[] sampleX = new float[0];
    public float[] sampleY = new float[0];
    public float[] normalX = new float[0];
    public float[] normalY = new float[0];
    public int sampleCount;
    public int trailCount;
    public float pathLength = 1f;
    /**
     * Always in [0, 1): the primary trail head as a fraction of the way round the outline.
     */
    public float progress;

    public NeonGlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        baseRadius = 18f * density;
        outerRadius = 28f * density;
        strokeExtra = 2.5f * density;

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        Context themeContext = getContext();
        int fallbackPrimary = 0xFF1E88E5;
        int fallbackSecondary = 0xFF26A69A;
        primaryColor = ThemeUtils.resolveColor(themeContext, R.attr.colorPrimary,
                fallbackPrimary);
        int themeSecondary = ThemeUtils.resolveColor(themeContext, R.attr.colorSecondary,
                fallbackSecondary);
        secondaryColor = ThemeUtils.resolveColor(themeContext,
                R.attr.colorTertiary,
                themeSecondary);
        int surface = ThemeUtils.resolveColor(themeContext, R.attr.colorSurface,
                0xFF101418);
        // Dark when the surface luminance is below 0.4; this picks glow alpha and sprite core
        // strength.
        darkTheme = ColorUtils.luminance(surface) < 0.4;
        // Use the secondary color when the tertiary is too close in luminance to the primary.
        if (Math.abs(ColorUtils.luminance(primaryColor)
                - ColorUtils.luminance(secondaryColor)) < 0.02f) {
            secondaryColor = themeSecondary;
        }
    }

    public void setProgress(float progress) {
        // Keeps only the fractional part, so 2.3 becomes 0.3 and -0.25 becomes 0.75 (floor is -1).
        this.progress = progress - (float) Math.floor(progress);
        invalidate();
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // rebuild returns early at zero size, so if the view is not laid out yet the build happens
        // in onSizeChanged instead.
        if (glowLayer == null) {
            rebuild();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rebuild();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (glowLayer == null) return;

        float w = getWidth();
        float h = getHeight();
        dstRect.set(0f, 0f, w, h);
        // A null source rect draws the whole half-size bitmap stretched to the full view.
        canvas.drawBitmap(glowLayer, null, dstRect, layerPaint);
        canvas.drawPath(outlinePath, strokePaint);

        drawTrail(canvas, primaryGlow, progress);
        // Starting 0.5 ahead can push the head past 1; drawTrail wraps every position with floor.
        drawTrail(canvas, secondaryGlow, progress + 0.5f);
    }

    /**
     * Stamps trailCount sprites behind head over 0.26 of a lap, from the oldest to the head, so
     * brighter sprites land on top.
     */
    public final void drawTrail(Canvas canvas, Bitmap glow, float head) {
        // rebuild makes at least 64 samples, so this mostly skips drawing before the first
        // rebuild.
        if (glow == null || sampleCount < 8) return;
        float span = 0.26f;
        float spacing = span / trailCount;

        for (int i = trailCount - 1; i >= 0; i--) {
            float strength = 1f - (float) i / trailCount;
            // Alpha falls with the square of strength: the head gets 153; with 12 sprites, i=10
            // gives 153*(2/12)^2 ≈ 4 and is drawn, while i=11 gives 1 and is skipped.
            int alpha = Math.round(153f * strength * strength);
            if (alpha < 3) continue;

            float pos = head - i * spacing;
            // Wraps into [0, 1) and scales to a sample index: pos -0.1 becomes 0.9, which with 64
            // samples is index 57.6, base 57, blend 0.6.
            float index = (pos - (float) Math.floor(pos)) * sampleCount;
            int base = (int) index;
            // Guards float rounding that could make index equal sampleCount.
            if (base >= sampleCount) base = sampleCount - 1;
            int next = base + 1;
            // The outline is closed, so the last sample is followed by sample 0.
            if (next == sampleCount) next = 0;
            float blend = index - base;

            float x = Interpolation.interpolate(sampleX[next], sampleX[base], blend, sampleX[base]);
            float y = Interpolation.interpolate(sampleY[next], sampleY[base], blend, sampleY[base]);
            // Radius runs from 8dp at the head (strength 1) down toward 1.6dp at the tail.
            float radius = (strength * 6.4f + 1.6f) * density;
            float normalDistance = 0.3f * radius;
            // Pushes the sprite out along the base sample's normal by 30% of its radius, 2.4dp at
            // the head.
            x += normalX[base] * normalDistance;
            y += normalY[base] * normalDistance;

            trailPaint.setAlpha(alpha);
            dstRect.set(x - radius, y - radius, x + radius, y + radius);
            canvas.drawBitmap(glow, null, dstRect, trailPaint);
        }
    }

    /**
     * Creates new bitmaps and shaders on every call.
     */
    public final void rebuild() {
        int boundsWidth = getWidth();
        int boundsHeight = getHeight();
        if (boundsWidth <= 0 || boundsHeight <= 0) return;

        float inset = baseRadius - strokeExtra;
        pathBounds.set(inset, inset, boundsWidth - inset, boundsHeight - inset);
        outlinePath.reset();
        // The rect is inset 15.5dp: for a 400x300 px view at density 2 that is 31 px, a 338x238
        // rect with 61 px corners, about 1047 px around.
        outlinePath.addRoundRect(pathBounds, outerRadius + strokeExtra,
                outerRadius + strokeExtra, Path.Direction.CW);

        pathMeasure.setPath(outlinePath, false);
        pathLength = Math.max(1f, pathMeasure.getLength());
        // One sample per about 2dp, at least 64; the example above gives round(1047/4) = 262.
        int outlineSamples = Math.max(64, Math.round(pathLength / (density * 2f)));
        // Arrays are reallocated only when the count changes, so each length always equals
        // sampleCount.
        if (sampleX.length != outlineSamples) {
            sampleX = new float[outlineSamples];
            sampleY = new float[outlineSamples];
            normalX = new float[outlineSamples];
            normalY = new float[outlineSamples];
        }
        sampleCount = outlineSamples;
        float centerX = boundsWidth / 2f;
        float centerY = boundsHeight / 2f;
        for (int i = 0; i < outlineSamples; i++) {
            // Evenly spaced; the last sample falls just short of the start, so wrapping to index 0
            // stays smooth.
            float distance = pathLength * i / outlineSamples;
            pathMeasure.getPosTan(distance, tmpPos, tmpTan);
            sampleX[i] = tmpPos[0];
            sampleY[i] = tmpPos[1];
            // Rotating the unit tangent a quarter turn gives a unit normal; its side is settled by
            // the check below.
            float nx = tmpTan[1];
            float ny = -tmpTan[0];
            // Point each normal away from the view's center.
            if (Interpolation.interpolate(tmpPos[1], centerY, ny, (tmpPos[0] - centerX) * nx) < 0f) {
                nx = -nx;
                ny = -ny;
            }
            normalX[i] = nx;
            normalY[i] = ny;
        }
        // Sprites about 4dp apart over 0.26 of a lap, at least 12; the example gives
        // round(1047*0.26/8) = 34.
        trailCount = Math.max(12, Math.round(pathLength * 0.26f / (4f * density)));

        strokePaint.setShader(new LinearGradient(0, 0, boundsWidth, boundsHeight,
                primaryColor, secondaryColor, Shader.TileMode.CLAMP));
        strokePaint.setStrokeWidth(2.2f * density);
        strokePaint.setAlpha(230);

        // The layer is half size, so every coordinate, width and radius drawn into it is halved to
        // match.
        int layerWidth = Math.max(1, Math.round(boundsWidth * 0.5f));
        int layerHeight = Math.max(1, Math.round(boundsHeight * 0.5f));
        glowLayer = Bitmap.createBitmap(layerWidth, layerHeight, Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(glowLayer);
        Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blurPaint.setStyle(Paint.Style.STROKE);
        // A band 8.1dp wide at full scale, blurred by 10.8dp, with a 2px minimum blur in layer
        // pixels.
        blurPaint.setStrokeWidth(baseRadius * 0.45f * 0.5f);
        blurPaint.setShader(new LinearGradient(0, 0, layerWidth, layerHeight,
                primaryColor, secondaryColor, Shader.TileMode.CLAMP));
        blurPaint.setAlpha(darkTheme ? 190 : 170);
        blurPaint.setMaskFilter(new BlurMaskFilter(Math.max(2f, baseRadius * 0.6f * 0.5f),
                BlurMaskFilter.Blur.NORMAL));
        layerCanvas.drawRoundRect(inset * 0.5f, inset * 0.5f,
                (boundsWidth - inset) * 0.5f, (boundsHeight - inset) * 0.5f,
                (outerRadius + strokeExtra) * 0.5f, (outerRadius + strokeExtra) * 0.5f, blurPaint);
        // Clear the inner area so only the outer glow remains.
        Paint cut = new Paint(Paint.ANTI_ALIAS_FLAG);
        cut.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The cut sits 18dp in with 28dp corners, 2.5dp inside the outline, so a thin band of glow
        // stays just inside the stroke.
        layerCanvas.drawRoundRect(baseRadius * 0.5f, baseRadius * 0.5f,
                (boundsWidth - baseRadius) * 0.5f, (boundsHeight - baseRadius) * 0.5f,
                outerRadius * 0.5f, outerRadius * 0.5f, cut);

        primaryGlow = createGlowBitmap(primaryColor);
        secondaryGlow = createGlowBitmap(secondaryColor);
    }


    /**
     * Returns a 64x64 sprite: a hot core fading through alpha 170 at a quarter radius and 60 at
     * 60% to transparent at the edge; the core comes from ColorUtils.blend with white, using 0.55
     * on dark themes and 0.30 on light ones.
     */
    public final Bitmap createGlowBitmap(int color) {
        int size = 64;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int hot = ColorUtils.blend(color, darkTheme ? 0.55f : 0.30f, Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new RadialGradient(size / 2f, size / 2f, size / 2f,
                new int[]{hot, ColorUtils.withAlpha(color, 170),
                        ColorUtils.withAlpha(color, 60), ColorUtils.withAlpha(color, 0)},
                new float[]{0f, 0.25f, 0.60f, 1f}, Shader.TileMode.CLAMP));
        // Pixels outside the circle stay transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return bitmap;
    }
}
