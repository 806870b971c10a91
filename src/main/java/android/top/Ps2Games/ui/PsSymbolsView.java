/*
 * Animates ten outlined controller symbols that drift upward, sway sideways and spin over a soft
 * radial tint rising from the bottom centre. Particle state is created once and re-randomised by
 * `resetParticle` on each resize and whenever a particle leaves the top. Each `onDraw` advances
 * every particle by real elapsed time, fades it near both edges, draws it twice (glow, then line)
 * and requests the next frame while animation is enabled.
 */
package android.top.Ps2Games.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import app.core.Particle;

public class PsSymbolsView extends View {

    private static final int FLOATING_COUNT = 10;

    // Triangle / Circle / Cross / Square
    public static final int[] colors = { 0xFF3DDC97, 0xFFFF5C6C, 0xFF5AA0FF, 0xFFFF8AD0 };

    /**
     * The array is filled in the constructor, and its particles are re-randomised in place rather
     * than replaced.
     */
    public final Particle[] particles = new Particle[FLOATING_COUNT];
    public final Random random = new Random();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;

    public final Paint vignettePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path trianglePath = new Path();

    public long lastFrameNanos = 0;
    public int width;
    public int height;
    public boolean animating = true;

    public PsSymbolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        for (int i = 0; i < FLOATING_COUNT; i++) {
            particles[i] = new Particle();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;

        // The gradient is centred at the bottom middle and spans 0.9 of the larger side, fading
        // from a faint tint to transparent. It is rebuilt only when the size changes.
        RadialGradient gradient = new RadialGradient(
                w / 2f,
                h,
                Math.max(w, h) * 0.9f,
                0x224A7BFF,
                0x004A7BFF,
                Shader.TileMode.CLAMP
        );
        vignettePaint.setShader(gradient);

        for (int i = 0; i < FLOATING_COUNT; i++)
            resetParticle(particles[i], true);
    }

    /**
     * Size and speed share one random `unit`, so bigger symbols rise faster: 10..26 dp wide at
     * 14..36 dp per second. `alpha` is used as the horizontal position fraction and is drawn from
     * 0..0.2 or 0.8..1.0, which keeps particles near the left or right edge. Spin is -25..25
     * degrees per second, and `maxAlpha` is 0.10..0.24.
     */
    public final void resetParticle(Particle p, boolean randomY) {

        float unit = random.nextFloat();

        p.type = random.nextInt(4);
        p.size = (10f + 16f * unit) * density;
        p.speed = (14f + 22f * unit) * density;
        p.alpha = random.nextBoolean()
                ? random.nextFloat() * 0.20f
                : 0.80f + random.nextFloat() * 0.20f;
        p.swayAmp = (4f + random.nextFloat() * 8f) * density;
        p.swayPhase = random.nextFloat() * 6.28f;
        p.angle = random.nextFloat() * 360f;
        p.spin = (random.nextFloat() - 0.5f) * 50f;
        p.maxAlpha = 0.10f + random.nextFloat() * 0.14f;

        // `randomY` scatters particles over the view on a resize; otherwise they respawn just
        // below the bottom edge.
        p.y = randomY
                ? random.nextFloat() * height
                : height + p.size;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Zeroing the timestamp makes the first frame after attach advance by nothing. `animating`
        // follows the system animator setting.
        lastFrameNanos = 0;
        animating = ValueAnimator.areAnimatorsEnabled();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (width == 0 || height == 0) return;

        canvas.drawRect(0, 0, width, height, vignettePaint);

        long now = System.nanoTime();
        // The step is capped at 0.05 s so a long pause between frames does not jump particles far
        // ahead. It is zero while not animating.
        float deltaSeconds = (lastFrameNanos == 0 || !animating)
                ? 0f
                : Math.min((now - lastFrameNanos) / 1_000_000_000f, 0.05f);
        lastFrameNanos = now;

        for (Particle p : particles) {

            p.y -= p.speed * deltaSeconds;
            p.angle += p.spin * deltaSeconds;
            p.swayPhase += 0.9f * deltaSeconds;

            // A particle is recycled once it is two sizes above the top edge.
            if (p.y < -p.size * 2f)
                resetParticle(p, false);

            float fadeInZone = height * 0.12f;
            float distanceFromBottom = height - p.y;
            // The gate rises from 0 to 1 over the bottom 12% of the height. With height 1000 and y
            // 950, it is 50/120 ≈ 0.42. A freshly spawned particle below the edge gets a negative
            // gate and is skipped until it rises into view.
            float bottomGate = distanceFromBottom < fadeInZone
                    ? distanceFromBottom / fadeInZone
                    : 1f;

            float fadeOutZone = height * 0.25f;
            // The gate fades out over the top 25% and turns negative above the edge, so such
            // particles are skipped as well.
            float topGate = p.y < fadeOutZone
                    ? p.y / fadeOutZone
                    : 1f;

            float currentAlpha = p.maxAlpha * bottomGate * topGate;
            if (currentAlpha <= 0.01f)
                continue;

            float x = p.alpha * width + (float) Math.sin(p.swayPhase) * p.swayAmp;

            canvas.save();
            canvas.translate(x, p.y);
            canvas.rotate(p.angle);

            int color = colors[p.type];
            float stroke = Math.max(density * 1.2f, p.size * 0.07f);

            paint.setColor(color);
            // The glow pass uses 35/255 of the line's opacity at 2.8 times the stroke width. For
            // example, `maxAlpha` 0.2 at full gates gives glow alpha 7 and line alpha 51.
            paint.setAlpha((int) (currentAlpha * 35));
            paint.setStrokeWidth(stroke * 2.8f);
            drawSymbol(canvas, p);

            paint.setAlpha((int) (currentAlpha * 255));
            paint.setStrokeWidth(stroke);
            drawSymbol(canvas, p);

            canvas.restore();
        }

        // With animators disabled, no further frame is requested and the particles stay where they
        // are.
        if (animating) postInvalidateOnAnimation();
    }

    /**
     * Draws at the origin because the caller has already translated and rotated the canvas to the
     * particle. `type` 3 falls to the default branch, a rounded square.
     */
    public final void drawSymbol(Canvas canvas, Particle p) {

        float s = p.size;

        switch (p.type) {

            case 0: {
                // The factors 0.866 and 0.5 place the other two corners at ±120° from the top,
                // giving an equilateral triangle inscribed in radius `r`.
                float r = s * 0.55f;
                trianglePath.reset();
                trianglePath.moveTo(0, -r);
                trianglePath.lineTo(r * 0.866f, r * 0.5f);
                trianglePath.lineTo(-r * 0.866f, r * 0.5f);
                trianglePath.close();
                canvas.drawPath(trianglePath, paint);
                break;
            }

            case 1:
                canvas.drawCircle(0, 0, s * 0.45f, paint);
                break;

            case 2:
                canvas.drawLine(-s * 0.4f, -s * 0.4f, s * 0.4f, s * 0.4f, paint);
                canvas.drawLine(-0.4f * s, 0.4f * s, 0.4f * s, -0.4f * s, paint);
                break;

            default:
                float radius = s * 0.4f;
                canvas.drawRoundRect(-radius, -radius, radius, radius,
                        3f * density, 3f * density, paint);
        }
    }
}
