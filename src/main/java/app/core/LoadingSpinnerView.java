/*
 * Draws an animated status badge centred in the view: two pulsing rings, a gradient-filled circle
 * that scales in, and a glyph chosen by variant, with timing read from elapsed. onSizeChanged sets
 * radius and the gradient, and onDraw draws nothing until radius is positive. The draw helpers
 * share one Paint, the Path objects and tempRect, and each sets the style and colour it needs
 * before drawing. onDraw only reads elapsed, so each frame shows the state for whatever value
 * elapsed holds when the view is drawn.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

public final class LoadingSpinnerView extends View {
    /**
     * In the glyph branch, 2 draws a pill with a dot below it, 3 draws the person figure, and 1
     * draws the person with a check badge. Any other value draws a checkmark that grows with
     * twinkling stars, and only 0 adds the burst of sparkle dots.
     */
    public final int variant;
    public final int baseColor;
    public final int lightColor;
    public final int darkColor;
    public RadialGradient gradient;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path checkPath = new Path();
    public final Path segmentPath = new Path();
    public final Path diamondPath = new Path();
    public final PathMeasure pathMeasure = new PathMeasure();
    public final RectF tempRect = new RectF();

    public float elapsed;
    public float radius;
    public long startTime;
    public ValueAnimator animator;

    public LoadingSpinnerView(Context context, int variant, int baseColor) {
        super(context);
        this.variant = variant;
        this.baseColor = baseColor;
        // OR-ing with 0xFF000000 forces the top byte to full alpha, so both gradient stops are
        // opaque whatever blend returns there.
        lightColor = 0xFF000000 | ColorUtils.blend(baseColor, 0.55f, Color.WHITE);
        darkColor = 0xFF000000 | ColorUtils.blend(baseColor, 0.35f, Color.BLACK);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Four-pointed star in unit coordinates, scaled when drawn
        diamondPath.moveTo(0f, -1f);
        // Control points close to the centre pull each edge inward, giving the curved-in sides
        // between the four tips.
        diamondPath.quadTo(0.12f, -0.12f, 1f, 0f);
        diamondPath.quadTo(0.12f, 0.12f, 0f, 1f);
        diamondPath.quadTo(-0.12f, 0.12f, -1f, 0f);
        diamondPath.quadTo(-0.12f, -0.12f, 0f, -1f);
        diamondPath.close();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Coordinates are relative to the view centre because onDraw translates there first. For
        // example, a 200x160 view gives radius 80 and blob 49.6, so the gradient is centred at
        // (-14.9, -19.8) with radius 89.3.
        radius = Math.min(w, h) / 2f;
        float blobRadius = radius * 0.62f;
        gradient = new RadialGradient(-blobRadius * 0.3f, -blobRadius * 0.4f,
                blobRadius * 1.8f,
                new int[]{lightColor, baseColor, darkColor},
                new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP);
    }


    @Override
    public final void onDetachedFromWindow() {
        // Stops any running animation when the view leaves the window, and drops the reference.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Skips drawing until onSizeChanged has run, because gradient is still null before then.
        if (radius <= 0f) return;
        float density = getResources().getDisplayMetrics().density;
        float blobRadius = radius * 0.62f;
        float iconSize = blobRadius;
        float creationProgress = AppUtils.easeOutBack(elapsed / 520f);

        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);

        // Two expanding, fading pulse rings offset by half a period
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.6f * density);
        for (int i = 0; i < 2; i++) {
            // The second ring is offset by half the 2200 period. For example, at elapsed 550, ring
            // 0 has t 0.25, radius 0.745 of radius and alpha byte 47, while ring 1 has t 0.75.
            float t = ((elapsed + i * 1100f) % 2200f) / 2200f;
            float ringRadius = radius * (0.66f + t * 0.34f);
            float alpha = 1f - t;
            // The alpha falls with the square of (1 - t) from 85, and the RGB comes from
            // baseColor.
            paint.setColor(((int) (85f * alpha * alpha) << 24) | (baseColor & 0x00FFFFFF));
            canvas.drawCircle(0, 0, ringRadius, paint);
        }
        if (variant == 0) {
            // Sparkles show only while elapsed is strictly between 520 and 1470. Both clamped ends
            // are excluded below.
            float sparkleProgress = (elapsed - 520f) / 950f;
            if (sparkleProgress < 0f) sparkleProgress = 0f;
            if (sparkleProgress > 1f) sparkleProgress = 1f;
            if (sparkleProgress > 0f && sparkleProgress < 1f) {
                paint.setStyle(Paint.Style.FILL);
                for (int s = 0; s < 10; s++) {
                    double angle = Math.toRadians(s * 36 + 12);
                    // Dots move out from 1.02 to 1.64 iconSize on an ease-out curve. For example,
                    // progress 0.5 gives 0.62 * 0.75 + 1.02 = 1.485.
                    float reach = iconSize * (0.62f * (1f - (1f - sparkleProgress) * (1f - sparkleProgress)) + 1.02f);
                    paint.setColor(s % 2 == 0 ? lightColor : baseColor);
                    paint.setAlpha((int) (255 * (1f - sparkleProgress)));
                    float dotRadius = (s % 2 == 0 ? 2.6f : 1.8f) * density * (1f - 0.5f * sparkleProgress);
                    canvas.drawCircle((float) Math.cos(angle) * reach, (float) Math.sin(angle) * reach, dotRadius, paint);
                }
                paint.setAlpha(255);
            }
        }

        // This inner save applies creationProgress to the badge and glyphs but not to the rings or
        // sparkles already drawn.
        canvas.save();
        canvas.scale(creationProgress, creationProgress);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(gradient);
        // The shader supplies the colours, and the opaque black keeps the paint alpha at full.
        paint.setColor(Color.BLACK);
        canvas.drawCircle(0, 0, iconSize, paint);
        // Clearing the shader lets later draws use plain colours.
        paint.setShader(null);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.2f * density);
        paint.setColor(0x55FFFFFF);
        canvas.drawCircle(0, 0, iconSize, paint);

        // Glossy highlight in the upper left
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x40FFFFFF);
        tempRect.set(-iconSize * 0.62f, -iconSize * 0.86f, -iconSize * 0.05f, -iconSize * 0.44f);
        canvas.drawOval(tempRect, paint);
        if (variant == 2) {
            // This glyph has its own scale nested inside creationProgress and starts after 250.
            // Its corner radius is half the bar width, so the bar ends are round.
            float headProgress = AppUtils.easeOutBack((elapsed - 250f) / 450f);
            canvas.save();
            canvas.scale(headProgress, headProgress);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            float headRadius = iconSize * 0.085f;
            tempRect.set(-iconSize * 0.085f, -iconSize * 0.42f, headRadius, iconSize * 0.12f);
            canvas.drawRoundRect(tempRect, headRadius, headRadius, paint);
            canvas.drawCircle(0f, iconSize * 0.36f, iconSize * 0.1f, paint);
            canvas.restore();
        } else if (variant == 3) {
            drawPersonIcon(canvas, iconSize);
        } else if (variant == 1) {
            drawPersonIcon(canvas, iconSize);
            // The badge appears only once its eased progress is positive, which needs elapsed
            // above 650. It sits toward the lower right of the circle.
            float checkProgress = AppUtils.easeOutBack((elapsed - 650f) / 450f);
            if (!(checkProgress <= 0f)) {
                canvas.save();
                canvas.translate(iconSize * 0.46f, iconSize * 0.42f);
                canvas.scale(checkProgress, checkProgress);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF0E1222);
                canvas.drawCircle(0f, 0f, iconSize * 0.34f, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1.5f * density);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(0f, 0f, iconSize * 0.34f, paint);
                // Completion 1 draws the full check at once. The badge scale alone makes it grow.
                drawCheckmark(canvas, iconSize * 0.36f, 0xFF3DDC97, iconSize * 0.065f, 1f, false);
                canvas.restore();
            }
        } else {
            // The stroke grows from elapsed 300 to 860, clamped to 0..1.
            float progress = (elapsed - 300f) / 560f;
            if (progress < 0f) progress = 0f;
            if (progress > 1f) progress = 1f;
            drawCheckmark(canvas, iconSize * 0.9f, Color.WHITE, 0.17f * iconSize * 0.9f, progress, true);
            // The stars start at 1500 and 1900 and repeat every 1700 and 2100. Each is visible for
            // the first 55% of its period.
            drawDiamond(canvas, iconSize * 0.78f, -iconSize * 0.8f, iconSize * 0.22f, 1500f, 1700f);
            drawDiamond(canvas, -iconSize * 0.92f, -iconSize * 0.45f, iconSize * 0.15f, 1900f, 2100f);
        }
        canvas.restore();

        canvas.restore();
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
    }

    public final void drawCheckmark(Canvas canvas, float size, int color, float stroke, float completion, boolean shadow) {
        // Near-zero completion skips the draw, which avoids an empty segment.
        if (completion <= 0.01f) return;
        float centerX = 0f;
        float centerY = 0f;
        float armLength = size;
        float startX = centerX - armLength * 0.4f;
        float startY = centerY + armLength * 0.02f;
        float midX = centerX - armLength * 0.1f;
        float midY = centerY + armLength * 0.32f;
        float endX = centerX + armLength * 0.42f;
        float endY = centerY - armLength * 0.28f;
        checkPath.reset();
        checkPath.moveTo(startX, startY);
        checkPath.lineTo(midX, midY);
        checkPath.lineTo(endX, endY);
        // Draw only the completed fraction of the checkmark
        pathMeasure.setPath(checkPath, false);
        segmentPath.reset();
        // Only the first completion fraction of the total length is extracted. For example, 0.5
        // draws the short arm and part of the long one.
        pathMeasure.getSegment(0f, pathMeasure.getLength() * completion, segmentPath, true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The shadow is drawn first, shifted down by 4% of size, so the coloured stroke sits on
        // top of it.
        if (shadow) {
            canvas.save();
            canvas.translate(0f, armLength * 0.04f);
            paint.setColor(0x33000000);
            canvas.drawPath(segmentPath, paint);
            canvas.restore();
        }
        paint.setColor(color);
        canvas.drawPath(segmentPath, paint);
    }

    public final void drawPersonIcon(Canvas canvas, float iconSize) {
        // The figure appears with the same delay and timing as variant 2. The head is at -0.36 and
        // the body pill spans -0.15 to 0.4.
        float personProgress = AppUtils.easeOutBack((elapsed - 250f) / 450f);
        canvas.save();
        canvas.scale(personProgress, personProgress);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(0, -iconSize * 0.36f, iconSize * 0.1f, paint);
        float bodyRadius = iconSize * 0.085f;
        tempRect.set(-iconSize * 0.085f, -iconSize * 0.15f, bodyRadius, iconSize * 0.4f);
        canvas.drawRoundRect(tempRect, bodyRadius, bodyRadius, paint);
        canvas.restore();
    }

    public final void drawDiamond(Canvas canvas, float centerX, float centerY, float diamondSize, float delay, float period) {
        // Returns before the delay has passed. For example, elapsed 1925 with delay 1500 and
        // period 1700 gives phase 0.25, which becomes 0.4545 after dividing by 0.55, so the star
        // is at sin scale 0.99 * size and rotated 40.9 degrees.
        float phase = (elapsed - delay) / period;
        if (phase < 0f) return;
        // Visible during the first 55% of each period
        phase = phase % 1f / 0.55f;
        // The star stays hidden for the remaining 45% of each period.
        if (phase >= 1f) return;
        float scale = (float) Math.sin(phase * Math.PI) * diamondSize;
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(phase * 90f);
        canvas.scale(scale, scale);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFF3B0);
        canvas.drawPath(diamondPath, paint);
        canvas.restore();
    }
}
