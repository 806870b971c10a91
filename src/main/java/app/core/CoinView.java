/*
 * Draws an animated coin reward, with a spinning coin, a count-up amount, rotating rays, twinkling
 * sparkles, a coin burst and confetti rain, or a falling sad face that sheds tears when `sad` is
 * set. All motion comes from one clock: `onDraw` records `startTime` on the first drawn frame,
 * derives `elapsed` and a capped physics step `dt`, fires timed events, then redraws itself every
 * frame through `postInvalidateOnAnimation`. The sizing pass must run before drawing, because
 * `onSizeChanged` builds every gradient and path that `onDraw` uses. Burst coins, confetti and
 * tears share one fixed pool of parallel arrays, filled by `findFreeSlot`, moved by
 * `updatePhysics` and painted per kind by `drawParticles`.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;

import java.util.Random;

/**
 * نمای جایزهٔ سکه: سکهٔ چرخان با شمارشِ مبلغ، پرتوهای چرخان، درخشش‌های دورِ سکه،
 * انفجارِ سکه و بارانِ کاغذرنگی.
 * وقتی سکه‌ای در کار نیست، به جای سکه صورتی غمگین می‌افتد و اشک می‌ریزد.
 */
public final class CoinView extends View {

    // رنگ‌های بارانِ کاغذرنگی
    public static final int[] coinColors = {0xFFFFC22E, 0xFFFF7043, 0xFF42A5F5, 0xFF66BB6A, 0xFFEC407A, 0xFFFFFFFF};

    /**
     * The gold fill of the coin body and of each burst coin; `GOLD_EDGE` is the darker rim drawn
     * under it to suggest thickness.
     */
    private static final int GOLD_RICH = 0xFFFFC22E;
    private static final int GOLD_EDGE = 0xFF9A5B00;
    private static final int CREAM = 0xFFFFE9A0;
    private static final int TEAR_IN = 0xFF64B5F6;

    /**
     * Fixed pool size shared by every particle kind; when all slots are live, new spawns are
     * simply dropped.
     */
    private static final int MAX_PARTICLES = 72;

    /**
     * Kind tags stored in `particleKind`, so `drawParticles` can paint one kind per pass and keep
     * each layer in its own order.
     */
    private static final byte KIND_COIN = 0;
    private static final byte KIND_CONFETTI = 1;
    private static final byte KIND_TEAR = 2;

    /**
     * Pixels per dp, used to scale every hard-coded distance, speed and size in this view.
     */
    public final float density;
    public final Random random = new Random();

    // ===== سامانهٔ ذرات =====
    public final float[] posX = new float[MAX_PARTICLES];
    /**
     * The particle arrays are parallel: index i across posX, posY, velX, velY, angle, spin, size,
     * life, particleColors and particleKind describes one slot. Positions are in view pixels,
     * velocities in pixels per second, angle in radians and life in seconds.
     */
    public final float[] posY = new float[MAX_PARTICLES];
    public final float[] velX = new float[MAX_PARTICLES];
    public final float[] velY = new float[MAX_PARTICLES];
    public final float[] angle = new float[MAX_PARTICLES];
    public final float[] spin = new float[MAX_PARTICLES];
    public final float[] size = new float[MAX_PARTICLES];
    public final float[] life = new float[MAX_PARTICLES]; // ≤0 یعنی آزاد
    public final int[] particleColors = new int[MAX_PARTICLES]; // تنوعِ رنگیِ باران
    public final byte[] particleKind = new byte[MAX_PARTICLES];

    // ===== درخشش‌های دورِ سکه =====
    private static final int SPARKLE_COUNT = 7;
    /**
     * Per-sparkle orbit data set once in the constructor: angle in radians, radius as a multiple
     * of the coin radius, a base size in dp (the `twinkleSpeed` value is used as that size when
     * drawing) and a phase offset for the twinkle sine.
     */
    public final float[] orbitAngle = new float[SPARKLE_COUNT];
    public final float[] orbitRadius = new float[SPARKLE_COUNT];
    public final float[] twinkleSpeed = new float[SPARKLE_COUNT];
    public final float[] twinklePhase = new float[SPARKLE_COUNT];

    // ===== ابزارها =====
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * `textPaint` fills the amount label with a gold gradient, and `strokePaint` draws the same
     * text as a dark outline underneath it.
     */
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path rayPath = new Path();
    public final Path tickPath = new Path();      // برگ‌های دو شاخه روی سکه
    public final Path arcPath = new Path();       // ساقهٔ منحنیِ دو شاخه
    public final Path starPath = new Path();
    public final Paint dollarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path sparklePath = new Path();
    public final Path dropPath = new Path();
    public final RectF bounds = new RectF();

    public final OvershootInterpolator overshoot = new OvershootInterpolator(2.2f);
    public final BounceInterpolator bounce = new BounceInterpolator();

    // هندسهٔ جلوه‌ها
    public float centerX, centerY, radius, glowRadius;
    /**
     * Gradients are recreated on every size change, because they hold absolute view coordinates
     * (the radial ones) or coin-relative coordinates tied to `radius`.
     */
    public RadialGradient glowGradient;   // هاله‌ی پُرزورِ وسط
    public RadialGradient haloGradient;   // پرتوهای چرخانِ پشتِ سکه

    public LinearGradient faceGradient;   // رویهٔ سکه
    public LinearGradient shadowGradient; // رویهٔ صورتِ غمگین
    public LinearGradient shineGradient;  // دیسکِ درونیِ صورتِ غمگین

    public RadialGradient backGradient;   // هالهٔ پشتِ صورتِ غمگین
    public LinearGradient innerGradient;  // دیسکِ درونیِ سکه
    public LinearGradient dollarGradient;

    /**
     * Label text size in pixels, the baseline y of the amount label, and the vertical shift that
     * centres the `$` glyph on the coin centre.
     */
    public float textSize;
    public float textBaseline;
    public float textOffset;
    public float nextRainAt = 250f;  // نوبتِ بعدیِ باران (میلی‌ثانیه)
    public float nextCoinAt = 900f;  // نوبتِ اشکِ بعدی (میلی‌ثانیه)
    /**
     * Picks the side of the next tear; it flips after each scheduled tear, so tears alternate
     * sides.
     */
    public boolean swipeLeft;
    public boolean hapticPlayed;
    public boolean rainDone;
    public boolean burstFired;

    /**
     * Set once the count-up reaches its end; `celebrateTime` then holds the `elapsed` value of
     * that moment, and -1 means no celebration has started.
     */
    public boolean countFinished;
    public float celebrateTime = -1f;
    /**
     * True when the system animator duration scale is zero or below; every timeline then jumps to
     * its end state, and no frame loop is scheduled.
     */
    public final boolean reducedMotion;

    /**
     * Coin amount, clamped to zero or more by `setCoins`.
     */
    public int coins = 0;
    public String label = "";
    public float counterSpan = 1200f; // ms — مدتِ انیمیشنِ شمارش (طولانی‌تر برای مبالغِ بزرگ)
    public boolean showcase;      // بی‌علامتِ + و بی‌باران
    public boolean sad;           // بدونِ سکه: صورتِ غمگین

    /**
     * Last value written into `label`; -1 makes sure the first frame builds the label.
     */
    public int shownCoins = -1;
    /**
     * Uptime in ms of the first drawn frame; 0 means the animation has not started, and `onDraw`
     * then resets all timers and the pool.
     */
    public long startTime = 0L;
    public long lastFrameTime = 0L;

    /**
     * Reads density and the animator scale once; if reading the setting throws, the scale stays 1
     * and motion stays on. It also builds the size-independent unit paths for the star and the
     * sparkle.
     */
    public CoinView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        float scale = 1f;
        try {
            scale = Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        } catch (Throwable ignored) {
        }
        reducedMotion = scale <= 0f;

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        strokePaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setFakeBoldText(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(GOLD_EDGE);

        // ستارهٔ ۵پر (ساختِ گویا، یک‌بار)
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36° apart, starting at the top (-90°), alternating between radius 1 and
            // 0.42, give a unit five-point star that `drawStars` scales to the coin.
            double a = -Math.PI / 2.0 + i * Math.PI / 5.0;
            float r = (i % 2 == 0) ? 1f : 0.42f;
            float px = (float) Math.cos(a) * r;
            float py = (float) Math.sin(a) * r;
            if (i == 0) {
                starPath.moveTo(px, py);
            } else {
                starPath.lineTo(px, py);
            }
        }
        starPath.close();

        dollarPaint.setTextAlign(Paint.Align.CENTER);
        dollarPaint.setTypeface(Typeface.DEFAULT_BOLD);
        dollarPaint.setFakeBoldText(true);

        // درخششِ چهارپر با پهلوهای فرورفته
        sparklePath.moveTo(0f, -1f);
        // Each quadratic curve bends through a control point near the centre, so the four sides
        // cave inward between the unit-length tips.
        sparklePath.quadTo(0.12f, -0.12f, 1f, 0f);
        sparklePath.quadTo(0.12f, 0.12f, 0f, 1f);
        sparklePath.quadTo(-0.12f, 0.12f, -1f, 0f);
        sparklePath.quadTo(-0.12f, -0.12f, 0f, -1f);
        sparklePath.close();
        // Sparkles are spread evenly, 2π/7 apart, with up to 0.6 rad of random jitter; they sit
        // 1.35 to 1.95 coin radii out and have a base size of 5 to 11 dp.
        for (int i = 0; i < SPARKLE_COUNT; i++) {
            orbitAngle[i] = (float) (i * (Math.PI * 2 / SPARKLE_COUNT) + random.nextFloat() * 0.6f);
            orbitRadius[i] = 1.35f + random.nextFloat() * 0.6f;
            twinkleSpeed[i] = 5f + random.nextFloat() * 6f;
            twinklePhase[i] = random.nextFloat() * 6.28f;
        }
        // No description until `setCoins` or `setSad` supplies one.
        setContentDescription(null);
    }

    /**
     * Sets the amount and the count-up length, which grows with the amount: 600 coins give 800 +
     * 300 = 1100 ms, and the extra time stops growing at 2000 coins (1800 ms). Negative input
     * becomes 0, which gives 800 ms.
     */
    public void setCoins(int coins) {
        this.coins = Math.max(0, coins);
        counterSpan = 800f + Math.min(1000f, (float) this.coins / 2f);
        setContentDescription((showcase ? "" : "+") + this.coins);
        // With motion off there is no count-up, so the final label is built at once.
        if (reducedMotion) {
            shownCoins = this.coins;
            label = (showcase ? "" : "+") + this.coins;
        }
    }

    /**
     * In showcase mode the label has no `+` sign, there is no burst or rain, and the count-up
     * shows the full amount from the start.
     */
    public void setShowcase(boolean showcase) {
        this.showcase = showcase;
    }

    /**
     * Switches between the coin and the sad face; the sad view is shorter, so a new layout is
     * requested.
     */
    public void setSad(boolean sad) {
        this.sad = sad;
        if (sad) {
            setContentDescription("\u0633\u06a9\u0647\u200c\u0627\u06cc \u062f\u0631\u06cc\u0627\u0641\u062a \u0646\u0634\u062f");
        }
        requestLayout();
    }

    /** تایپفیسِ اعداد و برچسب. */
    public void setTypeface(Typeface tf) {
        // Null leaves the current typeface untouched.
        if (tf == null) {
            return;
        }
        textPaint.setTypeface(tf);
        strokePaint.setTypeface(tf);
    }

    // ===== سایزبندی و گرادیان‌ها =====
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent unless the parent leaves it unspecified, in which case it is
        // 300 dp; with AT_MOST the full offered size is taken.
        int width = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED ? Math.round(300 * density) : View.MeasureSpec.getSize(widthMeasureSpec);
        // Height ignores the height spec and depends only on `sad`: 190 dp for the face, 244 dp
        // for the coin.
        int height = Math.round((sad ? 190 : 244) * density);
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With a 300 dp wide coin view: centerY = 112 dp, radius = 46 dp, and the label baseline =
        // 112 + 46 + 54 = 212 dp, inside the 244 dp height.
        centerX = w / 2f;
        centerY = (sad ? 96f : 112f) * density;
        radius = (sad ? 46f : 46f) * density;
        final float textSizeSp = 42f;
        // 42 sp converted to pixels, so the label follows the user's font scale.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics());
        textBaseline = centerY + radius + 54f * density;
        textPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);
        strokePaint.setStrokeWidth(3.2f * density);

        // Rays reach half the width or stop 6 dp above the top edge, whichever is smaller: for a
        // width of 300 dp that is min(150, 106) = 106 dp. The glow is min(115, 108) = 108 dp.
        float haloRadius = Math.min(w * 0.5f, centerY - 6f * density);
        glowRadius = Math.min(radius * 2.5f, centerY - 4f * density);
        haloGradient = new RadialGradient(centerX, centerY, haloRadius, new int[]{0x4DFFC22E, 0x00FFC22E}, null, Shader.TileMode.CLAMP);
        glowGradient = new RadialGradient(centerX, centerY, glowRadius, new int[]{0x88FFD54F, 0x00FFD54F}, null, Shader.TileMode.CLAMP);

        // دو گرادیانی که ساخته می‌شوند ولی به کار نمی‌روند
        new LinearGradient(-radius, -radius, radius, radius, 0xFFFFE58A, 0xFFE08A00, Shader.TileMode.CLAMP);
        new LinearGradient(-radius, radius, radius, -radius, 0xFFFFE58A, 0xFFFFC22E, Shader.TileMode.CLAMP);

        // ===== صورتِ غمگین =====
        shadowGradient = new LinearGradient(-radius, -radius, radius, radius, 0xFFE3E7EE, 0xFF8691A1, Shader.TileMode.CLAMP);
        shineGradient = new LinearGradient(-radius, radius, radius, -radius, 0xFFEEF1F6, 0xFFB4BCC9, Shader.TileMode.CLAMP);

        // Backdrop glow of the sad face, kept 3 dp inside the top edge; `onDraw` draws its circle
        // with the same radius formula.
        backGradient = new RadialGradient(centerX, centerY, Math.min(radius * 2.2f, centerY - 3f * density), new int[]{0x66A9B8CF, 0x00A9B8CF}, null, Shader.TileMode.CLAMP);

        // The label gradient runs vertically from 0.8 text sizes above the baseline down to the
        // baseline, so it must be rebuilt whenever the text size or the baseline moves.
        textPaint.setShader(new LinearGradient(0, textBaseline - textSize * 0.8f, 0, textBaseline, 0xFFFFF0A0, 0xFFFFB300, Shader.TileMode.CLAMP));
        faceGradient = new LinearGradient(-radius, -radius, radius, radius, new int[]{0xFFFFF0A8, GOLD_RICH, 0xFFC97A00}, null, Shader.TileMode.CLAMP);
        innerGradient = new LinearGradient(-radius, -radius, radius, radius, new int[]{0xFFFFDC6B, 0xFFF5B823, 0xFFE59A0A}, null, Shader.TileMode.CLAMP);
        dollarGradient = new LinearGradient(0, -radius * 0.56f, 0, radius * 0.56f, 0xFFFFC931, 0xFFF59A0B, Shader.TileMode.CLAMP);
        // The dollar glyph is about one coin radius tall.
        dollarPaint.setTextSize(radius * 0.98f);

        Paint.FontMetrics fm = dollarPaint.getFontMetrics();
        // Half of the ascent plus the descent re-centres the glyph, so drawing at y = textOffset
        // centres `$` on the coin origin.
        textOffset = -(fm.ascent + fm.descent) / 2f;

        tickPath.reset();
        arcPath.reset();
        // Leaves sit on a circle of 0.77 coin radii; each leaf is an oval 0.21 radii long and 0.11
        // radii thick.
        float arcRadius = radius * 0.77f;
        float sizeFactor = radius * (0.055f);
        // دو شاخهٔ برگ‌دار: روی کمانی از ۱۰۴ تا ۲۰۶ درجه ۹ جفت برگِ بیضی، و قرینه‌اش
        Path fingerBase = new Path();
        Path placed = new Path();
        Matrix pose = new Matrix();
        // The base leaf starts at its own origin and extends along +x, so rotating it points the
        // leaf away from its anchor point.
        bounds.set(0f, -sizeFactor, 0.21f * radius, sizeFactor);
        fingerBase.addOval(bounds, Path.Direction.CW);
        float fingerAngle = 40f;
        for (int mirror = 0; mirror < 2; mirror++) {
            for (int i = 0; i < 9; i++) {
                // Nine anchors from 104° to 206° in steps of 12.75° (102 / 8).
                float a = 104f + i * (102f / 8f);
                double rad = Math.toRadians(a);
                float px = (float) Math.cos(rad) * arcRadius;
                float py = (float) Math.sin(rad) * arcRadius;
                // در هر نقطه دو برگ با زاویهٔ ‎±40 درجه
                for (int sign = 0; sign < 2; sign++) {
                    // Adding 90° to the anchor angle gives the tangent of the arc, and ±40° splays
                    // the two leaves of each pair.
                    float rot = a + 90f + (sign == 0 ? fingerAngle : -fingerAngle);
                    pose.reset();
                    if (mirror != 0) {
                        // Mirroring across the vertical axis maps a rotation r to 180 − r and
                        // negates x, giving the second, symmetric branch; 36 ovals are placed in
                        // total.
                        rot = 180f - rot;
                    }
                    pose.setRotate(rot);
                    pose.postTranslate(mirror == 0 ? px : -px, py);
                    fingerBase.transform(pose, placed);
                    tickPath.addPath(placed);
                }
            }
            bounds.set(-arcRadius, -arcRadius, arcRadius, arcRadius);
            if (mirror == 0) {
                // The mirrored stem starts at 180 − 104 = 76° and sweeps −102°, the exact
                // reflection of the 104° to 206° arc.
                arcPath.addArc(bounds, 104, 102);
            } else {
                arcPath.addArc(bounds, 76, -102);
            }
        }

        // ===== پرتوها =====
        rayPath.reset();
        // Twelve wedges start 30° apart, each 15° wide (integer 360 / 12 / 2), all meeting at the
        // coin centre in view coordinates.
        int rays = 12;
        for (int i = 0; i < rays; i++) {
            int deg = i * (360 / rays);
            double a1 = Math.toRadians(deg);
            double a2 = Math.toRadians(deg + 360 / rays / 2);
            rayPath.moveTo(centerX, centerY);
            rayPath.lineTo(centerX + (float) Math.cos(a1) * haloRadius, centerY + (float) Math.sin(a1) * haloRadius);
            rayPath.lineTo(centerX + (float) Math.cos(a2) * haloRadius, centerY + (float) Math.sin(a2) * haloRadius);
            rayPath.close();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Resetting the start time makes the whole animation replay from the beginning when the
        // view is attached and drawn again.
        startTime = 0L;
        super.onDetachedFromWindow();
    }

    // ===== ترسیم =====
    @Override
    public final void onDraw(Canvas canvas) {
        // Gradients do not exist until the first size change, so nothing is drawn before it.
        if (haloGradient == null) {
            return;
        }

        long now = SystemClock.uptimeMillis();
        if (startTime == 0L) { // اولین فریمِ قابل نمایش: زمانِ حرکت از اینجاست
            startTime = now;
            lastFrameTime = now;
            rainDone = false;
            countFinished = false;
            burstFired = false;
            hapticPlayed = false;
            nextCoinAt = 900f;
            swipeLeft = false;
            celebrateTime = -1f;
            nextRainAt = 250f;
            // Emptying the pool stops particles from an earlier run from reappearing on a replay.
            for (int i = 0; i < MAX_PARTICLES; i++) {
                life[i] = 0f;
            }
        }
        // With motion off, elapsed is pinned far past every threshold, so each timeline is read at
        // its end state.
        float elapsed = reducedMotion ? 100000f : (now - startTime);
        float dt = Math.min(0.05f, (now - lastFrameTime) / 1000f); // گامِ فیزیک با سقفِ ۵۰ میلی‌ثانیه
        lastFrameTime = now;

        // ===== صورتِ غمگین و اشک‌ها =====
        if (sad) {
            if (!reducedMotion) {
                // The rejection haptic and sound cue fire once, 250 ms in; API 30 and later use
                // REJECT, older versions fall back to LONG_PRESS, and any failure is ignored.
                if (!hapticPlayed && elapsed >= 250f) {
                    hapticPlayed = true;
                    try {
                        performHapticFeedback(Build.VERSION.SDK_INT >= 30 ? HapticFeedbackConstants.REJECT : HapticFeedbackConstants.LONG_PRESS);
                    } catch (Throwable ignored) {
                    }
                    FeedbackPlayer.of(getContext()).play(2, 1f);
                }
                // اشک‌ها یکی در میان از دو طرفِ صورت می‌چکند
                if (elapsed >= nextCoinAt) {
                    // Tears come every 1100 ms from 900 ms on. The side flips and the schedule
                    // advances even if the pool is full, so a dropped tear is skipped rather than
                    // delayed.
                    boolean left = swipeLeft;
                    int slot = findFreeSlot();
                    if (slot >= 0) {
                        particleKind[slot] = KIND_TEAR;
                        // A tear starts just below the face centre, with a small sideways drift
                        // away from centre and a downward speed of 30 dp/s; it lives 1.3 s.
                        posX[slot] = Interpolation.damp(left ? 1f : -1f, radius, 0.3f, centerX);
                        posY[slot] = centerY + radius * 0.12f;
                        velX[slot] = 6f * density * (left ? 1f : -1f);
                        velY[slot] = 30f * density;
                        angle[slot] = 0f;
                        spin[slot] = 0f;
                        size[slot] = 3.2f * density;
                        life[slot] = 1.3f;
                        particleColors[slot] = TEAR_IN;
                    }
                    swipeLeft = !swipeLeft;
                    nextCoinAt += 1100f;
                }
                // The physics only runs when motion is on, so in reduced motion no tears are ever
                // spawned or moved.
                updatePhysics(dt);
            }
            // هالهٔ پشتِ صورت
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setShader(backGradient);
            // The backdrop fades in over the first 500 ms.
            fillPaint.setAlpha(Math.round(clamp(reducedMotion ? 1f : elapsed / 500f) * 255f));
            canvas.drawCircle(centerX, centerY, Math.min(radius * 2.2f, centerY - 3f * density), fillPaint);
            fillPaint.setShader(null);

            // صورت با جهشِ فنری پایین می‌افتد، کج می‌شود و آرام نفس می‌کشد
            float ky = centerY - 150f * density * (1f - bounce.getInterpolation(reducedMotion ? 1f : clamp(elapsed / 700f)));
            // ky starts 150 dp above the rest position and bounces into place over 700 ms; the
            // clock for the idle sway and breathing starts after that.
            float a = reducedMotion ? 0f : Math.max(0f, elapsed - 700f);
            float sway = -6f;
            if (!reducedMotion) {
                // Tilt eases to −6° over 900 ms, then rocks ±2°; in reduced motion it holds −6°
                // still.
                sway = clamp(elapsed / 900f) * (-6f) + (float) Math.sin(a / 900f) * 2f;
            }
            // Breathing scales the face by ±1.5%.
            float breathe = reducedMotion ? 1f : (1f + (float) Math.sin(a / 600f) * 0.015f);
            canvas.save();
            canvas.translate(centerX, ky);
            canvas.rotate(sway);
            canvas.scale(breathe, breathe);

            // Drawn in the face's local frame: a darker disc 2.5 dp lower, then the gradient face,
            // a ring at 0.76 radius and a lighter inner disc at 0.72.
            float cr = radius;
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setShader(null);
            // سایهٔ زیرِ صورت + رویه + حلقه + دیسکِ درونی
            fillPaint.setColor(0xFF59626F);
            canvas.drawCircle(0f, 2.5f * density, cr, fillPaint);
            fillPaint.setShader(shadowGradient);
            canvas.drawCircle(0f, 0f, cr, fillPaint);
            fillPaint.setShader(null);
            fillPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setStrokeWidth(2.6f * density);
            fillPaint.setColor(0xCC59626F);
            canvas.drawCircle(0f, 0f, cr * 0.76f, fillPaint);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setShader(shineGradient);
            canvas.drawCircle(0f, 0f, cr * 0.72f, fillPaint);
            fillPaint.setShader(null);

            // ===== چشم‌ها =====
            float eyeY = -cr * 0.04f, eyeR = cr * 0.085f;
            fillPaint.setColor(0xFF3A404A);
            canvas.drawCircle(-cr * 0.3f, eyeY, eyeR, fillPaint);
            canvas.drawCircle(cr * 0.3f, eyeY, eyeR, fillPaint);
            // ابروها
            fillPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setStrokeCap(Paint.Cap.ROUND);
            fillPaint.setStrokeWidth(3f * density);
            canvas.drawLine(-cr * 0.46f, -cr * 0.24f, -cr * 0.16f, -cr * 0.36f, fillPaint);
            canvas.drawLine(cr * 0.46f, -cr * 0.24f, cr * 0.16f, -cr * 0.36f, fillPaint);
            // دهانِ اخم‌کرده
            bounds.set(-cr * 0.3f, cr * 0.18f, cr * 0.3f, cr * 0.62f);
            canvas.drawArc(bounds, 200f, 140f, false, fillPaint);
            // برقِ لبه
            fillPaint.setStrokeWidth(3.2f * density);
            fillPaint.setColor(0x66FFFFFF);
            bounds.set(-cr * 0.88f, -cr * 0.88f, cr * 0.88f, cr * 0.88f);
            canvas.drawArc(bounds, 200f, 55f, false, fillPaint);

            fillPaint.setStrokeCap(Paint.Cap.BUTT);
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.restore();

            // Tears are drawn after the face, so they appear in front of it.
            drawParticles(canvas, KIND_TEAR);
            if (!reducedMotion) {
                // The redraw is self-scheduled each frame while motion is on; the early return
                // skips all coin drawing.
                postInvalidateOnAnimation();
            }
            return;
        }

        // انفجارِ سکه در ۰.۳۸ ثانیه؛ بارانِ کاغذرنگی از ۰.۲۵ تا ۱.۷ ثانیه
        if (!reducedMotion && !showcase) {
            // The main burst fires once at 380 ms with 26 coins, together with a confirm haptic
            // (LONG_PRESS before API 30) and sound cue 1.
            if (!burstFired && elapsed >= 380f) {
                burstFired = true;
                spawnBurst(26, 1f);
                try {
                    performHapticFeedback(Build.VERSION.SDK_INT >= 30 ? HapticFeedbackConstants.CONFIRM : HapticFeedbackConstants.LONG_PRESS);
                } catch (Throwable ignored) {
                }
                FeedbackPlayer.of(getContext()).play(1, 1f);
            }
            // One rain tick per frame, adding up to two confetti. Ticks are due at 250, 288, …
            // 1694 ms (39 ticks); after the tick at 1694 ms the next time is 1732 ms, which sets
            // `rainDone`. At a low frame rate ticks fall behind, because only one is handled per
            // frame.
            if (!rainDone && elapsed >= nextRainAt) {
                for (int i = 0; i < 2; i++) {
                    int slot = findFreeSlot();
                    if (slot < 0) {
                        break;
                    }
                    particleKind[slot] = KIND_CONFETTI;
                    // Confetti enters across the full width just above the top edge, falling at
                    // 110 to 220 dp/s with up to ±30 dp/s of sideways speed.
                    posX[slot] = random.nextFloat() * getWidth();
                    posY[slot] = -8f * density;
                    velX[slot] = 60f * density * (random.nextFloat() - 0.5f);
                    velY[slot] = (110f + random.nextFloat() * 110f) * density;
                    angle[slot] = random.nextFloat() * 6.28f;
                    spin[slot] = (random.nextBoolean() ? 1f : -1f) * (4f + random.nextFloat() * 8f);
                    size[slot] = (4f + random.nextFloat() * 3.5f) * density;
                    // A life of 3.2 to 4.2 s usually outlasts the fall, so most confetti is freed
                    // by leaving the bottom edge rather than by expiring.
                    life[slot] = 3.2f + random.nextFloat() * 1.0f;
                    particleColors[slot] = coinColors[random.nextInt(coinColors.length)];
                }
                nextRainAt += 38f;
                if (nextRainAt > 1700f) {
                    rainDone = true;
                }
            }
        }

        // ===== شمارش =====
        float progress;
        // Count-up progress: 0 until 450 ms, then linear over `counterSpan`; showcase uses a 350
        // ms start and a 320 ms span, which only drives its label fade and scale.
        if (reducedMotion) {
            progress = 1f;
        } else if (showcase) {
            progress = (elapsed - 350f) / 320f;
        } else {
            progress = (elapsed - 450f) / counterSpan;
        }
        // Example: 600 coins with a span of 1100 ms, at 1000 ms, give progress 0.5, an eased value
        // of 0.875 and a display of 525. Showcase always shows the full amount.
        int displayed = showcase ? coins : (progress <= 0f ? 0 : (progress >= 1f ? coins : (int) (coins * easeOutCubic(progress))));
        // The label string is rebuilt only when the displayed number changes.
        if (displayed != shownCoins) {
            shownCoins = displayed;
            label = (showcase ? "" : "+") + displayed;
        }

        // پایانِ شمارش: جهشِ برچسب و سکه + انفجارِ کوچک
        if (!showcase && !countFinished && progress >= 1f) {
            // Runs once at the end of the count-up. In reduced motion it fires on the first frame,
            // with no burst or haptic; `celebrateTime` is then 100000, and later effects skip it
            // when motion is off.
            countFinished = true;
            celebrateTime = elapsed;
            if (!reducedMotion) {
                spawnBurst(16, 0.8f);
                try {
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                } catch (Throwable ignored) {
                }
            }
        }

        // Physics runs after the spawns, so new particles move on the frame they are created.
        if (!reducedMotion) {
            updatePhysics(dt);
        }

        // The glow and rays fade in over 600 ms; the glow also pulses between 0.6 and 1.0 of that.
        float fade = clamp(elapsed / 600f);
        float fadeAlpha = fade * 255f;
        float pulse = (float) Math.sin(elapsed / 420f) * 0.2f + 0.8f;

        // هاله‌ی پشتِ سکه
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShader(glowGradient);
        fillPaint.setAlpha(Math.round(pulse * fadeAlpha));
        canvas.drawCircle(centerX, centerY, glowRadius, fillPaint);

        // پرتوهای دوار
        fillPaint.setShader(haloGradient);
        fillPaint.setAlpha(Math.round(fadeAlpha));
        canvas.save();
        // Rays turn 0.018° per ms, which is 18° per second, around the coin centre.
        canvas.rotate(reducedMotion ? 0f : elapsed * 0.018f, centerX, centerY);
        canvas.drawPath(rayPath, fillPaint);
        canvas.restore();
        fillPaint.setShader(null);

        // Confetti is drawn after the rays but before the coin, so it passes behind the coin.
        drawParticles(canvas, KIND_CONFETTI);

        // ===== سکه =====
        float pop = reducedMotion ? 1f : overshoot.getInterpolation(clamp(elapsed / 520f));
        // spinX fakes a flip about the vertical axis: |cos| over 5π (2π in showcase) as the eased
        // time runs to 1 s, with a floor of 0.06 so the coin never collapses to a line. From 1 s
        // on it stays 1, and the coin hovers ±3 dp.
        float spinX = 1f;
        float hover = 0f;
        if (!reducedMotion) {
            spinX = Math.max(0.06f, Math.abs((float) Math.cos((1f - easeOutCubic(clamp(elapsed / 1000f))) * (float) ((showcase ? 2 : 5) * Math.PI))));
            hover = elapsed > 1000f ? (float) Math.sin((elapsed - 1000f) / 420f) * (3f * density) : 0f;
            if (celebrateTime >= 0f) {
                // At the end of the count-up the coin grows by up to 14%, and this extra size
                // decays to nothing over 320 ms.
                pop *= 1f + 0.14f * (1f - easeOutCubic(clamp((elapsed - celebrateTime) / 320f)));
            }
        }

        canvas.save();
        canvas.translate(centerX, centerY + hover);
        // Everything down to the matching restore is drawn in coin-local coordinates, with the
        // origin at the coin centre and x squashed by the spin.
        canvas.scale(pop * spinX, pop);

        // لبهٔ سکه (ضخامت) + روی‌سکه
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(GOLD_EDGE);
        // The rim disc, 2.5 dp lower, shows below the face as coin thickness; the face, the inner
        // disc and a thin ring follow.
        canvas.drawCircle(0f, 2.5f * density, radius, fillPaint);
        fillPaint.setShader(faceGradient);
        canvas.drawCircle(0f, 0f, radius, fillPaint);
        fillPaint.setShader(innerGradient);
        canvas.drawCircle(0f, 0f, radius * 0.93f, fillPaint);
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(1.3f * density);
        fillPaint.setColor(0x889A5B00);
        canvas.drawCircle(0f, 0f, radius * 0.93f, fillPaint);

        // ===== دو شاخه با سایه =====
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeWidth(1.6f * density);
        canvas.save();
        // The branches are drawn twice: first in a translucent dark colour offset by about 1 dp as
        // a shadow, then in cream at the true position.
        canvas.translate(0.9f * density, 1.1f * density);
        fillPaint.setColor(0x889A5B00);
        canvas.drawPath(arcPath, fillPaint);
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(tickPath, fillPaint);
        canvas.restore();
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(CREAM);
        canvas.drawPath(arcPath, fillPaint);
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(tickPath, fillPaint);
        fillPaint.setStrokeCap(Paint.Cap.BUTT);

        // Shadow pass, then cream pass, for the five stars, with the same offset as the branch
        // shadow.
        drawStars(canvas, 0.8f * density, 1.0f * density, 0x889A5B00);
        drawStars(canvas, 0f, 0f, CREAM);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0x889A5B00); // سایهٔ گرهِ پایینِ شاخه‌ها
        // A small knot where the two stems meet at 0.84 radius below the centre, again shadow
        // first.
        canvas.drawCircle(0.8f * density, 1.0f * density + radius * 0.84f, radius * 0.035f, fillPaint);
        fillPaint.setColor(CREAM);
        canvas.drawCircle(0f, radius * 0.84f, radius * 0.035f, fillPaint);

        // حلقه و دیسکِ وسطِ سکه
        fillPaint.setColor(0x889A5B00);
        canvas.drawCircle(0f, 0f, radius * 0.6f, fillPaint);
        fillPaint.setColor(CREAM);
        canvas.drawCircle(0f, 0f, radius * 0.585f, fillPaint);
        fillPaint.setShader(dollarGradient);
        canvas.drawCircle(0f, 0f, radius * 0.555f, fillPaint);
        fillPaint.setShader(null);

        // ===== $ با سایه =====
        dollarPaint.setColor(0xCCC77700);
        // The dollar shadow sits 1 dp right and 1.6 dp lower than the main glyph.
        canvas.drawText("$", 1.0f * density, 1.6f * density + textOffset, dollarPaint);
        dollarPaint.setColor(0xFFFFE27A);
        canvas.drawText("$", 0f, textOffset, dollarPaint);

        // برقِ لبه روی سکه
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(3.2f * density);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setColor(0x99FFFFFF);
        bounds.set(-radius * 0.88f, -radius * 0.88f, radius * 0.88f, radius * 0.88f);
        canvas.drawArc(bounds, 200f, 55f, false, fillPaint);
        fillPaint.setStrokeCap(Paint.Cap.BUTT);
        fillPaint.setStyle(Paint.Style.FILL);
        // Ends the coin-local frame; the sparkles and the label below use view coordinates.
        canvas.restore();

        // === درخشش‌های چشمک‌زن دورِ سکه ===
        if (!reducedMotion && elapsed > 600f) {
            // Sparkles appear after 600 ms; each twinkles with a period of 2π × 380 ms, at its own
            // phase.
            fillPaint.setShader(null);
            fillPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < SPARKLE_COUNT; i++) {
                float tw = 0.5f + 0.5f * (float) Math.sin(elapsed / 380f + twinklePhase[i]);
                // Near-invisible sparkles (below 8% brightness) are skipped.
                if (tw < 0.08f) {
                    continue;
                }
                float sx = centerX + (float) Math.cos(orbitAngle[i]) * radius * orbitRadius[i];
                float sy = centerY + (float) Math.sin(orbitAngle[i]) * radius * orbitRadius[i];
                // Size runs from 0.4 to 1.2 times the base size as brightness goes from 0 to 1: a
                // base of 8 dp gives 3.2 to 9.6 dp.
                float sSize = twinkleSpeed[i] * density * (0.4f + 0.8f * tw);
                canvas.save();
                canvas.translate(sx, sy);
                canvas.scale(sSize, sSize);
                fillPaint.setColor(0xFFFFF3B0);
                fillPaint.setAlpha(Math.round(tw * 255f));
                canvas.drawPath(sparklePath, fillPaint);
                canvas.restore();
            }
            // Alpha is restored, because the fill paint is shared with every later draw.
            fillPaint.setAlpha(255);
        }

        // ===== مبلغ =====
        if (progress > 0f || reducedMotion) {
            // Hidden until the count-up starts, unless motion is off.
            float labelScale = 1f;
            if (celebrateTime >= 0f && !reducedMotion) {
                float t = clamp((elapsed - celebrateTime) / 380f);
                // Celebration pulse: a cosine whose amplitude falls from 0.32 to 0 over 380 ms, so
                // the label springs above and below its normal size.
                float pulseScale = (1f - easeOutCubic(t)) * 0.32f * (float) Math.cos(t * 5f);
                labelScale = 1f + pulseScale;
            } else if (showcase && !reducedMotion) {
                // Showcase labels shrink from 118% to full size as progress runs.
                labelScale = 1f + 0.18f * (1f - easeOutCubic(clamp(progress)));
            }
            // The label reaches full opacity at one sixth of the count-up (one third in showcase).
            int a = Math.round(clamp(reducedMotion ? 1f : (showcase ? progress * 3f : progress * 6f)) * 255f);
            canvas.save();
            // Scaling pivots a little above the baseline, near the middle of the digits, so the
            // label grows in place.
            canvas.scale(labelScale, labelScale, centerX, textBaseline - textSize * 0.35f);
            strokePaint.setAlpha(a);
            textPaint.setAlpha(a);
            // Outline first, then gradient fill, so the fill covers the inner half of the stroke.
            canvas.drawText(label, centerX, textBaseline, strokePaint);
            canvas.drawText(label, centerX, textBaseline, textPaint);
            canvas.restore();
        }

        // سکه‌های انفجار روی همه
        drawParticles(canvas, KIND_COIN);

        // This self-scheduling keeps the animation running while the view is shown and motion is
        // on.
        if (!reducedMotion) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Cubic ease-out: fast start, flat finish; for example, 0.5 maps to 0.875.
     */
    public static float easeOutCubic(float t) {
        return 1f - (1f - t) * (1f - t) * (1f - t);
    }

    /**
     * Clamps to the range 0 to 1; NaN falls through both tests unchanged.
     */
    public static float clamp(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }

    // ===== انفجارِ سکه =====
    public final void spawnBurst(int howMany, float energy) {
        // Emits coins from the coin centre, upward within −90° ± 117°, at 240 to 570 dp/s times
        // `energy`, living 1.5 to 2.4 s. It stops at the first full-pool miss, so fewer than
        // `howMany` may appear.
        for (int i = 0; i < howMany; i++) {
            int slot = findFreeSlot();
            if (slot < 0) {
                break;
            }
            // جهت: رو به بالا با پخشِ ‎±117 درجه
            double a = -Math.PI / 2.0 + (random.nextFloat() - 0.5f) * Math.PI * 1.3;
            // An energy of 0.8 for the end-of-count burst makes it slower, so it stays lower than
            // the opening burst.
            float speed = (240f + random.nextFloat() * 330f) * density * energy;
            particleKind[slot] = KIND_COIN;
            posX[slot] = centerX;
            posY[slot] = centerY;
            velX[slot] = (float) Math.cos(a) * speed;
            velY[slot] = (float) Math.sin(a) * speed;
            angle[slot] = random.nextFloat() * 6.28f;
            spin[slot] = (random.nextBoolean() ? 1f : -1f) * (8f + random.nextFloat() * 8f);
            size[slot] = (5f + random.nextFloat() * 4f) * density;
            life[slot] = 1.5f + random.nextFloat() * 0.9f;
            particleColors[slot] = GOLD_RICH;
        }
    }

    /** گامِ فیزیکِ ذرات: سکه‌ها تند می‌افتند، اشک‌ها کُندتر، کاغذرنگی‌ها با سرعتِ حدّی و تاب خوردن. */
    public final void updatePhysics(float dt) {
        // Advances each live slot by dt seconds. Lifetime is spent first, and a slot that expires
        // this step is left unmoved and becomes free.
        float height = getHeight();
        for (int i = 0; i < MAX_PARTICLES; i++) {
            float remaining = life[i];
            if (remaining <= 0f) {
                continue;
            }
            life[i] = remaining - dt;
            if (life[i] <= 0f) {
                continue;
            }
            byte kind = particleKind[i];
            if (kind == KIND_COIN) {
                // The vertical speed of each kind is updated with its own constant: 980 for coins,
                // 420 for tears and 260 for confetti.
                velY[i] = Interpolation.damp(980f, density, dt, velY[i]);
            } else if (kind == KIND_TEAR) {
                velY[i] = Interpolation.damp(420f, density, dt, velY[i]);
            } else {
                // Confetti fall speed is capped at 210 dp/s.
                velY[i] = Math.min(Interpolation.damp(260f, density, dt, velY[i]), 210f * density);
                // Sideways speed loses 80% per second, scaled by dt: at dt = 0.05 it keeps 96%
                // each step.
                velX[i] = (1f - 0.8f * dt) * velX[i];
                // Flutter: an extra sideways drift of up to 24 dp/s, following a sine of remaining
                // life with the slot index as phase, so neighbours do not sway in step.
                posX[i] = 24f * density * (float) Math.sin(life[i] * 5f + i) * dt + posX[i];
            }
            // Position and angle are then integrated from the speeds just updated.
            posX[i] = velX[i] * dt + posX[i];
            posY[i] = velY[i] * dt + posY[i];
            angle[i] = spin[i] * dt + angle[i];
            // بیرون از پایینِ نما: آزاد
            if (posY[i] > 20f * density + height) {
                // A particle more than 20 dp below the bottom edge is freed at once.
                life[i] = 0f;
            }
        }
    }

    /** ذراتِ یک نوع را می‌کشد؛ در ۰.۳۵ ثانیهٔ آخرِ عمر محو می‌شوند. */
    public final void drawParticles(Canvas canvas, byte kind) {
        // Draws only the slots of one kind, letting `onDraw` layer confetti behind the coin and
        // burst coins above everything.
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < MAX_PARTICLES; i++) {
            float remaining = life[i];
            if (remaining <= 0f || particleKind[i] != kind) {
                continue;
            }
            // Fade-out: full alpha until 0.35 s of life remain, then linear, so 0.175 s left gives
            // half alpha.
            float alpha = Math.min(1f, remaining / 0.35f);
            // flip is |cos angle|, floored at 0.12, so spinning pieces narrow but never vanish.
            float flip = Math.max(0.12f, Math.abs((float) Math.cos(angle[i])));
            if (kind == KIND_TEAR) {
                // قطره: دایره با نوکی رو به بالا
                float r = size[i];
                fillPaint.setColor(TEAR_IN);
                fillPaint.setAlpha(Math.round(alpha * 255f));
                canvas.drawCircle(posX[i], posY[i], r, fillPaint);
                dropPath.reset();
                // The tear tip is 2.3 radii above the centre, and its base is 1.8 radii wide, 0.35
                // radii above the centre, so the triangle merges into the circle.
                dropPath.moveTo(posX[i], posY[i] - 2.3f * r);
                float halfWidth = 0.9f * r;
                float shoulder = r * 0.35f;
                dropPath.lineTo(posX[i] - halfWidth, posY[i] - shoulder);
                dropPath.lineTo(posX[i] + halfWidth, posY[i] - shoulder);
                dropPath.close();
                canvas.drawPath(dropPath, fillPaint);
            } else if (kind == KIND_COIN) {
                // سکهٔ چرخان: لبه‌ی تیره زیرش، رویه بسته به زاویه روشن یا کم‌رنگ
                fillPaint.setColor(GOLD_EDGE);
                float alpha255 = alpha * 255f;
                fillPaint.setAlpha(Math.round(alpha255));
                float x = posX[i];
                float s = size[i];
                float w = s * flip;
                float y = posY[i];
                float edge = density * 1.0f;
                // The rim oval is drawn 1 dp lower than the face oval and is narrowed by flip like
                // the face.
                bounds.set(x - w, edge + (y - s), w + x, y + s + edge);
                canvas.drawOval(bounds, fillPaint);
                // The face shows the rich gold when seen mostly face-on (flip > 0.5), and a paler
                // gold when nearly edge-on.
                fillPaint.setColor(flip > 0.5f ? GOLD_RICH : 0xFFFFE58A);
                fillPaint.setAlpha(Math.round(alpha255));
                x = posX[i];
                s = size[i];
                w = flip * s;
                y = posY[i];
                bounds.set(x - w, y - s, w + x, y + s);
                canvas.drawOval(bounds, fillPaint);
            } else {
                // کاغذرنگیِ چرخان
                fillPaint.setColor(particleColors[i]);
                fillPaint.setAlpha(Math.round(alpha * 255f));
                canvas.save();
                canvas.translate(posX[i], posY[i]);
                canvas.rotate((float) Math.toDegrees(angle[i]));
                // Squashing the rotated frame by flip makes the rectangle appear to tumble in 3D.
                canvas.scale(1f, flip);
                float s = size[i];
                float negative = -s;
                // Each confetti piece is 2s wide and 3s tall in its own frame.
                canvas.drawRect(negative, negative * 1.5f, s, 1.5f * s, fillPaint);
                canvas.restore();
            }
        }
        // Shared paint alpha is reset for whoever draws next.
        fillPaint.setAlpha(255);
    }

    /**
     * Linear scan for the lowest free index; it returns -1 when every slot is live.
     */
    public final int findFreeSlot() {
        for (int i = 0; i < posX.length; i++) {
            if (life[i] <= 0f) {
                return i;
            }
        }
        return -1;
    }

    /** پنج ستاره روی بخشِ بالای سکه؛ بومِ ترسیم از پیش به مرکزِ سکه برده شده است. */
    public final void drawStars(Canvas canvas, float offsetX, float offsetY, int color) {
        // Five stars fan across ±44° from the top at 0.775 radius, the middle one largest (0.098
        // radius) and the outer ones smallest (0.055).
        float[] degs = {-44f, -22f, 0f, 22f, 44f};
        float[] rads = {0.055f, 0.07f, 0.098f, 0.07f, 0.055f};
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShader(null);
        fillPaint.setColor(color);
        for (int i = 0; i < 5; i++) {
            double a = Math.toRadians(-90f + degs[i]);
            // `offsetX` and `offsetY` shift the whole row, which lets the same routine draw the
            // shadow pass.
            float sx = Interpolation.damp((float) Math.cos(a), radius, 0.775f, offsetX);
            float sy = (float) Math.sin(a) * radius * 0.775f + offsetY;
            canvas.save();
            canvas.translate(sx, sy);
            canvas.rotate(degs[i]);
            // Each star is rotated by its fan angle, so its top point faces away from the coin
            // centre.
            canvas.scale(radius * rads[i], radius * rads[i]);
            canvas.drawPath(starPath, fillPaint);
            canvas.restore();
        }
    }

}
