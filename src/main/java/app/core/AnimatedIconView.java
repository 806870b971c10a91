/*
 * Draws an animated round badge icon: two fading rings pulse outward, then a shaded disc pops in
 * with one of several glyphs picked by mode. Every phase is derived from timeMillis, so anything
 * that updates that field and redraws the view drives the animation. onSizeChanged must run before
 * drawing, because it sets baseRadius and the gradient, and onDraw returns early while baseRadius
 * is zero. One Paint, one RectF and two Paths are shared by every drawing step, so each step sets
 * the style, colour and stroke it needs before drawing.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

public final class AnimatedIconView extends View {
    /**
     * Picks the glyph branch in onDraw: 1, 5, 6, 7, 8 and 9 each have their own branch, and any
     * other value takes the last one, where 3 adds a rocking padlock badge and every other value
     * adds a sparkle.
     */
    public final int mode;
    public final int baseColor;
    public final int highlightColor;
    public final int darkColor;
    /**
     * Mutated by every drawing step (style, colour, shader, stroke width and cap), so no step may
     * assume the state another step left behind.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path bodyPath = new Path();
    /**
     * Built once as a four-pointed star with tips at distance 1 from its centre, and scaled on the
     * canvas at draw time instead of being rebuilt each frame.
     */
    public final Path diamondPath = new Path();
    /**
     * Scratch bounds reused by nearly every draw call; each use sets it first.
     */
    public final RectF rect = new RectF();
    /**
     * Depends on the view size, so it is null until onSizeChanged runs.
     */
    public RadialGradient gradient;
    public float baseRadius;
    /**
     * Elapsed animation time in milliseconds; every pulse, shake and fade below is computed from
     * it.
     */
    public float timeMillis;
    public ValueAnimator animator;
    public long startTimeMillis;

    public AnimatedIconView(Context context, int mode, int baseColor) {
        super(context);
        this.mode = mode;
        this.baseColor = baseColor;
        // OR-ing in 0xFF000000 forces the blended colours fully opaque, whatever alpha the blend
        // returns.
        highlightColor = ColorUtils.blend(baseColor, 0.55f, 0xFFFFFFFF) | 0xFF000000;
        darkColor = ColorUtils.blend(baseColor, 0.35f, 0xFF000000) | 0xFF000000;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        diamondPath.moveTo(0, -1);
        // Control points at 0.12 pull each edge toward the centre, so the sides curve inward
        // instead of running straight between the tips.
        diamondPath.quadTo(0.12f, -0.12f, 1, 0);
        diamondPath.quadTo(0.12f, 0.12f, 0, 1);
        diamondPath.quadTo(-0.12f, 0.12f, -1, 0);
        diamondPath.quadTo(-0.12f, -0.12f, 0, -1);
        diamondPath.close();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancelling stops the animator ticking after the view leaves the window, and clearing the
        // field lets a later null check see that it is gone.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Half of the shorter side, so the rings fit inside the view; for example, 200 by 120
        // gives 60.
        baseRadius = Math.min(w, h) / 2.0f;
        // Same radius as the disc drawn in onDraw, so the gradient is sized to that disc.
        float r = baseRadius * 0.62f;
        // Coordinates are relative to the view centre, because onDraw translates there before
        // using the shader. With baseRadius 60, r is 37.2, the centre sits up and left at (-11.16,
        // -14.88), and the radius is 66.96. The colour runs from highlight through base at 55% to
        // dark at the edge, and CLAMP keeps darkColor beyond that.
        gradient = new RadialGradient(
                0.30f * -r,
                0.40f * -r,
                r * 1.8f,
                new int[] {highlightColor, baseColor, darkColor},
                new float[] {0.0f, 0.55f, 1.0f},
                Shader.TileMode.CLAMP
        );
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Before the first size change there is no radius and no gradient to draw with.
        if (baseRadius <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float t = timeMillis / 1000.0f;
        // Rises from 0 to 1 over the first 600 ms; easeOutBack turns it into a scale that
        // overshoots 1 before settling.
        float appear = clamp(timeMillis / 600.0f);
        float popupScale = easeOutBack(appear);
        float radius = baseRadius * 0.62f;
        canvas.save();
        // All coordinates from here on are relative to the view centre.
        canvas.translate(getWidth() / 2.0f, getHeight() / 2.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.6f * density);
        for (int i = 0; i < 2; i++) {
            // The two rings are half a period (1100 of 2200 ms) apart. Each one grows from 0.66 to
            // 1.0 of baseRadius while its alpha falls as 85 times fade squared; at pulse 0.5 that
            // is int(21.25) = 21.
            float pulse = ((timeMillis + i * 1100.0f) % 2200.0f) / 2200.0f;
            float pulseScale = 0.66f + pulse * 0.34f;
            float fade = 1.0f - pulse;
            // The computed alpha replaces baseColor's own alpha byte.
            paint.setColor(((int) (85.0f * fade * fade) << 24) | (baseColor & 0x00FFFFFF));
            canvas.drawCircle(0, 0, pulseScale * baseRadius, paint);
        }
        canvas.save();
        // The pop-in scale covers the disc and glyph but not the rings drawn above.
        canvas.scale(popupScale, popupScale);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(gradient);
        // Android modulates a shader by the paint's alpha, so an opaque colour keeps the gradient
        // fully opaque.
        paint.setColor(0xFF000000);
        canvas.drawCircle(0, 0, radius, paint);
        // The shader must be cleared, or the outline and highlight below would be painted with the
        // gradient instead of their flat colours.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.2f * density);
        paint.setColor(0x55FFFFFF);
        canvas.drawCircle(0, 0, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x40FFFFFF);
        // A translucent oval in the upper-left part of the disc.
        rect.set(radius * -0.62f, radius * -0.86f, radius * -0.05f, radius * -0.44f);
        canvas.drawOval(rect, paint);

        if (mode == 1) {
            float cycle = (timeMillis % 2600.0f) / 2600.0f;
            // Over a 2600 ms cycle, the swing lasts only the first 38% (988 ms): 2.5 sine periods,
            // peaking at 16 degrees and decaying linearly to zero. At cycle 0.038 this gives
            // sin(π/2) × 16 × 0.9 = 14.4 degrees.
            float shake = cycle < 0.38f ? 16.0f * (float) Math.sin(cycle / 0.38f * Math.PI * 5.0) * (1.0f - cycle / 0.38f) : 0.0f;
            canvas.save();
            canvas.translate(0, -0.06f * radius);
            // The pivot is the small circle at (0, -0.42r), so the body swings from its top.
            canvas.rotate(shake, 0, -0.42f * radius);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            bodyPath.reset();
            bodyPath.moveTo(-0.55f * radius, 0.32f * radius);
            bodyPath.cubicTo(-0.40f * radius, 0.18f * radius, -0.42f * radius, -0.05f * radius, -0.34f * radius, -0.22f * radius);
            bodyPath.cubicTo(-0.26f * radius, -0.42f * radius, 0.26f * radius, -0.42f * radius, 0.34f * radius, -0.22f * radius);
            bodyPath.cubicTo(0.42f * radius, -0.05f * radius, 0.40f * radius, 0.18f * radius, 0.55f * radius, 0.32f * radius);
            bodyPath.close();
            canvas.drawPath(bodyPath, paint);
            rect.set(-0.60f * radius, 0.26f * radius, 0.60f * radius, 0.38f * radius);
            canvas.drawRoundRect(rect, 0.06f * radius, 0.06f * radius, paint);
            canvas.drawCircle(0, -0.42f * radius, 0.07f * radius, paint);
            // The bottom circle moves sideways by -sin(shake) × 0.12r, opposite to the swing.
            canvas.drawCircle((float) (-Math.sin(Math.toRadians(shake)) * 0.12f * radius), 0.52f * radius, 0.11f * radius, paint);
            canvas.restore();

            // Scales the red badge by ±12% at 1.4 cycles per second.
            float blink = 1.0f + 0.12f * (float) Math.sin(t * Math.PI * 2.0 * 1.4);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(0.40f * radius, -0.34f * radius, 0.21f * radius * blink, paint);
            paint.setColor(0xFFFF4D5E);
            canvas.drawCircle(0.40f * radius, -0.34f * radius, 0.15f * radius * blink, paint);
        } else if (mode == 5) {
            // Bobs the panel up and down by 2.5% of the radius at 0.7 cycles per second.
            float floatY = (float) Math.sin(t * Math.PI * 2.0 * 0.7) * 0.025f * radius;
            canvas.save();
            canvas.translate(0, floatY + 0.02f * radius);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            rect.set(-0.58f * radius, -0.30f * radius, 0.58f * radius, 0.34f * radius);
            canvas.drawRoundRect(rect, 0.13f * radius, 0.13f * radius, paint);
            paint.setColor((baseColor & 0x00FFFFFF) | 0x33000000);
            rect.set(-0.44f * radius, 0.06f * radius, 0.44f * radius, 0.20f * radius);
            canvas.drawRoundRect(rect, 0.07f * radius, 0.07f * radius, paint);
            // The bar width swings between 0.85 and 0.95 of 0.88r at 1.1 cycles per second,
            // growing from the bar's left edge.
            float fill = 0.88f * radius * (0.90f + 0.05f * (float) Math.sin(t * Math.PI * 2.0 * 1.1));
            paint.setColor(baseColor);
            rect.set(-0.44f * radius, 0.06f * radius, -0.44f * radius + fill, 0.20f * radius);
            canvas.drawRoundRect(rect, 0.07f * radius, 0.07f * radius, paint);
            paint.setColor((baseColor & 0x00FFFFFF) | 0x66000000);
            rect.set(-0.44f * radius, -0.20f * radius, 0.10f * radius, -0.12f * radius);
            canvas.drawRoundRect(rect, 0.04f * radius, 0.04f * radius, paint);
            canvas.drawCircle(0.40f * radius, -0.16f * radius, 0.045f * radius, paint);
            canvas.restore();

            // Same place and sizes as drawCrossMark, but draws a line above a dot instead of a
            // cross.
            float scanPulse = 1.0f + 0.10f * (float) Math.sin(t * Math.PI * 2.0 * 1.4);
            canvas.save();
            canvas.translate(0.44f * radius, -0.36f * radius);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(0, 0, 0.24f * radius * scanPulse, paint);
            paint.setColor(0xFFFF4D5E);
            canvas.drawCircle(0, 0, 0.18f * radius * scanPulse, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(0.055f * radius);
            canvas.drawLine(0, -0.09f * radius * scanPulse, 0, 0.02f * radius * scanPulse, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(0, 0.09f * radius * scanPulse, 0.032f * radius * scanPulse, paint);
            canvas.restore();
        } else if (mode == 6) {
            // 230 degrees per second, so the arc makes a full turn in about 1.57 s.
            float rotation = (t * 230.0f) % 360.0f;
            drawBrowserProbe(canvas, radius, rotation, t);
        } else if (mode == 7) {
            float rotation = (t * 230.0f) % 360.0f;
            drawLaunchPane(canvas, radius, rotation, t);
        } else if (mode == 8) {
            drawLockedCard(canvas, radius, t, false);
        } else if (mode == 9) {
            drawLockedCard(canvas, radius, t, true);
        } else {
            boolean admin = mode == 3;
            // Bobs the stacked panels by ±3% of the radius at 0.7 cycles per second.
            float panic = (float) Math.sin(t * Math.PI * 2.0 * 0.7) * 0.03f * radius;
            canvas.save();
            canvas.translate(0, panic - 0.02f * radius);
            paint.setStyle(Paint.Style.FILL);
            // A translucent back panel with a tab, then an opaque front panel over its lower part.
            paint.setColor(0x99FFFFFF);
            rect.set(-0.58f * radius, -0.40f * radius, -0.04f * radius, -0.10f * radius);
            canvas.drawRoundRect(rect, 0.09f * radius, 0.09f * radius, paint);
            rect.set(-0.58f * radius, -0.26f * radius, 0.58f * radius, 0.36f * radius);
            canvas.drawRoundRect(rect, 0.11f * radius, 0.11f * radius, paint);
            paint.setColor(0xFFFFFFFF);
            rect.set(-0.58f * radius, -0.10f * radius, 0.58f * radius, 0.40f * radius);
            canvas.drawRoundRect(rect, 0.11f * radius, 0.11f * radius, paint);
            paint.setColor((baseColor & 0x00FFFFFF) | 0x66000000);
            rect.set(-0.30f * radius, 0.12f * radius, 0.18f * radius, 0.19f * radius);
            canvas.drawRoundRect(rect, 0.035f * radius, 0.035f * radius, paint);
            canvas.restore();

            float millis = timeMillis;
            if (admin) {
                float shield = (millis % 2600.0f) / 2600.0f;
                // The cycle is 2600 ms, and the wobble runs only in the first 30% (780 ms): three
                // sine periods of up to 10 degrees, fading to rest.
                float turn = shield < 0.30f ? 10.0f * (float) Math.sin(shield / 0.30f * Math.PI * 6.0) * (1.0f - shield / 0.30f) : 0.0f;
                canvas.save();
                canvas.translate(0.44f * radius, 0.38f * radius);
                canvas.rotate(turn);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF0E1222);
                canvas.drawCircle(0, 0, 0.33f * radius, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1.5f * density);
                paint.setColor(0xFFFFFFFF);
                canvas.drawCircle(0, 0, 0.33f * radius, paint);
                paint.setStrokeWidth(0.065f * radius);
                rect.set(-0.09f * radius, -0.19f * radius, 0.09f * radius, 0.03f * radius);
                // A half arc from 180 degrees over the top, and the two lines carry it down to the
                // body below.
                canvas.drawArc(rect, 180.0f, 180.0f, false, paint);
                canvas.drawLine(-0.09f * radius, -0.08f * radius, -0.09f * radius, 0, paint);
                canvas.drawLine(0.09f * radius, -0.08f * radius, 0.09f * radius, 0, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFFFFFFF);
                rect.set(-0.14f * radius, -0.02f * radius, 0.14f * radius, 0.18f * radius);
                canvas.drawRoundRect(rect, 0.04f * radius, 0.04f * radius, paint);
                paint.setColor(baseColor);
                canvas.drawCircle(0, 0.07f * radius, 0.028f * radius, paint);
                canvas.restore();
            } else {
                float px = 0.50f * radius;
                float py = -0.46f * radius;
                float baseSparkle = 0.20f * radius;
                // The sparkle waits 300 ms, then repeats every 1800 ms.
                float local = (millis - 300.0f) / 1800.0f;
                // This guard is needed because Java's % keeps the sign of a negative operand, so
                // the first 300 ms would yield negative phases.
                if (local >= 0.0f) {
                    // Visible during the first 60% (1080 ms) of each period. At 840 ms, local is
                    // 0.3 and sparkle is 0.5, so it is at full size 0.2r and turned 45 degrees.
                    float sparkle = (local % 1.0f) / 0.6f;
                    if (sparkle < 1.0f) {
                        float s = (float) Math.sin(sparkle * Math.PI) * baseSparkle;
                        canvas.save();
                        canvas.translate(px, py);
                        canvas.rotate(sparkle * 90.0f);
                        // The size comes only from this scale, because diamondPath is unit-sized.
                        canvas.scale(s, s);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(0xFFFFF3B0);
                        canvas.drawPath(diamondPath, paint);
                        canvas.restore();
                    }
                }
            }
        }
        // These two restores undo the popup-scale save and the centring save; every branch above
        // balances its own saves.
        canvas.restore();
        canvas.restore();
        paint.setStyle(Paint.Style.FILL);
        // Leaves the shared paint opaque and filled for the next frame.
        paint.setAlpha(255);
    }

    public final void drawCrossMark(Canvas canvas, float radius, float t) {
        // Pulses ±10% at 1.4 cycles per second. Draws a white ring, then a red disc, then an X
        // whose arms scale with the pulse, all at the upper-right of the disc.
        float pulse = 1.0f + 0.10f * (float) Math.sin(t * Math.PI * 2.0 * 1.4f);
        canvas.save();
        canvas.translate(0.44f * radius, -0.36f * radius);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(0, 0, 0.24f * radius * pulse, paint);
        paint.setColor(0xFFFF3B4A);
        canvas.drawCircle(0, 0, 0.18f * radius * pulse, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.055f * radius);
        float arm = 0.075f * radius * pulse;
        canvas.drawLine(-arm, -arm, arm, arm, paint);
        canvas.drawLine(-arm, arm, arm, -arm, paint);
        canvas.restore();
    }

    private void drawBrowserProbe(Canvas canvas, float radius, float rotation, float t) {
        float centerY = 0.03f * radius;
        float arcRadius = 0.46f * radius;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.10f * radius);
        // Bounds a circle of radius 0.46r whose centre sits slightly below the origin.
        rect.set(-arcRadius, centerY - arcRadius, arcRadius, centerY + arcRadius);
        paint.setColor(0x55FFFFFF);
        // A faint full ring serves as the track; the 95-degree white arc drawn on it at the
        // caller's rotation makes it a spinner.
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawArc(rect, rotation % 360.0f, 95.0f, false, paint);
        // The arrow bobs 3.5% of the radius at 0.9 cycles per second, while the baseline beneath
        // it stays still.
        float pin = (float) Math.sin(t * Math.PI * 2.0 * 0.9) * 0.035f * radius;
        paint.setStrokeWidth(0.095f * radius);
        canvas.drawLine(0, centerY - 0.20f * radius + pin, 0, centerY + 0.11f * radius + pin, paint);
        canvas.drawLine(-0.15f * radius, centerY - 0.04f * radius + pin, 0, centerY + 0.12f * radius + pin, paint);
        canvas.drawLine(0.15f * radius, centerY - 0.04f * radius + pin, 0, centerY + 0.12f * radius + pin, paint);
        canvas.drawLine(-0.17f * radius, centerY + 0.25f * radius, 0.17f * radius, centerY + 0.25f * radius, paint);
        drawCrossMark(canvas, radius, t);
        // Undoes the ROUND cap set above.
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    private void drawLaunchPane(Canvas canvas, float radius, float rotation, float t) {
        float centerY = 0.03f * radius;
        float arcRadius = 0.46f * radius;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.10f * radius);
        rect.set(-arcRadius, centerY - arcRadius, arcRadius, centerY + arcRadius);
        paint.setColor(0x55FFFFFF);
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawArc(rect, rotation % 360.0f, 95.0f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        float leftX = -0.21f * radius;
        float rightX = 0.21f * radius;
        float topY = centerY - 0.25f * radius;
        float bottomY = centerY + 0.25f * radius;
        rect.set(leftX, topY, rightX, bottomY);
        canvas.drawRoundRect(rect, 0.06f * radius, 0.06f * radius, paint);
        paint.setColor(baseColor);
        // The pane height is 0.5r, so travel is 0.38r.
        float travel = bottomY - topY - 0.12f * radius;
        float dotSize = 0.045f * radius;
        for (int i = 0; i < 6; i++) {
            // Six dots start travel/6 apart and move down at 0.1r per second, wrapping around
            // through the modulo. With radius 100 they start 6.33 apart and wrap every 3.8 s;
            // every other dot is shifted left by 0.035r.
            float dotY = topY + 0.10f * radius + ((t * 0.10f * radius + i * travel / 6.0f) % travel);
            float dotX = i % 2 == 0 ? -0.035f * radius : 0;
            rect.set(dotX - 0.01f * radius, dotY, dotX + dotSize, dotY + dotSize);
            canvas.drawRoundRect(rect, 0.012f * radius, 0.012f * radius, paint);
        }
        rect.set(-dotSize, topY - 0.015f * radius, dotSize, topY + 0.09f * radius);
        // The corner radius is cardY, which is 0.02r.
        canvas.drawRoundRect(rect, centerY, centerY, paint);
        drawCrossMark(canvas, radius, t);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    public final void drawLockedCard(Canvas canvas, float radius, float t, boolean locked) {
        float cardY = 0.02f * radius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x33FFFFFF);
        float halfHeight = 0.52f * radius;
        rect.set(-0.30f * radius, cardY - halfHeight, 0.30f * radius, cardY + halfHeight);
        canvas.drawRoundRect(rect, 0.10f * radius, 0.10f * radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.06f * radius);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRoundRect(rect, 0.10f * radius, 0.10f * radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x55FFFFFF);
        for (int i = 0; i < 3; i++) {
            // Three placeholder lines spaced 0.15r apart; the middle one is 0.09r shorter.
            float lineY = cardY - 0.01f * radius + i * 0.15f * radius;
            rect.set(-0.19f * radius, lineY, 0.19f * radius - (i == 1 ? 0.09f * radius : 0), lineY + 0.075f * radius);
            canvas.drawRoundRect(rect, 0.035f * radius, 0.035f * radius, paint);
        }

        // Over a 3.2 s cycle, openPulse falls from 1 to 0 in the first 16%, and shutter = 1 -
        // openPulse² rises from 0 to 1. At play 0.08, shutter is 0.75, alpha is 191 and the
        // overlay sits 0.045r high.
        float play = (t % 3.2f) / 3.2f;
        float openPulse = 1.0f - Math.min(1.0f, play / 0.16f);
        float shutter = 1.0f - openPulse * openPulse;
        int alpha = Math.round(255.0f * shutter);
        // Starts at 12% of the cycle and fills over the next 70%, reaching 1 at 82%.
        float permission = clamp((play - 0.12f) / 0.70f);
        canvas.save();
        // While shutter is below 1, the overlay sits higher and slides down into place as it fades
        // in.
        canvas.translate(0, -(1.0f - shutter) * 0.18f * radius);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(alpha, 255, 255, 255));
        rect.set(-0.24f * radius, cardY - 0.44f * radius, 0.24f * radius, cardY - 0.12f * radius);
        canvas.drawRoundRect(rect, 0.07f * radius, 0.07f * radius, paint);
        paint.setColor((baseColor & 0x00FFFFFF) | (alpha << 24));
        canvas.drawCircle(-0.14f * radius, cardY - 0.28f * radius, 0.07f * radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.026f * radius);
        paint.setColor(Color.argb(alpha, 255, 255, 255));
        // The locked variant draws a small square with a line from its top; the other draws a line
        // with two strokes meeting at its lower end.
        if (locked) {
            rect.set(-0.175f * radius, cardY - 0.315f * radius, -0.105f * radius, cardY - 0.245f * radius);
            canvas.drawRoundRect(rect, 0.012f * radius, 0.012f * radius, paint);
            canvas.drawLine(-0.14f * radius, cardY - 0.315f * radius, -0.14f * radius, cardY - 0.285f * radius, paint);
        } else {
            canvas.drawLine(-0.14f * radius, cardY - 0.325f * radius, -0.14f * radius, cardY - 0.26f * radius, paint);
            canvas.drawLine(-0.17f * radius, cardY - 0.285f * radius, -0.14f * radius, cardY - 0.255f * radius, paint);
            canvas.drawLine(-0.11f * radius, cardY - 0.285f * radius, -0.14f * radius, cardY - 0.255f * radius, paint);
        }
        float prompt = 0.22f * radius;
        paint.setStyle(Paint.Style.FILL);
        // The track alpha is 68 scaled by the overlay alpha using integer division; at alpha 191
        // it is 68 × 191 / 255 = 50.
        paint.setColor((baseColor & 0x00FFFFFF) | ((68 * alpha / 255) << 24));
        rect.set(-0.04f * radius, cardY - 0.30f * radius, 0.18f * radius, cardY - 0.26f * radius);
        canvas.drawRoundRect(rect, cardY, cardY, paint);
        paint.setColor((baseColor & 0x00FFFFFF) | (alpha << 24));
        rect.set(-0.04f * radius, cardY - 0.30f * radius, -0.04f * radius + prompt * permission, cardY - 0.26f * radius);
        // Skips the fill while the permission fraction has left it with almost no width.
        if (rect.width() > 0.001f * radius) {
            canvas.drawRoundRect(rect, cardY, cardY, paint);
        }
        canvas.restore();
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    private static float clamp(float value) {
        // Keeps the value within 0 to 1.
        return value < 0.0f ? 0.0f : value > 1.0f ? 1.0f : value;
    }

    // Ease-out with a slight overshoot, used for the pop-in scale.
    private static float easeOutBack(float value) {
        // With v = x - 1, the result is 1 + 2.70158v³ + 1.70158v². It maps 0 to 0 and 1 to 1, but
        // overshoots in between: x = 0.6 gives about 1.099.
        float overshoot = 1.70158f;
        float overshootPlusOne = overshoot + 1.0f;
        value -= 1.0f;
        return 1.0f + overshootPlusOne * value * value * value + overshoot * value * value;
    }
}
