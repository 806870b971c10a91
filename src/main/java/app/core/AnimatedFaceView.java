/*
 * Draws a round cartoon face in one of two variants, with all motion computed from elapsedMs on
 * each onDraw call. Intro progress e runs from 0 to 1 over the first 1500 ms. It drives the
 * entrance scale, the feature fades and the intro hops or shake. The running time t in seconds
 * drives the looping bob, blink, tears and sparkles. The radius s stays 0 until onSizeChanged sets
 * it and builds both gradients, and onDraw draws nothing before then. One Paint, Path and RectF
 * are shared by every step, so each step sets its own style, colour, shader and alpha.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

/**
 * Animated round face. With {@code alternate} set it laughs, with closed eyes, blush, an open
 * mouth and sparkles around it; otherwise it looks sad and sheds tears.
 */
public final class AnimatedFaceView extends View {
    /**
     * True selects the laughing face and warm gradients, false the sad face and blue gradients;
     * fixed at construction.
     */
    public final boolean alternate;
    public final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    /**
     * Unit-sized star built once in the constructor; drawSparkle scales it per frame.
     */
    public final Path star = new Path();
    public final RectF rect = new RectF();
    public RadialGradient bodyGrad;
    public RadialGradient specGrad;
    public float s;
    public ValueAnimator animator;
    /**
     * Milliseconds since the animation start; onDraw and drawSparkle derive every moving value
     * from it.
     */
    public long elapsedMs = 0;

    public static float clamp(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }
    /**
     * The input is clamped to 0..1 first, so offsetT2 spans -1..0, and scaled times such as e /
     * 0.3 past 1 act as 1 once that phase ends.
     */
    public static float easeOutBack(float offsetT) {
        float offsetT2 = clamp(offsetT) - 1f;
        return Interpolation.multiplyAdd(offsetT2, 1.70158f, offsetT2, 2.70158f * offsetT2 * offsetT2 * offsetT2 + 1f);
    }
    /**
     * Returns 0 at or before a and 1 at or after b, with 3x²-2x³ between, where x is t's fraction
     * from a to b; a=0.6, b=1, t=0.8 gives x=0.5 and 0.5.
     */
    public static float smoothStep(float a, float b, float t) {
        float clamped = clamp((t - a) / (b - a));
        return (3f - clamped * 2f) * (clamped * clamped);
    }

    public AnimatedFaceView(Context context, boolean alternate) {
        super(context);
        this.alternate = alternate;
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        // Four tips at unit distance on the axes, joined by curves pulled toward the centre by
        // control points at ±0.12.
        star.moveTo(0f, -1f);
        star.quadTo(0.12f, -0.12f, 1f, 0f);
        star.quadTo(0.12f, 0.12f, 0f, 1f);
        star.quadTo(-0.12f, 0.12f, -1f, 0f);
        star.quadTo(-0.12f, -0.12f, 0f, -1f);
        star.close();
    }

    public final void drawDrop(Canvas c, float x, float top, float t) {
        if (t <= 0f) {
            return;
        }
        float y = Interpolation.multiplyAdd(t, s, 0.62f, top);
        // The drop shrinks to three quarters of s*0.085 by t=1, fades in over t 0..0.12 and out
        // over 0.6..1, so at t=1 it is invisible.
        float size = s * 0.085f * (0.75f + 0.25f * (1f - t));
        float grow = smoothStep(0f, 0.12f, t);
        float fade = (1f - smoothStep(0.6f, 1f, t)) * grow;
        final float stretch = 1.7f;
        final float squash = 1.15f;
        path.reset();
        path.moveTo(x, y - size * stretch);
        path.quadTo(x + size * squash, y, x, y + size);
        path.quadTo(x - size * squash, y, x, y - size * stretch);
        p.setStyle(Paint.Style.FILL);
        p.setColor(0xFFE3F4FF);
        p.setAlpha((int) (235 * fade));
        c.drawPath(path, p);
        p.setAlpha(255);
    }

    public final void drawSparkle(Canvas c, float cx, float cy, float size, float phase, float periodMs) {
        // Nothing shows for 450 ms plus phase; afterwards the star repeats every periodMs, visible
        // only in the first 55% of each period. With periodMs 1100, phase 0 and elapsedMs 1000, t
        // becomes 0.91 and scale is about 0.28 of size.
        float t = (elapsedMs - 450f - phase) / periodMs;
        if (t < 0f) {
            return;
        }
        t = (t % 1f) / 0.55f;
        if (t >= 1f) {
            return;
        }
        final float fullTurn = 90f;
        float scale = (float) Math.sin(t * Math.PI) * size;
        c.save();
        c.translate(cx, cy);
        c.rotate(t * fullTurn);
        c.scale(scale, scale);
        p.setShader(null);
        p.setStyle(Paint.Style.FILL);
        p.setColor(0xFFFFF3B0);
        c.drawPath(star, p);
        c.restore();
    }

    @Override
    public final void onDraw(Canvas c) {
        if (s <= 0f) {
            return;
        }
        // Density turns the dp offsets and stroke widths below into pixels.
        float d = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        float t = elapsedMs / 1000f;
        float e = clamp(elapsedMs / 1500f);

        // The entrance scale completes at e = 0.3, which is 450 ms.
        float enter = easeOutBack(e / 0.3f);

        // Idle sway fades in from 1125 to 1500 ms, after the intro motion.
        float hold = smoothStep(0.75f, 1f, e);

        float dx, dy, tilt;
        if (alternate) {
            double phase = e * Math.PI;
            // |sin(2πe)| has two humps as e goes 0..1, giving two hops of up to 3 dp; settle
            // shrinks them and the wobble to zero at 1500 ms.
            float hop = -Math.abs((float) Math.sin(phase * 2.0)) * 3f * d;
            float settle = 1f - e;
            double wave = t * Math.PI * 2.0;
            // Idle bob at 0.8 Hz, one cycle every 1.25 s.
            dy = (float) Math.sin(0.8 * wave) * 1.3f * d * hold + hop * settle;
            float wobble = (float) Math.sin(phase * 4.0) * 7f * settle;
            tilt = Interpolation.multiplyAdd((float) Math.sin(wave * 0.5), 2.5f, hold, wobble);
            dx = 0f;
        } else {
            // Intro shake of three side-to-side cycles over 1500 ms, its 2.2 dp amplitude
            // shrinking linearly to 0.
            dx = (float) Math.sin(e * Math.PI * 6.0) * 2.2f * d * (1f - e);
            double wave = t * Math.PI * 2.0;
            // Slower bob, one cycle every 4 s.
            dy = (float) Math.sin(0.5 * wave) * 0.9f * d * hold;
            tilt = Interpolation.multiplyAdd((float) Math.sin(wave * 0.4), 1.6f, hold, -3f);
        }

        c.save();
        c.translate(cx + dx, cy + dy);
        c.rotate(tilt);
        c.scale(enter, enter);

        p.setShader(null);
        p.setStyle(Paint.Style.FILL);
        p.setColor(0x44000000);
        c.drawCircle(0f, 0.12f * s, s * 1.02f, p);

        p.setStyle(Paint.Style.FILL);
        p.setShader(specGrad);
        // With a shader set, only the paint's alpha counts; opaque black clears the 0x44 alpha
        // left by the shadow.
        p.setColor(0xFF000000);
        c.drawCircle(0f, 0f, s, p);
        p.setShader(null);

        p.setStyle(Paint.Style.FILL);
        // Transparent to 72% of the radius, so only the rim darkens.
        p.setShader(bodyGrad);
        p.setColor(0xFF000000);
        c.drawCircle(0f, 0f, s, p);
        p.setShader(null);

        p.setStyle(Paint.Style.FILL);
        p.setColor(0x55FFFFFF);
        rect.set(-s * 0.64f, -s * 0.84f,
                -s * 0.08f, -s * 0.42f);
        c.drawOval(rect, p);
        p.setColor(0x40FFFFFF);
        c.drawCircle(-s * 0.76f, -s * 0.26f, s * 0.055f, p);

        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1.1f * d);
        p.setColor(alternate ? 0x66B36B00 : 0x664A66B8);
        c.drawCircle(0f, 0f, s, p);

        if (alternate) {
            float eyeX = s * 0.36f;
            float eyeR = s * 0.115f;
            float eyeH = s * 0.165f;
            float eyeY = -s * 0.08f;
            // The open ovals fade out while the closed arcs fade in as openV rises between e 0.22
            // and 0.5, which is 330 to 750 ms.
            float openV = smoothStep(0.22f, 0.5f, e);
            if (openV < 1f) {
                p.setStyle(Paint.Style.FILL);
                p.setColor(0xFF5A3300);
                p.setAlpha((int) (255 * (1f - openV)));
                rect.set(-eyeX - eyeR, eyeY - eyeH, -eyeX + eyeR, eyeY + eyeH);
                c.drawOval(rect, p);
                rect.set(eyeX - eyeR, eyeY - eyeH, eyeX + eyeR, eyeY + eyeH);
                c.drawOval(rect, p);
                p.setColor(0xFFFFFFFF);
                p.setAlpha((int) (210 * (1f - openV)));
                c.drawCircle(-eyeX - eyeR * 0.25f, eyeY - eyeH * 0.35f, eyeR * 0.36f, p);
                c.drawCircle(eyeX - eyeR * 0.25f, eyeY - eyeH * 0.35f, eyeR * 0.36f, p);
            }
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2.6f * d);
            p.setColor(0xFF5A3300);
            p.setAlpha((int) (255 * openV));
            // side -1 draws the left arc, 1 the right; each arc's control point sits above its
            // ends, bending it upward.
            for (int side = -1; side <= 1; side += 2) {
                path.reset();
                float cxEye = side * eyeX;
                path.moveTo(cxEye - 1.5f * eyeR, eyeY + 0.45f * eyeH);
                path.quadTo(cxEye, eyeY - 1.7f * eyeH,
                        cxEye + 1.5f * eyeR, eyeY + 0.45f * eyeH);
                c.drawPath(path, p);
            }
            p.setAlpha(255);

            float blush = smoothStep(0.25f, 0.6f, e);
            float flush = Interpolation.multiplyAdd((float) Math.sin(t * Math.PI * 2.0 * 1.2), 0.1f, hold, 0.9f);
            p.setStyle(Paint.Style.FILL);
            p.setColor(0xFFFF6B6B);
            p.setAlpha((int) (125 * blush * flush));
            rect.set(-s * 0.82f, s * 0.08f, -s * 0.5f, s * 0.3f);
            c.drawOval(rect, p);
            rect.set(s * 0.5f, s * 0.08f, s * 0.82f, s * 0.3f);
            c.drawOval(rect, p);
            p.setAlpha(255);

            // The mouth starts opening at e 0.12 (180 ms) and is fully open at e 0.52 (780 ms);
            // Math.max treats negative values as closed.
            float open = easeOutBack((e - 0.12f) / 0.4f);
            float bellyOpen = Math.max(0f, open);
            float mouthW = s * 0.42f;
            float mouthDrop = mouthW * bellyOpen;
            // Skipped until the opening is over half a pixel deep.
            if (mouthDrop > 0.5f) {
                float mouthY = s * 0.24f;
                float mouthR = s * 0.4f;
                path.reset();
                path.moveTo(-mouthR, mouthY);
                // The top edge sags with open, and the cubic returns 1.35 mouthDrop lower; with
                // s=100 and open 1, mouthDrop is 42 and the lower controls sit 56.7 below mouthY.
                path.quadTo(0f, mouthY + s * 0.1f * Math.min(1f, open),
                        mouthR, mouthY);
                path.cubicTo(mouthR * 0.9f,
                        mouthY + 1.35f * mouthDrop,
                        -mouthR * 0.9f, mouthY + 1.35f * mouthDrop,
                        -mouthR, mouthY);
                path.close();
                p.setStyle(Paint.Style.FILL);
                p.setColor(0xFF5A2200);
                c.drawPath(path, p);

                c.save();
                // The clip keeps the tongue and teeth inside the mouth; restore removes it before
                // the outline.
                c.clipPath(path);
                p.setColor(0xFFFF7A8A);
                rect.set(-s * 0.24f, mouthY + 0.78f * mouthDrop,
                        s * 0.24f, mouthY + 1.5f * mouthDrop);
                c.drawOval(rect, p);
                p.setColor(0xFFFFFFFF);
                rect.set(-mouthR, mouthY - s * 0.06f, mouthR,
                        mouthY + mouthDrop * 0.3f);
                c.drawRoundRect(rect, s * 0.08f, s * 0.08f, p);
                c.restore();
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(1.8f * d);
                p.setColor(0xFF5A2200);
                c.drawPath(path, p);
            }
            p.setStyle(Paint.Style.FILL);
        } else {
            float eyeX = s * 0.36f;
            float eyeY = -s * 0.06f;
            float eyeR = s * 0.13f;
            float eyeH = s * 0.185f;
            // Short blink every 2.4 s, starting after 0.9 s
            float blinkCycle = 1f;
            // At t 0.98, bT is 0.08 and k 0.5, so twinkle peaks at 1 and blinkCycle falls to 0.1,
            // a tenth of the eye height.
            if (t >= 0.9f) {
                float bT = ((t - 0.9f) % 2.4f);
                if (bT < 0.16f) {
                    float k = bT / 0.16f;
                    float twinkle = 1f - Math.abs(2f * k - 1f);
                    blinkCycle = 1f - 0.9f * twinkle;
                }
            }
            float open = eyeH * blinkCycle;

            p.setStyle(Paint.Style.FILL);
            p.setColor(0xFF22305F);
            rect.set(-eyeX - eyeR, eyeY - open, -eyeX + eyeR, eyeY + open);
            c.drawOval(rect, p);
            rect.set(eyeX - eyeR, eyeY - open, eyeX + eyeR, eyeY + open);
            c.drawOval(rect, p);
            p.setColor(0xDDFFFFFF);
            c.drawCircle(-eyeX - eyeR * 0.25f, eyeY - 0.38f * open,
                    eyeR * 0.38f * blinkCycle, p);
            c.drawCircle(eyeX - eyeR * 0.25f, eyeY - 0.38f * open,
                    eyeR * 0.38f * blinkCycle, p);
            p.setColor(0x88FFFFFF);
            float shineSize = eyeR * 0.2f;
            c.drawCircle(-eyeX + eyeR * 0.35f, eyeY + open * 0.4f,
                    shineSize * blinkCycle, p);
            c.drawCircle(eyeX + eyeR * 0.35f, eyeY + open * 0.4f, shineSize * blinkCycle, p);

            float arcOpen = smoothStep(0.18f, 0.45f, e);
            // The inner brow ends rise from 0.45 to 0.9 eyeH above lidY as arcOpen grows, slanting
            // both brows up toward the middle.
            float gap = (arcOpen * 0.5f + 0.5f) * (eyeH * 0.9f);
            float lidY = eyeY - eyeH * 1.1f;
            float lidLeft = lidY - gap;
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2.3f * d);
            p.setColor(0xFF22305F);
            p.setAlpha((int) (255 * arcOpen));
            c.drawLine(-eyeX - 1.7f * eyeR, lidY, -eyeX + 1.6f * eyeR, lidLeft, p);
            c.drawLine(eyeX + 1.7f * eyeR, lidY, eyeX - 1.6f * eyeR, lidLeft, p);
            p.setAlpha(255);

            float mouthOpen = easeOutBack((e - 0.12f) / 0.4f);
            // A tremble of about 6 Hz and 0.35 dp, enabled between e 0.3 and 0.5 and swelled by a
            // 0.6 Hz sine.
            float wrink = (float) Math.sin(38f * t) * 0.35f * d;
            float wiggle = smoothStep(0.3f, 0.5f, e) * wrink
                    * (0.5f + 0.5f * (float) Math.sin(t * Math.PI * 2.0 * 0.6));
            float mouthW = s * 0.3f;
            float smile = s * 0.16f * Math.max(0f, mouthOpen);
            path.reset();
            path.moveTo(-mouthW, s * 0.5f);
            // Negative y is up, so raising the control point by 2·smile bows the line into a
            // frown.
            path.quadTo(0f, s * 0.5f - smile * 2f + wiggle,
                    mouthW, s * 0.5f);
            p.setStrokeWidth(2.5f * d);
            p.setColor(0xFF22305F);
            c.drawPath(path, p);

            // Tears fall from below each eye, the right one 0.3 s after the left
            float eyeBottomY = eyeY + eyeH * 1.05f;
            // Each tear cycle lasts 1.7 s, from 0.55 s on; td runs 0 to 1 over the first 80% and
            // then holds at 1, where the drop is invisible. At t 1.23, dropTime is 0.4 and td is
            // 0.5.
            float dropTime = (t - 0.55f) / 1.7f;
            float td = dropTime < 0f ? 0f : clamp((dropTime % 1f) / 0.8f);
            drawDrop(c, -eyeX - shineSize, eyeBottomY, td);
            float dropTime2 = (t - 0.85f) / 1.7f;
            float td2 = dropTime2 < 0f ? 0f : clamp((dropTime2 % 1f) / 0.8f);
            drawDrop(c, eyeX + shineSize, eyeBottomY, td2);
            p.setStyle(Paint.Style.FILL);
        }

        c.restore();

        // Drawn after restore in view coordinates, so the sparkles ignore the face's tilt and
        // scale.
        if (alternate) {
            drawSparkle(c, cx + s * 1.06f, cy - s * 0.92f,
                    s * 0.22f, 0f, 1100f);
            drawSparkle(c, cx - s * 1.1f, cy - s * 0.55f,
                    s * 0.15f, 180f, 1300f);
            drawSparkle(c, cx + s * 1.12f, cy + s * 0.55f,
                    s * 0.12f, 360f, 1500f);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The radius is 36% of the shorter side, so the face spans 72% of it.
        s = Math.min(w, h) * 0.36f;
        if (alternate) {
            // Built around the origin because onDraw draws the face there; rebuilt whenever s
            // changes, with the light centre up-left.
            specGrad = new RadialGradient(-0.32f * s, -0.45f * s, s * 1.65f,
                    new int[]{0xFFFFF6C2, 0xFFFFD54F, 0xFFFFB300, 0xFFF08C00},
                    new float[]{0f, 0.45f, 0.8f, 1f}, Shader.TileMode.CLAMP);
            bodyGrad = new RadialGradient(0f, 0f, s,
                    new int[]{0x00B35A00, 0x00B35A00, 0x55B35A00},
                    new float[]{0f, 0.72f, 1f}, Shader.TileMode.CLAMP);
        } else {
            specGrad = new RadialGradient(-0.32f * s, -0.45f * s, s * 1.65f,
                    new int[]{0xFFE3EBFF, 0xFF9FB4F0, 0xFF6A86D8, 0xFF4A66B8},
                    new float[]{0f, 0.45f, 0.8f, 1f}, Shader.TileMode.CLAMP);
            bodyGrad = new RadialGradient(0f, 0f, s,
                    new int[]{0x002F46A0, 0x002F46A0, 0x552F46A0},
                    new float[]{0f, 0.72f, 1f}, Shader.TileMode.CLAMP);
        }
    }

}
