/*
 * Draws a complete store tile on a Canvas, without child views: a rounded background, an icon
 * chosen by cardType, price text, an action button and optional ribbons, badges and coin chips.
 * onSizeChanged fixes bounds and cornerRadius. onDraw then picks one of four layouts: drawContent
 * for cards that are not wide, a highlighted wide card with a badge, a highlighted wide card
 * without one, or a plain wide row. Each layout sets cardRect before calling drawBody, and
 * onTouchEvent later uses cardRect as the press target. Setters and updateState change fields and
 * invalidate; the shimmer, pulse and fade animators drive values that onDraw reads. Static fields
 * share the sale color and the type-one card's measured sizes across all instances.
 */
package android.top.Ps2Games.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.top.Ps2Games.R;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.Random;

import app.core.AnimationUpdateListener2;
import app.core.CanvasPainter;
import app.core.CardAnimatorListener;
import app.core.ColorUtils;
import app.core.HashBuilder;
import app.core.Interpolation;
import app.core.TaskRunner2;

public class StoreCardView extends View {

    /**
     * Never drawn. drawContent uses its width only to size secondaryPaint before the status line
     * is fitted and the space for that line is reserved.
     */
    private static final String ACTION_CHECKING_MEMBERSHIP = "در حال بررسی عضویت";
    /**
     * Label drawn on the button whenever state is 3, in place of defaultText.
     */
    private static final String ACTION_GET_COIN = "دریافت سکه";
    /**
     * Number of falling coin particles in the highlighted wide card with a badge; it sizes all six
     * particle arrays.
     */
    private static final int PARTICLE_COUNT = 12;

    /**
     * Shared by every instance and decoded lazily by drawIcon for icon case 5. While it is null,
     * that icon draws nothing.
     */
    public static Bitmap aparatLogo;
    /**
     * Four colors for the vertical button gradient of a type-one card outside state 3. They pair
     * one-to-one with salePackageStops, so both arrays must keep the same length.
     */
    public static final int[] salePackageColors = {-10493876, -13253597, -14705646, -15037937};
    /**
     * The stops at 0.48 and 0.52 lie close together, which gives a sharp band across the middle of
     * the button instead of an even blend. These stops are also reused with redPackageColors.
     */
    public static final float[] salePackageStops = { 0.0f, 0.48f, 0.52f, 1.0f };
    /**
     * Used with salePackageStops for the state-3 button, so it also needs exactly four entries.
     */
    public static final int[] redPackageColors = {-6790, -13522, -807424, -1729792};
    /**
     * Written by the type-one branch of drawContent on every draw and read by the highlighted wide
     * card without a badge. Zero means no type-one card has drawn yet, and that branch then falls
     * back to preferred or computed sizes.
     */
    public static float cachedCardWidth = 0f;
    public static float cachedBlockHeight = 0f;
    public static float cachedTextSize = 0f;
    /**
     * Set only by setSaleColor. Because these are static, one call recolors every card, but
     * nothing is invalidated. Each card picks up the change at its next draw through the
     * cachedSaleColor comparison.
     */
    public static boolean hasSaleColor_Static = false;
    public static int saleColor_Static = 0;

    // Coin pattern layout: x, y, radius (fractions of the bitmap size), rotation, alpha
    public static final float[][] COIN_SPECS = {
            {0.035f, 0.80f, 0.36f, -18, 80},  {0.130f, 0.24f, 0.19f,  14, 62},
            {0.215f, 0.76f, 0.13f,  28, 48},  {0.285f, 0.14f, 0.09f, -24, 36},
            {0.355f, 0.93f, 0.12f,   8, 28},  {0.665f, 0.08f, 0.12f, -10, 28},
            {0.725f, 0.82f, 0.10f,  22, 38},  {0.805f, 0.30f, 0.15f, -28, 52},
            {0.865f, 0.90f, 0.22f,  16, 66},  {0.975f, 0.58f, 0.34f, -12, 80},
    };

    /**
     * Top and bottom of the button rect that redGradient was built for. The gradient is rebuilt
     * only when either value changes.
     */
    public float gradientTop, gradientBottom;
    /**
     * Cached together with cachedGradientTop and cachedGradientBottom. It is replaced only when
     * the button's vertical extent moves.
     */
    public LinearGradient greenGradient;
    public LinearGradient redGradient;
    /**
     * Endless reversing animator that runs while state is 3. onDraw scales the whole card by
     * pulseFraction.
     */
    public ValueAnimator pulseAnimator;
    /**
     * One-shot 650 ms animator that updateState starts when a card leaves state 3 while attached.
     */
    public ValueAnimator fadeAnimator;
    /**
     * Nine-second linear loop that exists only while updateShimmer's conditions hold. onDraw
     * creates and moves coin particles only while it is non-null, using shimmerPhase as time.
     */
    public ValueAnimator shimmerAnimator;
    /**
     * Touch-down point. A later move of more than 14 dp on either axis from here cancels the
     * press.
     */
    public float downX, downY;
    /**
     * Per-particle settings, created once with a fixed random seed, so every card and every draw
     * sees the same particle pattern.
     */
    public float[] particleX, particleRadius, particleCycles, particlePhase, particleSpeed, particleAlpha;
    /**
     * Full-card coin pattern for the highlighted wide card without a badge. It is regenerated
     * whenever the rounded size of bounds changes.
     */
    public Bitmap patternBitmap;
    /**
     * Particle sprites; largeCoinBitmap carries the dollar sign. They are created on first use and
     * stay for the life of the view.
     */
    public Bitmap coinBitmap, largeCoinBitmap;
    public float cornerRadius;
    /**
     * Accent color from the last background shader rebuild. Together with lastHeight, lastWidth,
     * lastLayout and cachedSaleColor, it decides when onDraw allocates new shaders.
     */
    public int lastStyle;

    /**
     * Chooses the icon, accent and layout. The value 1 is special-cased by isTypeOne; other values
     * reach the switches through HashBuilder.ordinal.
     */
    public int cardType = 1;
    /**
     * Level for icon case 0. Values below 4 draw coin stacks of animStep + 2 coins; 4 and above
     * draw the chest, filled according to animStep - 4.
     */
    public int animStep = 1;

    /**
     * title is drawn above the button in drawContent and as the row title in the plain wide row.
     * priceText is right-aligned, with secondaryText placed to its left.
     */
    public String title = null, priceText = "", secondaryText = "";
    public String defaultText = "", badge = null, subtitle = null;
    /**
     * In onDraw, wideLayout and highlighted together with badge select which wide layout runs.
     */
    public boolean wideLayout = false, highlighted = false;
    /**
     * timerText appears only in the highlighted wide card with a badge. coinCorner's chip appears
     * only on cards that are not wide.
     */
    public String timerText = null, coinCorner = null;

    /**
     * 1 draws defaultText on the button. 2 draws saleText with a clock, or with a padlock when
     * clickable is false. 3 draws the get-coin label, a red button and the pulse. updateState maps
     * 0 to 1.
     */
    public int state = 1;
    public String saleText = null, statusText = null;
    /**
     * In state 2, false both blocks presses in onTouchEvent and swaps the button's clock icon for
     * a padlock.
     */
    public boolean clickable = true;

    /**
     * Card area, inset 6 dp from the view edges by onSizeChanged. Almost every layout size derives
     * from it.
     */
    public final RectF bounds       = new RectF();
    /**
     * Scratch rect shared by drawBody, drawIcon, drawCoinStack and onDraw. Its contents are valid
     * only until the next call that uses it.
     */
    public final RectF tempRect     = new RectF();
    /**
     * Button rect, set by the active layout before drawBody. onTouchEvent also uses it as the
     * touch target, so it reflects the most recent draw.
     */
    public final RectF cardRect     = new RectF();
    public final RectF pillRect     = new RectF();
    public final RectF iconRect     = new RectF();
    /**
     * cardRect grown by 6 dp on every side at ACTION_DOWN, which gives a slightly larger press
     * area than the visible button.
     */
    public final RectF hitRect      = new RectF();
    public final Rect  textBounds   = new Rect();
    public final Paint bgPaint      = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint focusPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bodyPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared paint used for icons, coins, pills and the burst. Each user sets shader, style and
     * color before drawing; several users restore fill style and black color afterwards.
     */
    public final Paint shapePaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path  path         = new Path();
    /**
     * All five text paints start bold (see the constructor), and setTypeface replaces the typeface
     * on all of them at once.
     */
    public final TextPaint titlePaint     = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint pricePaint     = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint secondaryPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint labelPaint     = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint digitPaint     = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Size and style key of the cached background shaders. Starting at -1, and onSizeChanged
     * resetting lastHeight to -1, forces a rebuild on the next draw.
     */
    public float lastHeight = -1f, lastWidth = -1f;
    public int lastLayout = -1;
    /**
     * Both percent fields are clamped to 0..99 by their setters. Zero hides the percent text: the
     * type-one discount ribbon, or the percentage headline of the large ribbon.
     */
    public int specialPercent = 0;
    public int percent = 0;
    /**
     * NaN never compares equal to anything, so the first comparison in drawBody always fails and
     * the gradient is built on first use.
     */
    public float cachedGradientTop = Float.NaN, cachedGradientBottom = Float.NaN;
    /**
     * Fallback button sizes used when the shared cached sizes are still zero.
     */
    public float preferredWidth  = 0f;
    public float preferredHeight = 0f;
    public boolean pressed = false;
    /**
     * Cleared at every ACTION_DOWN and read at ACTION_UP; when it is true there, the click sound
     * and performClick are skipped.
     */
    public boolean longPressed = false;
    public float pulseFraction = 0f;
    /**
     * -1 means no burst. Values from 0 to 1 drive both the scale wobble and the ring of coins
     * drawn at the end of onDraw.
     */
    public float burstFraction = -1f;
    /**
     * Posted with the system long-press timeout at ACTION_DOWN. It is removed on a slop-exceeding
     * move, on up, on cancel and on detach.
     */
    public final TaskRunner2 longPressRunnable = new TaskRunner2(this, 18);
    public final Rect secondaryBounds = new Rect();
    /**
     * Particle time in [0, 1). Each particle's fall position loops particleCycles times per
     * shimmer cycle.
     */
    public float shimmerPhase = 0f;
    public final Paint particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final RectF particleRect = new RectF();
    public final Paint cornerPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint cornerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Vertical span of the dark overlay gradient; NaN forces the first build.
     */
    public float cachedOverlayTop = Float.NaN;
    public float cachedOverlayBottom = Float.NaN;
    /**
     * Sale color that the background shader was built with, or 0 when none is set.
     */
    public int cachedSaleColor = 0;
    public final Paint patternPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Matrix patternMatrix = new Matrix();

    public final float density;

    public StoreCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lengths built from density follow screen density only, while dp() sizes follow the
        // user's font scale as well.
        density = context.getResources().getDisplayMetrics().density;
        focusPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStyle(Paint.Style.STROKE);
        TextPaint[] allPaints = { titlePaint, pricePaint, secondaryPaint, labelPaint, digitPaint };
        // The ribbon text paint is not in this list; drawCornerRibbon copies digitPaint's typeface
        // at draw time instead.
        for (TextPaint p : allPaints) p.setTypeface(Typeface.DEFAULT_BOLD);
        titlePaint.setColor(Color.WHITE);
        pricePaint.setColor(Color.WHITE);
        secondaryPaint.setColor(-5655348);
        digitPaint.setColor(Color.WHITE);
    }

    /**
     * ascent is negative and descent positive, so subtracting their mean centers the
     * ascent-to-descent box on cy. For example, ascent -20 and descent 5 give a baseline at cy +
     * 7.5.
     */
    public static float centerTextY(TextPaint p, float cy) { return cy - (p.ascent() + p.descent()) / 2f; }

    /**
     * Accepts a hex color with or without a leading '#'. It forces full opacity, so "#80FF0000" is
     * stored as opaque red. Null, blank or unparsable input leaves hasSaleColor_Static false. No
     * view is invalidated here.
     */
    public static void setSaleColor(String value) {
        hasSaleColor_Static = false; if (value == null) return; value = value.trim(); if (value.isEmpty()) return;
        if (value.charAt(0) != '#') value = "#" + value;
        try { saleColor_Static = Color.parseColor(value) | 0xFF000000; hasSaleColor_Static = true; } catch (IllegalArgumentException ignored) {}
    }

    /**
     * Starts at max and shrinks one pixel per step until the text fits limit or the size is no
     * longer above min. When max - min is not a whole number, the size can finish up to one pixel
     * below min. Text that is still too wide at that size is left overflowing.
     */
    public static void fitTextSize(Paint p, String text, float max, float min, float limit) {
        p.setTextSize(max);
        while (p.measureText(text) > limit && p.getTextSize() > min) p.setTextSize(p.getTextSize() - 1.0f);
    }

    /**
     * Only strings of plain ASCII digits longer than three characters are changed; anything with a
     * sign, decimal point or other character comes back unchanged. A comma goes before every index
     * whose remaining length is a multiple of 3: "1234567" has n = 7, so commas go before i = 1
     * and i = 4, giving "1,234,567".
     */
    public static String groupThousands(String s) {
        if (s == null) return "";
        int n = s.length(); if (n <= 3) return s;
        for (int i = 0; i < n; i++) { char c = s.charAt(i); if (c < '0' || c > '9') return s; }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < n; i++) { if (i > 0 && (n - i) % 3 == 0) out.append(','); out.append(s.charAt(i)); }
        return out.toString();
    }

    /**
     * Paints each COIN_SPECS coin into a new bitmap: x scales by width, and both y and radius
     * scale by height. For width 300 and height 100, the first coin sits at (10.5, 80) with radius
     * 36, so part of it is cut off by the bitmap edge. A failed allocation throws
     * OutOfMemoryError, which the caller catches.
     */
    public static Bitmap createCoinPattern(int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp); Paint p = new Paint(Paint.ANTI_ALIAS_FLAG),
                txt = new Paint(Paint.ANTI_ALIAS_FLAG);
        txt.setTypeface(Typeface.DEFAULT_BOLD); txt.setTextAlign(Paint.Align.CENTER);
        txt.setColor(-4688896); RectF rect = new RectF();
        for (float[] s : COIN_SPECS) {
            float cx = s[0] * width, cy = s[1] * height, r = s[2] * height;
            rect.set(cx - r, cy - r, cx + r, cy + r);
            // The alpha layer, bounded to the coin's square, fades the fill, both rings and the
            // sign together, so overlapping strokes do not build up extra opacity.
            int layer = canvas.saveLayerAlpha(rect, (int) s[4]);
            // Rotating about the coin's center only visibly tilts the sign; restoreToCount then
            // undoes the rotation along with the layer.
            canvas.rotate(s[3], cx, cy);
            p.setStyle(Paint.Style.FILL); p.setColor(-16121);
            canvas.drawCircle(cx, cy, r, p);
            p.setStyle(Paint.Style.STROKE); p.setStrokeWidth(0.11f * r);
            p.setColor(-4688896); canvas.drawCircle(cx, cy, r * 0.76f, p);
            p.setStrokeWidth(0.08f * r); p.setColor(-3569152);
            canvas.drawCircle(cx, cy, r * 0.95f, p);
            txt.setTextSize(r * 1.05f);
            // Placing the baseline 0.37 r below the center puts the glyph's visual middle near the
            // coin center.
            canvas.drawText("$", cx, r * 0.37f + cy, txt);
            canvas.restoreToCount(layer);
        }
        return bmp;
    }

    /**
     * Returns early when the normalized state, both strings (compared null-safely) and canTap are
     * all unchanged. Entering state 3 starts the pulse. Any other state stops the pulse and zeroes
     * pulseFraction. Leaving state 3 while attached also starts the fade.
     */
    public final void updateState(String text, int newState, String status, boolean canTap) {
        if (newState == 0) newState = 1;
        if (state == newState && (text == null ? (saleText == null) : text.equals(saleText))
            && (status == null ? (statusText == null) : status.equals(statusText)) && canTap == clickable) return;
        int prev = state; state = newState;
        saleText = text; statusText = status; clickable = canTap;
        // startPulse does nothing while detached; onAttachedToWindow starts the pulse later if
        // state is still 3.
        if (newState == 3) startPulse();
        else {
            if (pulseAnimator != null) { pulseAnimator.cancel(); pulseAnimator = null; }
            pulseFraction = 0f;
            if (prev == 3 && isAttachedToWindow()) {
                // Any running fade is cancelled first, so only one fade animator exists at a time.
                if (fadeAnimator != null) fadeAnimator.cancel();
                fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
                fadeAnimator.setDuration(650); fadeAnimator.setInterpolator(new LinearInterpolator());
                fadeAnimator.addUpdateListener(new AnimationUpdateListener2(this, 2));
                fadeAnimator.addListener(new CardAnimatorListener(this, 12));
                fadeAnimator.start();
            }
        }
        invalidate();
    }

    /**
     * The side length is max(40, round(24 dp)): at density 2.75 that is 66 px, at density 1 it is
     * 40 px. Setting r = c - 1 keeps the antialiased outer edge one pixel inside the bitmap.
     */
    public final Bitmap createCoinBitmap(boolean withSymbol) {
        int size = Math.max(40, Math.round(density * 24f));
        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp); float c = size / 2f, r = c - 1f;
        Paint b = new Paint(Paint.ANTI_ALIAS_FLAG);
        b.setStyle(Paint.Style.FILL); b.setColor(-16121);
        canvas.drawCircle(c, c, r, b);
        b.setStyle(Paint.Style.STROKE); b.setStrokeWidth(Math.max(1f, 0.16f * r));
        b.setColor(-1926656); canvas.drawCircle(c, c, 0.9f * r, b);
        if (withSymbol) {
            Paint symbol = new Paint(Paint.ANTI_ALIAS_FLAG);
            symbol.setTypeface(Typeface.DEFAULT_BOLD); symbol.setTextAlign(Paint.Align.CENTER);
            symbol.setColor(-4688896); symbol.setTextSize(1.15f * r);
            canvas.drawText("$", c, r * 0.41f + c, symbol);
        }
        return bmp;
    }

    public final boolean isTypeOne() { return cardType == 1; }

    /**
     * Digit glyph height plus 14 dp, but never below 22 dp. The result depends on digitPaint's
     * current text size, so the timer code calls it again after fitting that size.
     */
    public final float measureDigitsHeight() {
        digitPaint.getTextBounds("0123456789", 0, 10, textBounds);
        return Math.max(22 * density, (textBounds.bottom - textBounds.top) + 14 * density);
    }

    /**
     * Draws coins from the bottom up, each one step higher, so later coins cover the earlier ones.
     * Each coin is a dark lower oval, a side band, a light top face and a rim. coinH is the face's
     * half-height and step is 0.8 of it. For r = 50: coinH = 18 and step = 14.4, so coin 2's face
     * is centered at cy - 43.2. A count of zero draws nothing.
     */
    public final void drawCoinStack(Canvas canvas, float cx, float cy, float r, int coins) {
        float coinH = 0.36f * r, step = 0.8f * coinH;
        Paint p = shapePaint;
        for (int i = 0; i < coins; i++) {
            float y = cy - i * step; p.setShader(null); p.setStyle(Paint.Style.FILL);
            p.setColor(-3569152);
            RectF o = tempRect;
            o.set(cx - r, y - coinH, cx + r, y + coinH); canvas.drawOval(o, p);
            float top = y - step;
            o.set(cx - r, top, cx + r, y); canvas.drawRect(o, p);
            p.setColor(-16121); o.set(cx - r, top - coinH, cx + r, top + coinH); canvas.drawOval(o, p);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(Math.max(1f, 0.07f * r)); p.setColor(-1926656);
            float rimX = r * 0.78f, rimY = 0.78f * coinH;
            o.set(cx - rimX, top - rimY, rimX + cx, top + rimY); canvas.drawOval(o, p);
        }
        // Restores fill style because shapePaint is shared with drawIcon's later shapes.
        p.setStyle(Paint.Style.FILL);
    }

    /**
     * Runs the shimmer only while highlighted, badge is set, the view is attached, both the view
     * and its window are visible, and system animations are enabled. It is called from attach,
     * both visibility callbacks and setBadge. Assigning highlighted directly triggers none of
     * these, so the shimmer follows at the next such call.
     */
    public final void updateShimmer() {
        boolean should = highlighted && badge != null && isAttachedToWindow()
                && getWindowVisibility() == VISIBLE && getVisibility() == VISIBLE && ValueAnimator.areAnimatorsEnabled();
        if (should && shimmerAnimator == null) {
            shimmerAnimator = ValueAnimator.ofFloat(0f, 1f); shimmerAnimator.setDuration(9000);
            shimmerAnimator.setRepeatCount(ValueAnimator.INFINITE); shimmerAnimator.setInterpolator(new LinearInterpolator());
            shimmerAnimator.addUpdateListener(new AnimationUpdateListener2(this, 0));
            shimmerAnimator.start();
        } else if (!should && shimmerAnimator != null) { shimmerAnimator.cancel(); shimmerAnimator = null; }
    }

    public final int accentColor() {
        // Type-one cards have two fixed accents, depending on whether a highlighted badge is
        // shown. A plain wide card of type 2 gets its own accent before the general switch.
        if (isTypeOne()) return (badge != null && highlighted) ? -49859 : -12682241;
        if (wideLayout && !highlighted && cardType == 2) return -11688961;
        switch (HashBuilder.ordinal(cardType)) {
            case 3: return -34087;
            case 4:
            case 5: return -45715;
            case 6: return -11677441;
            case 7: return -12723068;
            default: return -11688961;
        }
    }

    /**
     * Fills a 45° band across the top-right corner. Its path runs from height left of the corner,
     * through the two points inset from it, to height below it. inset is never smaller than
     * cornerRadius, so the band clears the rounded corner. For a large ribbon on 300×200 px bounds
     * at density 2: shortSide = 200, inset = 44, height = 124, mid = 84, and the band width midLen
     * is (124 - 44) / √2 ≈ 56.6.
     */
    public final void drawCornerRibbon(Canvas canvas, String main, String sub, int bg, int fg, boolean large) {
        // A small ribbon on a wide card is sized from half the width less 6 dp, so it stays in
        // proportion to one half of the card; otherwise the shorter side is used.
        float shortSide = (!large && wideLayout) ? bounds.width() / 2f - density * 6 : Math.min(bounds.width(), bounds.height());
        float inset = Math.max((large ? 0.22f : 0.18f) * shortSide, cornerRadius);
        float height = shortSide * (large ? 0.40f : 0.28f) + inset;
        float rightX = bounds.right, topY = bounds.top;
        cornerPaint.setStyle(Paint.Style.FILL); cornerPaint.setColor(bg); path.reset();
        path.moveTo(rightX - height, topY); path.lineTo(rightX - inset, topY);
        path.lineTo(rightX, topY + inset); path.lineTo(rightX, topY + height);
        path.close(); canvas.drawPath(path, cornerPaint);
        float mid = (inset + height) / 2f;
        // Dividing the diagonal offset between the band's two edges by √2 gives the band's width
        // measured across it.
        float midLen = (height - inset) / 1.4142f;
        float safeWidth = mid * 1.0f;
        // Copying digitPaint's typeface lets a font passed to setTypeface reach the ribbon as
        // well.
        Typeface activeFont = digitPaint.getTypeface(); cornerTextPaint.setTypeface(activeFont);
        cornerTextPaint.setColor(fg);
        // The point (right - mid/2, top + mid/2) lies on the band's center line; rotating by 45°
        // there lets both labels be centered with x measured along the band.
        canvas.save(); canvas.translate(rightX - mid / 2f, topY + mid / 2f);
        canvas.rotate(45f);
        fitTextSize(cornerTextPaint, main, midLen * (large ? 0.44f : 0.40f),
                midLen * (large ? 0.24f : 0.22f), safeWidth);
        // The main text sits above the center line and the sub text below it, both offset by
        // fractions of the band width.
        canvas.drawText(main, -cornerTextPaint.measureText(main) / 2f,
                centerTextY(cornerTextPaint, -midLen * (large ? 0.21f : 0.20f)), cornerTextPaint);
        fitTextSize(cornerTextPaint, sub, midLen * (large ? 0.31f : 0.28f),
                midLen * (large ? 0.20f : 0.18f), safeWidth);
        canvas.drawText(sub, -cornerTextPaint.measureText(sub) / 2f,
                centerTextY(cornerTextPaint, midLen * (large ? 0.25f : 0.24f)), cornerTextPaint);
        canvas.restore();
    }

    /**
     * Draws the button into cardRect, which the caller must have set. The button shifts 1.2 dp
     * down while pressed. State 2 draws a translucent button with saleText beside a clock or
     * padlock. Other states draw a gradient or flat fill, a dark overlay while pressed, and a
     * centered label.
     */
    public final void drawBody(Canvas canvas, float height) {
        if (state == 2) {
            // The radius is capped at half the height, so a short button becomes a full capsule.
            float small = 0.5f * height; float pad = 12 * density; float radius = Math.min(small, pad);
            float offset = pressed ? 1.2f * density : 0f; RectF shadowLoc = cardRect;
            tempRect.set(shadowLoc.left, shadowLoc.top + offset, shadowLoc.right, shadowLoc.bottom + offset);
            shapePaint.setShader(null); shapePaint.setStyle(Paint.Style.FILL);
            shapePaint.setColor(0x1AFFFFFF); canvas.drawRoundRect(tempRect, radius, radius, shapePaint);
            shapePaint.setStyle(Paint.Style.STROKE); shapePaint.setStrokeWidth(1.1f * density);
            shapePaint.setColor(0x38FFFFFF); canvas.drawRoundRect(tempRect, radius, radius, shapePaint);
            shapePaint.setStyle(Paint.Style.FILL); shapePaint.setColor(0xFF000000);
            String priceLbl = saleText != null ? saleText : "";
            labelPaint.setStyle(Paint.Style.FILL);
            // The label's width limit is the button width minus its height and 12 dp, which
            // reserves room for the icon. A 200 px button 36 px tall at density 2 leaves 140 px.
            labelPaint.setColor(0xFFFFE082); fitTextSize(labelPaint, priceLbl, Math.min(dp(14f), small), dp(9f),
                    cardRect.width() - height - pad);
            float pad2 = 6 * density; float iconSize = height * 0.44f;
            float txW = labelPaint.measureText(priceLbl);
            // The icon, the gap and the text form one group centered on the button, so a shorter
            // label pulls the icon toward the middle.
            float total = iconSize + pad2 + txW; float realStart = cardRect.centerX() - total / 2f;
            float icCx = realStart + iconSize / 2f; float icCy = tempRect.centerY();
            if (clickable) drawClock(canvas, icCx, icCy, iconSize, 0xFFFFE082);
            else {
                // Padlock icon
                shapePaint.setShader(null); shapePaint.setColor(0xFFFFE082); shapePaint.setStyle(Paint.Style.FILL);
                float sw = iconSize * 0.86f, sh = iconSize * 0.60f, sy = icCy - sh / 2f + iconSize * 0.18f;
                tempRect.set(icCx - sw / 2f, sy, icCx + sw / 2f, sy + sh);
                canvas.drawRoundRect(tempRect, iconSize * 0.14f, iconSize * 0.14f, shapePaint);
                shapePaint.setStyle(Paint.Style.STROKE); shapePaint.setStrokeWidth(iconSize * 0.15f);
                float arcW = sw * 0.58f, arcTop = icCy - iconSize * 0.52f;
                tempRect.set(icCx - arcW / 2f, arcTop, icCx + arcW / 2f, arcTop + arcW);
                canvas.drawArc(tempRect, 180f, 180f, false, shapePaint);
                // Two shackle legs run from the arc's midpoint height down into the lock body.
                canvas.drawLine(icCx - arcW / 2f, arcTop + arcW / 2f, icCx - arcW / 2f, sy + 1f, shapePaint);
                canvas.drawLine(icCx + arcW / 2f, arcTop + arcW / 2f, icCx + arcW / 2f, sy + 1f, shapePaint);
                shapePaint.setStyle(Paint.Style.FILL); shapePaint.setColor(0xFF000000);
            }
            // digitCenterY measures digits and a colon, so a time-like label lines up with the
            // icon's center.
            canvas.drawText(priceLbl, realStart + iconSize + pad2, digitCenterY(labelPaint, icCy), labelPaint);
            return;
        }

        // State 3 overrides defaultText with the fixed label on every card type.
        String txt = state == 3 ? ACTION_GET_COIN : defaultText;
        float radius2 = Math.min(0.5f * height, 12 * density); float offset = pressed ? (1.2f * density) : 0f;
        RectF lock = cardRect; tempRect.set(lock.left, lock.top + offset, lock.right, lock.bottom + offset);

        bodyPaint.setStyle(Paint.Style.FILL);
        if (isTypeOne() && state != 3) {
            // Pressing moves tempRect by the press offset, so the gradient is also rebuilt on each
            // press and release.
            if (greenGradient == null || cachedGradientTop != tempRect.top
                    || cachedGradientBottom != tempRect.bottom) {
                cachedGradientTop = tempRect.top; cachedGradientBottom = tempRect.bottom;
                greenGradient = new LinearGradient(0, cachedGradientTop, 0, cachedGradientBottom,
                        salePackageColors, salePackageStops, Shader.TileMode.CLAMP);
            }
            bodyPaint.setColor(0xFF000000); bodyPaint.setShader(greenGradient);
            canvas.drawRoundRect(tempRect, radius2, radius2, bodyPaint); bodyPaint.setShader(null);
            bodyPaint.setStyle(Paint.Style.STROKE); bodyPaint.setStrokeWidth(1.1f * density);
            bodyPaint.setColor(ColorUtils.withAlpha(-7670406, 160));
            canvas.drawRoundRect(tempRect, radius2, radius2, bodyPaint); bodyPaint.setStyle(Paint.Style.FILL);
        } else if (state == 3) {
            if (redGradient == null || gradientTop != tempRect.top
                    || gradientBottom != tempRect.bottom) {
                gradientTop = tempRect.top; gradientBottom = tempRect.bottom;
                redGradient = new LinearGradient(0, gradientTop, 0, gradientBottom,
                        redPackageColors, salePackageStops, Shader.TileMode.CLAMP);
            }
            bodyPaint.setColor(0xFF000000); bodyPaint.setShader(redGradient);
            canvas.drawRoundRect(tempRect, radius2, radius2, bodyPaint); bodyPaint.setShader(null);
            bodyPaint.setStyle(Paint.Style.STROKE); bodyPaint.setStrokeWidth(1.1f * density);
            bodyPaint.setColor(ColorUtils.withAlpha(-3672, 176));
            canvas.drawRoundRect(tempRect, radius2, radius2, bodyPaint); bodyPaint.setStyle(Paint.Style.FILL);
        } else {
            bodyPaint.setShader(null);
            int cardColor;
            if (isTypeOne()) cardColor = -13648097;
            else if (wideLayout && !highlighted && cardType == 2) cardColor = -13669400;
            else {
                cardColor = state == 3 ? -16121 : accentColor();
                // Accents with a ColorUtils.luminance above 0.28 are passed through
                // ColorUtils.blend with black before use.
                if (ColorUtils.luminance(cardColor) > 0.28) cardColor = ColorUtils.blend(cardColor, 0.28f, Color.BLACK);
            }
            bodyPaint.setColor(cardColor); canvas.drawRoundRect(tempRect, radius2, radius2, bodyPaint);
        }
        if (pressed) { bodyPaint.setColor(0x33000000); canvas.drawRoundRect(tempRect, radius2, radius2, bodyPaint); }
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(state == 3 ? -11915776 : Color.WHITE);
        // The label size starts at the smaller of 16 sp and 52% of the button height, shrinks to
        // no less than 9 sp, and must fit the button width less 14 dp.
        fitTextSize(labelPaint, txt, Math.min(dp(16f), height * 0.52f), dp(9f), cardRect.width() - 14 * density);
        canvas.drawText(txt, tempRect.centerX() - labelPaint.measureText(txt) / 2f, centerTextY(labelPaint, tempRect.centerY()), labelPaint);
    }

    /**
     * Layout for every card that is not wide. A type-one card stacks the icon, the price group and
     * the button upward from a bottom-anchored button. Other cards stack the icon, the title, an
     * optional status line and the button. Each branch sets cardRect before drawBody and iconRect
     * before drawIcon.
     */
    public final void drawContent(Canvas canvas) {
        if (isTypeOne()) {
            float width = bounds.width(), rowHeight = bounds.height();
            // The button height is 21% of the card, clamped to 32–40 dp. At density 2 with a 360
            // px card, 75.6 px falls inside the 64–80 px range and is kept.
            float cardHeight = Math.max(32 * density, Math.min(40 * density, rowHeight * 0.21f));
            float sPad = 12 * density;
            cardRect.set(bounds.left + sPad, bounds.bottom - sPad - cardHeight,
                         bounds.right - sPad, bounds.bottom - sPad);
            drawBody(canvas, cardHeight);
            float maxWidth = width - 20 * density, gap = 5 * density, minTextSize = dp(13f);
            float maxSize = Math.min(rowHeight * 0.155f, dp(24f));

            // Shared with the highlighted wide card so both lay out alike
            cachedCardWidth = cardRect.width();
            cachedBlockHeight = cardHeight;
            cachedTextSize = maxSize;

            float size = maxSize;
            pricePaint.setStyle(Paint.Style.FILL); secondaryPaint.setStyle(Paint.Style.FILL);
            pricePaint.setColor(Color.WHITE); secondaryPaint.setColor(Color.WHITE);
            pricePaint.setTextSize(size); secondaryPaint.setTextSize(size);
            // Price and secondary text shrink together, one pixel per step, until price + gap +
            // secondary fits maxWidth or the size reaches 13 sp.
            while (size > minTextSize && pricePaint.measureText(priceText)
                    + (secondaryText.isEmpty() ? 0f : secondaryPaint.measureText(secondaryText) + gap) > maxWidth) {
                size -= 1f; pricePaint.setTextSize(size); secondaryPaint.setTextSize(size);
            }
            float priceW2 = pricePaint.measureText(priceText);
            float secW2 = secondaryText.isEmpty() ? 0 : secondaryPaint.measureText(secondaryText);
            float groupW = priceW2 + (secW2 > 0 ? gap + secW2 : 0);
            // The right edge of the group is placed so the whole group is centered; the price is
            // drawn at that edge and the secondary text is laid out leftward from it.
            float right = bounds.centerX() + groupW / 2f;
            pricePaint.getTextBounds("0123456789", 0, 10, textBounds);
            // Bounds are measured on all ten digits rather than priceText, so the baseline stays
            // put as the digits change. A descender below the baseline raises the text further.
            float top = textBounds.top, bottom = Math.max(0, textBounds.bottom);
            if (secW2 > 0) {
                secondaryPaint.getTextBounds(secondaryText, 0, secondaryText.length(), secondaryBounds);
                top = Math.min(top, secondaryBounds.top); bottom = Math.max(bottom, secondaryBounds.bottom);
            }
            // The baseline sits 10 dp above the button, less any descender depth.
            float textBaseline = cardRect.top - 10 * density - bottom;
            canvas.drawText(priceText, right - priceW2, textBaseline, pricePaint);
            if (secW2 > 0) canvas.drawText(secondaryText, right - priceW2 - gap - secW2, textBaseline, secondaryPaint);

            float tTop = textBaseline + top - 4f * density;
            // The icon starts lower (16 dp instead of 10 dp) when a discount ribbon is showing.
            float iTop = bounds.top + (percent > 0 ? 16f : 10f) * density;
            // The icon area stays at least 24 dp tall even when the price text reaches higher, in
            // which case the icon can overlap the text.
            float iBottom = Math.max(iTop + 24f * density, tTop);
            // The side is 70% of the card width less 24 dp, or the vertical space, whichever is
            // smaller.
            float side = Math.min((width - 24f * density) * 0.70f, iBottom - iTop);
            float cx = bounds.centerX(), ly = (iTop + iBottom) / 2f;
            iconRect.set(cx - side / 2f, ly - side / 2f, bounds.centerX() + side / 2f, ly + side / 2f);
            drawIcon(canvas, iconRect);
            return;
        }
        float width = bounds.width(); float height = bounds.height();
        float cardHeight = Math.max(30 * density, Math.min(38 * density, height * 0.20f));
        float cornerPadding = 12 * density;
        cardRect.set(bounds.left + cornerPadding, bounds.bottom - cornerPadding - cardHeight,
                bounds.right - cornerPadding, bounds.bottom - cornerPadding);
        drawBody(canvas, cardHeight); float sPad = 24 * density; float cardBot = cardRect.top - 10 * density;
        float maxWidth = width - sPad;
        // A status line is shown only in state 2, and only when statusText is non-empty.
        boolean waiting = state == 2 && statusText != null && !statusText.isEmpty();
        // Sizing secondaryPaint from the fixed label first gives the status line, and the space
        // reserved for it, the same size whether or not a status is shown.
        fitTextSize(secondaryPaint, ACTION_CHECKING_MEMBERSHIP, Math.min(height * 0.075f, dp(11f)), dp(8f), maxWidth);
        if (waiting) {
            // The status text may shrink further to fit, but never grows beyond the reserved size.
            fitTextSize(secondaryPaint, statusText, secondaryPaint.getTextSize(), dp(8f), maxWidth);
            secondaryPaint.setStyle(Paint.Style.FILL); secondaryPaint.setColor(-5655348);
            canvas.drawText(statusText, bounds.centerX() - secondaryPaint.measureText(statusText) / 2f,
                    cardBot - secondaryPaint.descent(), secondaryPaint);
        }
        // One secondary line plus 3 dp is subtracted even without a status, so the title and icon
        // do not jump when a status appears.
        cardBot -= 3 * density + (secondaryPaint.descent() - secondaryPaint.ascent());
        if (title != null && !title.isEmpty()) {
            String waitMsg = title; float mainLabelSize = Math.min(height * 0.094f, dp(14f));
            float sLabelSize = dp(9f); fitTextSize(titlePaint, waitMsg, mainLabelSize, sLabelSize, maxWidth);
            titlePaint.setStyle(Paint.Style.FILL); canvas.drawText(title, bounds.centerX() - titlePaint.measureText(title) / 2f, cardBot - titlePaint.descent(), titlePaint);
            cardBot -= 2 * density + (titlePaint.descent() - titlePaint.ascent());
        }
        // The icon starts lower (24 dp instead of 14 dp) when a coin chip sits across the top
        // edge.
        float iconTop = bounds.top + (coinCorner == null ? 14f : 24f) * density;
        float iconBottom = Math.max(iconTop + 24f * density, cardBot - 4 * density);
        // The icon side is 62% of the width less 24 dp, limited by the height between the icon's
        // top and the title.
        float msgSize = Math.min((bounds.width() - 24f * density) * 0.62f, iconBottom - iconTop);
        float centerX = bounds.centerX(), top = (iconTop + iconBottom) / 2f;
        iconRect.set(centerX - msgSize / 2f, top - msgSize / 2f, bounds.centerX() + msgSize / 2f, top + msgSize / 2f);
        drawIcon(canvas, iconRect);
    }

    public final float digitCenterY(TextPaint p, float cy) { p.getTextBounds("0123456789:", 0, 11, textBounds); return cy - (textBounds.top + textBounds.bottom) / 2f + 0 * density; }

    /**
     * Does nothing if a pulse is already running or the view is detached. The 850 ms eased cycle
     * reverses forever, so pulseFraction swings between 0 and 1.
     */
    public final void startPulse() {
        if (pulseAnimator != null || !isAttachedToWindow()) return;
        pulseAnimator = ValueAnimator.ofFloat(0f, 1f); pulseAnimator.setDuration(850);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE); pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.addUpdateListener(new AnimationUpdateListener2(this, 1));
        pulseAnimator.start();
    }

    /**
     * Restarts the animations that updateState and updateShimmer could not start while detached.
     */
    @Override public final void onAttachedToWindow() { super.onAttachedToWindow(); updateShimmer(); if (state == 3) startPulse(); }

    /**
     * Stops every animator and the pending long press, and resets pulseFraction and burstFraction,
     * so a reattached card starts at rest.
     */
    @Override public final void onDetachedFromWindow() { if (shimmerAnimator != null) { shimmerAnimator.cancel(); shimmerAnimator = null; } removeCallbacks(longPressRunnable); if (pulseAnimator != null) { pulseAnimator.cancel(); pulseAnimator = null; } pulseFraction = 0f; if (fadeAnimator != null) { fadeAnimator.cancel(); fadeAnimator = null; } burstFraction = -1f; super.onDetachedFromWindow(); }

    /**
     * Draw order: compute the pulse and burst scale, save and scale about the center, rebuild the
     * cached shaders if needed, then draw the shadow, background, top-lit rim, layout content,
     * outline, ribbon or badge, and coin chip. After restoring, the burst coins are drawn
     * unscaled.
     */
    @Override public final void onDraw(Canvas canvas) {
        // Nothing is drawn before onSizeChanged has given bounds a width.
        if (bounds.width() <= 0) return;
        float refDim = Math.max(bounds.width(), bounds.height()) / 2f;
        float pulseScale = 1f;
        // The pulse amplitude is the smaller of 3.5% and 4.5 dp relative to half the longer side.
        // On 300×200 px bounds at density 2, 9/150 = 0.06 is capped at 0.035, so the peak scale is
        // 1.035.
        if (state == 3) pulseScale += Math.min(0.035f, 4.5f * density / refDim) * pulseFraction;
        if (burstFraction >= 0f) {
            // sin(3π·t) completes three half-waves over the burst and is zero at t = 0, 1/3, 2/3
            // and 1.
            float wave = (float) Math.sin(burstFraction * Math.PI * 3f);
            float amplitude = Math.min(0.070f, 5.0f * density / refDim);
            pulseScale = Interpolation.mix(1f, burstFraction, amplitude * wave, pulseScale);
        }
        canvas.save();
        if (pulseScale != 1f) canvas.scale(pulseScale, pulseScale, bounds.centerX(), bounds.centerY());
        int accent = accentColor();
        int styleId;
        // Style 2 is a highlighted card with a badge, 1 a type-one card, 0 everything else; the
        // style is part of the shader cache key.
        if (highlighted && badge != null)     styleId = 2;
        else if (isTypeOne())                 styleId = 1;
        else                                  styleId = 0;
        Paint bgLayer = bgPaint;
        Paint stroke = borderPaint;
        // Shaders are reallocated only when the accent, size, style or sale color has changed
        // since the last rebuild.
        if (accent != lastStyle || lastHeight != bounds.height() || styleId != lastLayout
                || lastWidth != bounds.width() || cachedSaleColor != (hasSaleColor_Static ? saleColor_Static : 0)) {
            lastStyle = accent; lastHeight = bounds.height(); lastLayout = styleId;
            lastWidth = bounds.width(); cachedSaleColor = hasSaleColor_Static ? saleColor_Static : 0;
            if (styleId == 2) {
                // A very dark sale color (luminance below 0.06) is blended more strongly with
                // white at the start and kept as-is at the end. Lighter colors get a slight
                // whitening at the start and are blended with black at the end. With no sale
                // color, two fixed colors are used.
                bgLayer.setShader(new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom,
                        hasSaleColor_Static ? ColorUtils.blend(saleColor_Static, ColorUtils.luminance(saleColor_Static) < 0.06 ? 0.20f : 0.08f, Color.WHITE) : -2544352,
                        hasSaleColor_Static ? (ColorUtils.luminance(saleColor_Static) < 0.06 ? saleColor_Static : ColorUtils.blend(saleColor_Static, 0.48f, Color.BLACK)) : -8777712,
                        Shader.TileMode.CLAMP));
            } else if (styleId == 1) {
                bgLayer.setShader(new LinearGradient(0, bounds.top, 0, bounds.bottom, -15193501, -16116943, Shader.TileMode.CLAMP));
            } else {
                // Two fixed dark colors are each tinted by the accent, more at the top than at the
                // bottom.
                bgLayer.setShader(new LinearGradient(0, bounds.top, 0, bounds.bottom,
                        ColorUtils.blend(-14998713, 0.16f, accent), ColorUtils.blend(-16250088, 0.05f, accent), Shader.TileMode.CLAMP));
            }
            // The rim stroke fades from translucent white at the top to transparent at half
            // height.
            stroke.setShader(new LinearGradient(0, bounds.top, 0, bounds.top + bounds.height() * 0.5f,
                    0x38FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        }
        CanvasPainter.drawShadow(canvas, bounds, cornerRadius, 0x66000000, density);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bgLayer);
        stroke.setStrokeWidth(density * 1.1f);
        // The rim is inset 2 dp, and its radius is reduced by the same amount so the two curves
        // stay concentric.
        float inset = density * 2f;
        tempRect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        canvas.drawRoundRect(tempRect, cornerRadius - inset, cornerRadius - inset, stroke);
        if (wideLayout) {
            if (highlighted) {
                if (badge != null) {
                    // contentRect is the same object as cardRect, so laying out the button here
                    // also moves the touch target.
                    RectF contentRect = cardRect;
                    float cardH = bounds.height(); float pad = 14f * density; float pillPad = 8f * density;
                    if (shimmerAnimator != null) {
                        // The particle arrays are built once, from a fixed seed of 11, and reused
                        // by every later frame.
                        if (particleX == null) {
                            particleX = new float[PARTICLE_COUNT]; particleRadius = new float[PARTICLE_COUNT];
                            particleCycles = new float[PARTICLE_COUNT]; particlePhase = new float[PARTICLE_COUNT];
                            particleSpeed = new float[PARTICLE_COUNT]; particleAlpha = new float[PARTICLE_COUNT];
                            Random rnd = new Random(11);
                            for (int i = 0; i < PARTICLE_COUNT; i++) {
                                // Stepping by 0.618034 spreads the coins evenly across the width;
                                // a jitter of up to 0.08 is added, and the result is mapped into
                                // 15%–85% of the width. With no jitter, i = 1 gives 0.15 + 0.618 ×
                                // 0.70 ≈ 0.58.
                                particleX[i] = 0.15f + (((i * 0.618034f) + rnd.nextFloat() * 0.08f) % 1f) * 0.70f;
                                particlePhase[i] = rnd.nextFloat(); particleRadius[i] = (5.5f + rnd.nextFloat() * 4.5f) * density;
                                // Each particle falls 2 or 3 times per shimmer loop and spins 2 to
                                // 4 times, with an opacity factor between 0.85 and 1.
                                particleCycles[i] = 2 + rnd.nextInt(2); particleSpeed[i] = 2 + rnd.nextInt(3); particleAlpha[i] = 0.85f + rnd.nextFloat() * 0.15f;
                            }
                        }
                        // Creating the sprites once keeps allocation out of the frame loop; if
                        // creation fails, both sprites stay null and the particles are skipped.
                        if (coinBitmap == null || largeCoinBitmap == null) {
                            try { coinBitmap = createCoinBitmap(false); largeCoinBitmap = createCoinBitmap(true); }
                            catch (Throwable ignored) { coinBitmap = null; largeCoinBitmap = null; }
                        }
                        if (coinBitmap != null && largeCoinBitmap != null) {
                            float w = bounds.width();
                            float h = bounds.height(); float time = shimmerPhase;
                            // Clipping to the rectangle of bounds keeps coins from drawing outside
                            // the card's rectangle, though the rounded corners are not clipped.
                            canvas.save(); canvas.clipRect(bounds);
                            float coinZoneEnd = h * 0.80f;
                            for (int i = 0; i < PARTICLE_COUNT; i++) {
                                // Because particleCycles is a whole number, local has the same
                                // value at time 0 and time 1, so the shimmer's repeat has no
                                // visible jump.
                                float local = (particleCycles[i] * time + particlePhase[i]) % 1f;
                                float distFromEdge = Math.min(local, 1f - local);
                                // Opacity ramps from zero at either end of a fall to full once 14%
                                // in. For example, local = 0.07 gives life = 0.5.
                                float life = Math.min(1f, distFromEdge / 0.14f);
                                int alpha = (int) (particleAlpha[i] * 255f * life * 0.62f);
                                if (alpha > 0) {
                                    float pr = particleRadius[i];
                                    // The whole-number spin count also loops seamlessly. A floor
                                    // of 0.14 keeps an edge-on coin from vanishing completely.
                                    float sy = (float) Math.cos((float) ((particleSpeed[i] * time + particlePhase[i]) * (2 * Math.PI)));
                                    float flip = Math.max(0.14f, Math.abs(sy));
                                    float cx = particleX[i] * w + bounds.left;
                                    // Each coin falls from one radius above the top of bounds at
                                    // local 0 to 80% of the card height plus one radius at local
                                    // 1.
                                    float cy = (pr * 2f + coinZoneEnd) * local + (bounds.top - pr);
                                    float halfX = pr * flip;
                                    particleRect.set(cx - halfX, cy - pr, cx + halfX, cy + pr);
                                    particlePaint.setAlpha(alpha);
                                    // The sprite with the sign is used only when the coin face is
                                    // more than 40% open and its radius is at least 7 dp.
                                    canvas.drawBitmap((flip > 0.40f && pr >= density * 7f) ? largeCoinBitmap : coinBitmap, null, particleRect, particlePaint);
                                }
                            }
                            canvas.restore();
                        }
                    }
                    // The overlay darkens the card from 42% of its height down to the bottom,
                    // ending at partial black.
                    float overlayTop = bounds.top + bounds.height() * 0.42f; float overlayBot = bounds.bottom;
                    if (overlayTop != cachedOverlayTop || overlayBot != cachedOverlayBottom) {
                        cachedOverlayTop = overlayTop; cachedOverlayBottom = overlayBot;
                        overlayPaint.setShader(new LinearGradient(0, overlayTop, 0, overlayBot, 0x00000000, 0x70000000, Shader.TileMode.CLAMP));
                    }
                    canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, overlayPaint);
                    float iconMax = 64f * density;
                    // The icon side is the smallest of 64 dp, 60% of the card height and the
                    // height inside the pill padding.
                    float iconSize = Math.min(cardH * 0.60f, iconMax);
                    float innerH = cardH - pillPad * 2;
                    iconSize = Math.min(iconSize, innerH);
                    float iconHalf = iconSize / 2f;
                    // The icon is anchored to the bottom-right corner, 12 dp from the right edge
                    // and 6 dp from the bottom.
                    float iconCx = bounds.right - 12 * density - iconHalf;
                    float edge = 6 * density;
                    float iconCy = bounds.bottom - edge - iconHalf;
                    float iconLeft = iconCx - iconHalf;
                    iconRect.set(iconLeft, iconCy - iconHalf, iconCx + iconHalf, iconCy + iconHalf);
                    drawIcon(canvas, iconRect);
                    float textLeft = bounds.left + pad;
                    // The button height is preferredHeight when set; otherwise 30% of the card,
                    // clamped to 30–38 dp.
                    float actualCardH = preferredHeight > 0 ? preferredHeight : Math.max(30 * density, Math.min(38 * density, cardH * 0.30f));
                    float targetTextWidth = preferredWidth > 0 ? preferredWidth : 120 * density;
                    // The column takes preferredWidth (or 120 dp) but no more than the space left
                    // of the icon. Subtracting another iconMax keeps at least that much room
                    // between the column and the icon, where the timer pill goes. The column is
                    // never narrower than 64 dp.
                    float textWidth = Math.max(iconMax, Math.min(targetTextWidth, iconLeft - 4 * density - textLeft - pillPad - iconMax));
                    actualCardH = Math.min(actualCardH, innerH);
                    float textCenter = textLeft + textWidth / 2f;
                    pricePaint.setStyle(Paint.Style.FILL); secondaryPaint.setStyle(Paint.Style.FILL);
                    pricePaint.setColor(Color.WHITE); secondaryPaint.setColor(Color.WHITE);
                    float gap = 5 * density; float sGap = 7 * density;
                    float minTSize = dp(12f);
                    // Twice the smaller distance from textCenter to either side limit, so the
                    // centered price group stays clear of both the left edge and the icon; never
                    // below 60 dp.
                    float availablePriceWidth = Math.max(60 * density,
                            Math.min(textCenter - (10 * density + bounds.left), iconLeft - pillPad - textCenter) * 2f);
                    float tSize = dp(24f);
                    pricePaint.setTextSize(tSize); secondaryPaint.setTextSize(tSize);
                    while (tSize > minTSize && pricePaint.measureText(priceText)
                            + (secondaryText.isEmpty() ? 0f : secondaryPaint.measureText(secondaryText) + gap) > availablePriceWidth) {
                        tSize -= 1f; pricePaint.setTextSize(tSize); secondaryPaint.setTextSize(tSize);
                    }
                    float priceWidth = pricePaint.measureText(priceText);
                    float secWidth = secondaryText.isEmpty() ? 0 : secondaryPaint.measureText(secondaryText);
                    float totalWidth = priceWidth + (secWidth > 0 ? gap + secWidth : 0);
                    float priceEndX = textCenter + totalWidth / 2f;
                    pricePaint.getTextBounds("0123456789", 0, 10, textBounds);
                    float minTop = textBounds.top; float maxBottom = Math.max(0, textBounds.bottom);
                    if (secWidth > 0) {
                        secondaryPaint.getTextBounds(secondaryText, 0, secondaryText.length(), secondaryBounds);
                        minTop = Math.min(minTop, secondaryBounds.top); maxBottom = Math.max(maxBottom, secondaryBounds.bottom);
                    }
                    float textH = maxBottom - minTop;
                    float totalH = textH + sGap + actualCardH;
                    // The text and button are centered as a group, but the text top never rises
                    // above the pill padding.
                    float textBaseline = Math.max(bounds.top + pillPad, bounds.centerY() - totalH / 2f);
                    float cardTop = textBaseline + textH + sGap;
                    contentRect.set(textLeft, cardTop, textLeft + textWidth, cardTop + actualCardH);
                    if (timerText != null) {
                        float timerLeft = contentRect.right + edge; float timerRight = iconLeft - inset;
                        float digSize = Math.max(dp(12f), Math.min(dp(16f), cardH * 0.15f));
                        digitPaint.setTextSize(digSize); float digH = measureDigitsHeight();
                        // The pill's bottom is at the button's center plus half the pill height,
                        // which centers the pill on the button vertically.
                        float px = (timerLeft + timerRight) / 2f; float py = contentRect.centerY() + digH / 2f;
                        String txt = timerText; float maxW = Math.max(40 * density, timerRight - timerLeft);
                        // The timer text must leave room for the padding, a clock about 0.95 of
                        // the text size, and the gap.
                        fitTextSize(digitPaint, txt, digSize, dp(8f), maxW - pad - digSize * 0.95f - gap);
                        digH = measureDigitsHeight(); float iconSize2 = digitPaint.getTextSize() * 0.95f; float w = digitPaint.measureText(txt);
                        pillRect.set(px - maxW / 2f, py - digH, px + maxW / 2f, py);
                        shapePaint.setShader(null); shapePaint.setStyle(Paint.Style.FILL);
                        shapePaint.setColor(0x80000000); canvas.drawRoundRect(pillRect, digH / 2f, digH / 2f, shapePaint);
                        shapePaint.setColor(Color.BLACK);
                        // digitPaint's color is saved and restored because the badge pill and the
                        // coin chip also use it.
                        int col = digitPaint.getColor();
                        digitPaint.setStyle(Paint.Style.FILL); digitPaint.setColor(Color.WHITE);
                        float startX = px - (iconSize2 + gap + w) / 2f; float centerY = pillRect.centerY();
                        drawClock(canvas, startX + iconSize2 / 2f, centerY, iconSize2, Color.WHITE);
                        canvas.drawText(txt, startX + iconSize2 + gap, digitCenterY(digitPaint, centerY), digitPaint);
                        digitPaint.setColor(col);
                    }
                    drawBody(canvas, actualCardH);
                    // textBaseline holds the top of the text, so subtracting the negative minTop
                    // moves down to the actual baseline.
                    float tBase = textBaseline - minTop;
                    canvas.drawText(priceText, priceEndX - priceWidth, tBase, pricePaint);
                    if (secWidth > 0) canvas.drawText(secondaryText, priceEndX - priceWidth - gap - secWidth, tBase, secondaryPaint);
                } else {
                    float h = bounds.height(); float w = bounds.width(); float pad = 10 * density; float sGap = 8 * density;
                    // The pattern is made at the rounded pixel size of bounds and is skipped when
                    // either side rounds to zero.
                    int tw = Math.round(bounds.width()); int th = Math.round(bounds.height());
                    if (tw > 0 && th > 0) {
                        Bitmap coinBmp = patternBitmap; Paint p = patternPaint;
                        // A size mismatch triggers regeneration. Running out of memory leaves
                        // patternBitmap null, and the pattern is then skipped.
                        if (coinBmp == null || coinBmp.getWidth() != tw || patternBitmap.getHeight() != th) {
                            try {
                                patternBitmap = createCoinPattern(tw, th);
                            } catch (OutOfMemoryError ignored) { patternBitmap = null; }
                            if (patternBitmap != null) {
                                p.setShader(new BitmapShader(patternBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                            }
                        }
                        if (patternBitmap != null) {
                            // The shader maps the bitmap from the origin, so translating it to the
                            // top-left of bounds lines the coins up with the card.
                            patternMatrix.setTranslate(bounds.left, bounds.top);
                            p.getShader().setLocalMatrix(patternMatrix);
                            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, p);
                        }
                    }
                    // The button height takes, in order: the type-one card's shared height,
                    // preferredHeight, or 30% of the card clamped to 32–40 dp. The width chooses
                    // the same way.
                    float cH = cachedBlockHeight > 0 ? cachedBlockHeight : (preferredHeight > 0 ? preferredHeight : Math.max(32 * density, Math.min(40 * density, h * 0.30f)));
                    float cW = cachedCardWidth > 0 ? cachedCardWidth : (preferredWidth > 0 ? preferredWidth : w / 2f - 30 * density);
                    float innerW = w - pad * 2;
                    cW = Math.max(64 * density, Math.min(cW, innerW));
                    float ccx = bounds.centerX();
                    pricePaint.setStyle(Paint.Style.FILL); secondaryPaint.setStyle(Paint.Style.FILL);
                    pricePaint.setColor(Color.WHITE); secondaryPaint.setColor(Color.WHITE);
                    float gap = 5 * density; float minTSize = dp(12f); float availW = Math.max(60 * density, innerW);
                    // Starting from the type-one card's shared size keeps the two layouts' prices
                    // the same size unless this card is narrower.
                    float finalSize = cachedTextSize > 0 ? cachedTextSize : dp(24f);
                    pricePaint.setTextSize(finalSize); secondaryPaint.setTextSize(finalSize);
                    while (finalSize > minTSize && pricePaint.measureText(priceText)
                            + (secondaryText.isEmpty() ? 0f : secondaryPaint.measureText(secondaryText) + gap) > availW) {
                        finalSize -= 1f; pricePaint.setTextSize(finalSize); secondaryPaint.setTextSize(finalSize);
                    }
                    float priceW = pricePaint.measureText(priceText);
                    float secW = secondaryText.isEmpty() ? 0 : secondaryPaint.measureText(secondaryText);
                    float totalTW = priceW + (secW > 0 ? gap + secW : 0);
                    float priceEndX = ccx + totalTW / 2f;
                    pricePaint.getTextBounds("0123456789", 0, 10, textBounds);
                    float minT = textBounds.top; float maxB = Math.max(0, textBounds.bottom);
                    if (secW > 0) {
                        secondaryPaint.getTextBounds(secondaryText, 0, secondaryText.length(), secondaryBounds);
                        minT = Math.min(minT, secondaryBounds.top);
                        maxB = Math.max(maxB, secondaryBounds.bottom);
                    }
                    float tH = maxB - minT;
                    // The space between text and button is held between 10 and 14 dp, and the
                    // button shrinks if there is less room. At density 2: h = 200, tH = 40 and
                    // margins of 16 leave 128. With cH = 70 the gap is 28 and cH stays 70, for a
                    // group height of 138.
                    float available = h - sGap * 2 - tH;
                    float textGap = Math.max(pad, Math.min(14 * density, available - cH));
                    cH = Math.min(cH, available - textGap);
                    float totalGrp = tH + textGap + cH;
                    float tBase = Math.max(bounds.top + sGap, bounds.centerY() - totalGrp / 2f);
                    float cTop = tBase + tH + textGap;
                    cardRect.set(ccx - cW / 2f, cTop, ccx + cW / 2f, cTop + cH);
                    drawBody(canvas, cH);
                    float baseline = tBase - minT;
                    canvas.drawText(priceText, priceEndX - priceW, baseline, pricePaint);
                    if (secW > 0) canvas.drawText(secondaryText, priceEndX - priceW - gap - secW, baseline, secondaryPaint);
                }
            } else {
                // A plain wide row: a square icon area at the right, a button at the left, and a
                // right-aligned title with an optional subtitle in between.
                float rowH = bounds.height(); float rowW = bounds.width();
                float pad = 16 * density; float iconRadius = rowH * 0.34f;
                float iconCx = bounds.right - pad - iconRadius;
                float iconCy = bounds.centerY();
                float iconLeft = iconCx - iconRadius;
                iconRect.set(iconLeft, iconCy - iconRadius, iconCx + iconRadius, iconCy + iconRadius);
                drawIcon(canvas, iconRect);
                // The button is at most 36 dp (or 46% of the row) tall, and its width is 25% of
                // the row clamped to 70–96 dp.
                float bodyH = Math.min(36 * density, 0.46f * rowH);
                float bodyW = Math.max(70 * density, Math.min(96 * density, rowW * 0.25f));
                float bodyLeft = bounds.left + pad;
                float bodyHalf = bodyH / 2f;
                cardRect.set(bodyLeft, bounds.centerY() - bodyHalf, bounds.left + pad + bodyW, bounds.centerY() + bodyHalf);
                drawBody(canvas, bodyH);
                float textRight = iconLeft - pad;
                // The title fits between 12 dp right of the button and the padding before the
                // icon, and is never given less than 30 dp.
                float maxW = Math.max(30 * density, textRight - (12 * density + cardRect.right));
                String s = title;
                if (s == null) s = "";
                fitTextSize(titlePaint, s, Math.min(0.27f * rowH, dp(18f)), dp(11f), maxW);
                titlePaint.setStyle(Paint.Style.FILL);
                float lineH = titlePaint.descent() - titlePaint.ascent();
                float subH;
                if (subtitle != null && !subtitle.isEmpty()) {
                    // The subtitle starts at 64% of the title size, clamped to 9–12 sp, and may
                    // then shrink to 8 sp to fit.
                    secondaryPaint.setTextSize(Math.max(dp(9f), Math.min(titlePaint.getTextSize() * 0.64f, dp(12f))));
                    fitTextSize(secondaryPaint, subtitle, secondaryPaint.getTextSize(), dp(8f), maxW);
                    subH = 4 * density + (secondaryPaint.descent() - secondaryPaint.ascent());
                } else {
                    subH = 0f;
                }
                // The title and subtitle are centered vertically as one block; each baseline is
                // its line top minus ascent.
                float textTop = bounds.centerY() - (lineH + subH) / 2f;
                canvas.drawText(s, textRight - titlePaint.measureText(s), textTop - titlePaint.ascent(), titlePaint);
                if (subH > 0) {
                    secondaryPaint.setStyle(Paint.Style.FILL);
                    secondaryPaint.setColor(-5655348);
                    canvas.drawText(subtitle, textRight - secondaryPaint.measureText(subtitle),
                            4 * density + (textTop + lineH) - secondaryPaint.ascent(), secondaryPaint);
                }
            }
        } else drawContent(canvas);
        // An emphasized (type-one, no highlighted badge) card gets an extra soft 5 dp halo under
        // its outline.
        boolean isSpecial = state == 3, hasPrice = highlighted && badge != null;
        boolean emphasis  = isTypeOne() && !hasPrice;
        Paint fPaint = focusPaint;
        if (emphasis) {
            fPaint.setStrokeWidth(density * 5f); fPaint.setColor(ColorUtils.withAlpha(-12682241, 48));
            float half = fPaint.getStrokeWidth() / 2f;
            // The halo is inset by half its stroke less 1 dp.
            tempRect.set(bounds.left + half - density, bounds.top + half - density, bounds.right - half + density, bounds.bottom - half + density);
            canvas.drawRoundRect(tempRect, cornerRadius, cornerRadius, fPaint);
        }
        // The outline is thicker in state 3, and its color depends on state 3, a highlighted
        // badge, or the accent.
        fPaint.setStrokeWidth((isSpecial ? 2.4f : 1.6f) * density);
        fPaint.setColor(isSpecial ? -16121 : hasPrice ? ColorUtils.withAlpha(-10929, 179) : ColorUtils.withAlpha(accent, emphasis ? 235 : 205));
        float half = fPaint.getStrokeWidth() / 2f;
        // Insetting by half the stroke keeps the outline inside bounds; the radius shrinks to
        // match.
        tempRect.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
        canvas.drawRoundRect(tempRect, cornerRadius - half, cornerRadius - half, fPaint);
        // At most one marker is drawn, in this order: a large ribbon for a highlighted badge, a
        // discount ribbon for a type-one card with a percent, or a badge pill on a card that is
        // not wide.
        if (hasPrice) {
            String corner = badge;
            // The headline is "N%" when specialPercent is above zero, otherwise a fixed label.
            String headline = specialPercent > 0 ? Interpolation.concat(new StringBuilder(), specialPercent, "%") : "شروع شد";
            // Sale colors with a luminance above 0.5 are darkened more strongly (0.80 instead of
            // 0.60) for the ribbon text.
            int cornerTint = hasSaleColor_Static ? ColorUtils.blend(saleColor_Static, ColorUtils.luminance(saleColor_Static) > .5 ? 0.80f : 0.60f, Color.BLACK) : -8781808;
            drawCornerRibbon(canvas, corner, headline, -16121, cornerTint, true);
        } else if (isTypeOne() && percent > 0) {
            drawCornerRibbon(canvas, Interpolation.concat(new StringBuilder(), percent, "%"), "تخفیف", -2087900, Color.WHITE, false);
        } else if (badge != null && !wideLayout) {
            // The pill text is 7% of the card height, clamped to 10–11.5 sp. The pill width is the
            // text plus 18 dp, capped at 60% of the card width.
            float pH = Math.max(dp(10f), Math.min(dp(11.5f), bounds.height() * 0.07f));
            digitPaint.setTextSize(pH);
            float w = Math.min(bounds.width() * 0.60f, 18 * density + digitPaint.measureText(badge));
            float margin = 10 * density;
            float pillLeft = bounds.left + margin;
            float pillTop = margin + bounds.top;
            // The pill's height is 1.9 times the text size, and a radius of half the height turns
            // it into a capsule.
            pillRect.set(pillLeft, pillTop, w + pillLeft, 1.9f * pH + pillTop);
            String text = badge;
            shapePaint.setShader(null); shapePaint.setStyle(Paint.Style.FILL); shapePaint.setColor(-49859);
            canvas.drawRoundRect(pillRect, pillRect.height() / 2f, pillRect.height() / 2f, shapePaint);
            shapePaint.setColor(Color.BLACK);
            int col = digitPaint.getColor();
            digitPaint.setStyle(Paint.Style.FILL); digitPaint.setColor(Color.WHITE);
            fitTextSize(digitPaint, text, pH, dp(8f), pillRect.width() - 12f * density);
            canvas.drawText(text, pillRect.centerX() - digitPaint.measureText(text) / 2f, centerTextY(digitPaint, pillRect.centerY()), digitPaint);
            digitPaint.setColor(col);
        }
        String coin = coinCorner;
        if (coin != null && !wideLayout) {
            int col = digitPaint.getColor();
            digitPaint.setTextSize(Math.max(dp(10.5f), Math.min(dp(13f), bounds.height() * 0.085f)));
            float chipH = digitPaint.getTextSize() * 1.6f;
            float coinR = chipH * 0.34f;
            float coinTextW = digitPaint.measureText(coin);
            float chipPad = 8 * density;
            float coinD = coinR * 2f;
            float coinGap = 4 * density;
            float chipRight = bounds.right - 12 * density;
            // The chip starts 3 dp above bounds and overhangs the card's top edge; the 6 dp view
            // margin from onSizeChanged leaves room for it.
            float chipTop = bounds.top - 3f * density;
            // The chip is right-anchored 12 dp in, and its width is 10 dp plus the padding, coin
            // diameter, gap and text.
            pillRect.set(chipRight - (10 * density + (chipPad + coinD + coinGap + coinTextW)), chipTop, chipRight, chipTop + chipH);
            shapePaint.setShader(null);
            shapePaint.setStyle(Paint.Style.FILL);
            shapePaint.setColor(-349496827);
            float chipRadius = chipH / 2f;
            canvas.drawRoundRect(pillRect, chipRadius, chipRadius, shapePaint);
            shapePaint.setStyle(Paint.Style.STROKE);
            shapePaint.setStrokeWidth(1.2f * density);
            shapePaint.setColor(-16121);
            canvas.drawRoundRect(pillRect, chipRadius, chipRadius, shapePaint);
            shapePaint.setStyle(Paint.Style.FILL);
            shapePaint.setColor(Color.BLACK);
            CanvasPainter.drawCoinIcon(canvas, pillRect.left + chipPad + coinR, pillRect.centerY(), coinR);
            digitPaint.setStyle(Paint.Style.FILL);
            digitPaint.setColor(-16121);
            canvas.drawText(coin, chipPad + pillRect.left + coinD + coinGap, centerTextY(digitPaint, pillRect.centerY()), digitPaint);
            digitPaint.setColor(col);
        }
        // Restoring before the burst keeps the burst coins out of the pulse and wobble scale.
        canvas.restore();
        if (burstFraction >= 0f) {
            // The coins spread with an ease-out of 1 - (1 - t)², while their opacity falls
            // linearly to zero.
            float inv = 1f - burstFraction, ease = 1f - inv * inv;
            float cx = bounds.centerX(), cy = bounds.centerY(), rx = bounds.width() * 0.40f, ry = bounds.height() * 0.40f;
            int alpha = Math.max(0, Math.min(255, Math.round(inv * 255f)));
            shapePaint.setShader(null);
            for (int i = 0; i < 10; i++) {
                // Ten coins sit evenly around an ellipse at 40% of the card size, rotated by 0.35
                // rad, and rise 10 dp over the burst. Base sizes cycle with i % 3 through 3.4, 4.7
                // and 6.0 dp and shrink by up to 35%.
                double a = i * (2 * Math.PI) / 10.0 + 0.35;
                float x = Interpolation.scaleAdd((float) Math.cos(a), rx, ease, cx);
                float y = Interpolation.scaleAdd((float) Math.sin(a), ry, ease, cy) - 10 * density * burstFraction;
                float r = (1f - 0.35f * burstFraction) * ((i % 3 * 1.3f + 3.4f) * density);
                shapePaint.setStyle(Paint.Style.FILL); shapePaint.setColor(ColorUtils.withAlpha(-16121, alpha));
                canvas.drawCircle(x, y, r, shapePaint);
                shapePaint.setStyle(Paint.Style.STROKE);
                shapePaint.setStrokeWidth(Math.max(1f, r * 0.28f));
                shapePaint.setColor(ColorUtils.withAlpha(-1926656, alpha));
                canvas.drawCircle(x, y, r * 0.78f, shapePaint);
            }
            // Leaves shapePaint in the fill-and-black state that other shapePaint users restore
            // to.
            shapePaint.setStyle(Paint.Style.FILL); shapePaint.setColor(Color.BLACK);
        }
    }

    @Override public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = 6f * density;
        // The 6 dp margin inside the view is where the shadow and the coin chip's overhang can
        // draw.
        bounds.set(inset, inset, w - inset, h - inset);
        cornerRadius = 18f * density;
        // Resetting lastHeight forces onDraw to rebuild the background shaders for the new size.
        lastHeight = -1;
    }

    /**
     * A press starts only inside the enlarged button, with the view enabled and not locked in
     * state 2; otherwise the down event returns false. Moving past the slop cancels the press. Up
     * performs a click unless a long press fired. Cancel clears the press.
     */
    @Override public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF rect = cardRect; hitRect.set(rect); hitRect.inset(-6 * density, -6 * density);
                if (!hitRect.contains(event.getX(), event.getY()) || !isEnabled() || (state == 2 && !clickable)) return false;
                pressed = true; longPressed = false; downX = event.getX();
                downY = event.getY(); postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout()); invalidate(); return true;
            // After the slop is exceeded this returns false, because pressed has just been
            // cleared.
            case MotionEvent.ACTION_MOVE: if (pressed) { float touchSlop = 14 * density; if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) { removeCallbacks(longPressRunnable); pressed = false; invalidate(); } } return pressed;
            case MotionEvent.ACTION_UP:
                // longPressed is read before the cleanup, because it decides whether the click
                // sound and performClick run.
                if (pressed) { boolean lock = longPressed; removeCallbacks(longPressRunnable); pressed = false; invalidate(); if (!lock) { playSoundEffect(SoundEffectConstants.CLICK); performClick(); } return true; }
                return false;
            case MotionEvent.ACTION_CANCEL: removeCallbacks(longPressRunnable); pressed = false; invalidate(); return true;
            default: return false;
        }
    }

    /**
     * Both visibility callbacks re-check updateShimmer's conditions, so the shimmer stops while
     * the card is hidden and resumes when it is shown.
     */
    @Override public final void onVisibilityChanged(View changedView, int visibility) { super.onVisibilityChanged(changedView, visibility); updateShimmer(); }

    @Override public final void onWindowVisibilityChanged(int visibility) { super.onWindowVisibilityChanged(visibility); updateShimmer(); }

    /**
     * Draws the icon for cardType centered in r, sized from the smaller side of r. Every measure
     * is a multiple of box, half that side. The method shares shapePaint, tempRect and path with
     * the other drawing code.
     */
    public final void drawIcon(Canvas canvas, RectF r) {
        float s = Math.min(r.width(), r.height()), cx = r.centerX(), cy = r.centerY();
        Paint p = shapePaint; p.setShader(null); p.setStyle(Paint.Style.FILL); p.setColor(Color.BLACK);
        p.setAlpha(255); float box = s * 0.5f;
        RectF o = tempRect;
        switch (HashBuilder.ordinal(cardType)) {
            case 0: {
                // Below 4 this draws coin stacks, and from 4 up the chest.
                int step = animStep;
                if (step >= 4) {
                    // Treasure chest, fuller with each level
                    int level = step - 4;
                    float lift = 0.05f * box;
                    float baseY = cy + lift;
                    p.setShader(null); p.setStyle(Paint.Style.FILL);
                    p.setColor(ColorUtils.withAlpha(-8062, 38));
                    float glowY = baseY - 0.25f * box;
                    canvas.drawCircle(cx, glowY, box * 0.98f, p);
                    p.setColor(ColorUtils.withAlpha(-8062, 48));
                    canvas.drawCircle(cx, glowY, box * 0.7f, p);
                    p.setColor(0x55000000);
                    float shadowHalf = 0.88f * box;
                    float barHalf = 0.78f * box;
                    // A dark oval under the chest acts as its shadow.
                    o.set(cx - shadowHalf, baseY + barHalf, cx + shadowHalf, 0.94f * box + baseY);
                    canvas.drawOval(o, p);
                    path.reset();
                    float lidHalf = 0.62f * box;
                    float lidLeft = cx - lidHalf;
                    float lidBaseY = baseY - 0.18f * box;
                    path.moveTo(lidLeft, lidBaseY);
                    float lidTopHalf = 0.52f * box;
                    float lidTopLeft = cx - lidTopHalf;
                    float lidTopY = baseY - 0.96f * box;
                    path.lineTo(lidTopLeft, lidTopY);
                    float lidTopRight = cx + lidTopHalf;
                    path.lineTo(lidTopRight, lidTopY);
                    float lidRight = cx + lidHalf;
                    path.lineTo(lidRight, lidBaseY);
                    path.close();
                    p.setColor(-10865640);
                    canvas.drawPath(path, p);
                    path.reset();
                    // A darker, smaller trapezoid inside the lid forms the lid's interior.
                    float innerBaseY = baseY - 0.24f * box;
                    path.moveTo(lidTopLeft, innerBaseY);
                    float innerHalf = 0.44f * box;
                    float innerDepth = 0.86f * box;
                    float innerTopY = baseY - innerDepth;
                    path.lineTo(cx - innerHalf, innerTopY);
                    path.lineTo(cx + innerHalf, innerTopY);
                    path.lineTo(lidTopRight, innerBaseY);
                    path.close();
                    p.setColor(-13953271);
                    canvas.drawPath(path, p);
                    p.setStyle(Paint.Style.STROKE);
                    p.setStrokeWidth(Math.max(1f, box * 0.07f));
                    p.setStrokeJoin(Paint.Join.ROUND);
                    p.setColor(-3569152);
                    path.reset();
                    // The path is left open, so only the sides and top of the lid are outlined.
                    path.moveTo(lidLeft, lidBaseY);
                    path.lineTo(lidTopLeft, lidTopY);
                    path.lineTo(lidTopRight, lidTopY);
                    path.lineTo(lidRight, lidBaseY);
                    canvas.drawPath(path, p);
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(-3569152);
                    float pileHalf = box * 0.68f;
                    float pileBottom = box * 0.06f;
                    // The pile's top rises 0.12 box per level: level 0 reaches 0.46 box above the
                    // base, level 2 reaches 0.70.
                    o.set(cx - pileHalf, baseY - (level * 0.12f + 0.46f) * box, cx + pileHalf, baseY + pileBottom);
                    canvas.drawOval(o, p);
                    float[] coinXs = {-0.46f, -0.14f, 0.2f, 0.5f, -0.3f, 0.05f, 0.36f, -0.02f, -0.55f, 0.58f, -0.22f,
                            0.12f, 0.4f, -0.4f, -0.1f, 0.22f, -0.32f, 0.02f, 0.34f, -0.52f};
                    float[] coinYs = {-0.12f, -0.2f, -0.16f, -0.08f, -0.34f, -0.4f, -0.32f, -0.06f, -0.3f, -0.28f,
                            -0.5f, -0.54f, -0.46f, -0.44f, -0.66f, -0.62f, -0.62f, -0.76f, -0.7f, -0.52f};
                    // Coins 0–7 form the lowest row, 8–13 the next and 14–19 the top row.
                    int[] rowStart = {0, 8, 14};
                    int[] rowEnd = {8, 14, 20};
                    // Rows are drawn from the highest down, so lower coins cover higher ones.
                    // Level 0 shows 8 coins, level 1 shows 14, and level 2 and above show all 20.
                    for (int row = Math.min(2, level); row >= 0; row--) {
                        for (int k = rowStart[row]; k < rowEnd[row]; k++) {
                            float px = coinXs[k] * box + cx;
                            float py = coinYs[k] * box + baseY;
                            float rx = 0.19f * box;
                            float ry = box * 0.1f;
                            p.setStyle(Paint.Style.FILL);
                            p.setColor(-16121);
                            o.set(px - rx, py - ry, px + rx, py + ry);
                            canvas.drawOval(o, p);
                            p.setStyle(Paint.Style.STROKE);
                            p.setStrokeWidth(Math.max(1f, box * 0.035f));
                            p.setColor(-1926656);
                            canvas.drawOval(o, p);
                        }
                    }
                    p.setStyle(Paint.Style.FILL);
                    float chestHalf = box * 0.8f;
                    float chestLeft = cx - chestHalf;
                    float lockHalf = box * 0.02f;
                    float chestTop = baseY - lockHalf;
                    float chestRight = chestHalf + cx;
                    float chestBottom = box * 0.82f + baseY;
                    o.set(chestLeft, chestTop, chestRight, chestBottom);
                    p.setColor(-8762846);
                    float chestRadius = box * 0.08f;
                    canvas.drawRoundRect(o, chestRadius, chestRadius, p);
                    // A lighter band covers the top of the chest front.
                    p.setColor(-7118802);
                    float bandY = box * 0.26f + baseY;
                    o.set(chestLeft, chestTop, chestRight, bandY);
                    canvas.drawRoundRect(o, chestRadius, chestRadius, p);
                    p.setStyle(Paint.Style.STROKE);
                    p.setStrokeWidth(Math.max(1f, 0.03f * box));
                    p.setColor(-11653870);
                    float plankLeft = cx - barHalf;
                    float plankY1 = box * 0.3f + baseY;
                    float plankRight = cx + barHalf;
                    canvas.drawLine(plankLeft, plankY1, plankRight, plankY1, p);
                    float plankY2 = 0.54f * box + baseY;
                    canvas.drawLine(plankLeft, plankY2, plankRight, plankY2, p);
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(-3569152);
                    // Two vertical straps run the full height of the chest front.
                    float strapOuter = 0.64f * box;
                    float strapInner = box * 0.46f;
                    o.set(cx - strapOuter, chestTop, cx - strapInner, chestBottom);
                    canvas.drawRect(o, p);
                    o.set(cx + strapInner, chestTop, strapOuter + cx, chestBottom);
                    canvas.drawRect(o, p);
                    p.setColor(-16121);
                    // The top rim runs from one lift above the base down to 0.1 box below it; a
                    // matching bottom rim sits near the chest's base.
                    float rimHalf = box * 0.84f;
                    float rimLeft = cx - rimHalf;
                    float rimRight = rimHalf + cx;
                    float rimBottom = box * 0.1f + baseY;
                    o.set(rimLeft, baseY - lift, rimRight, rimBottom);
                    float rimRadius = box * 0.04f;
                    canvas.drawRoundRect(o, rimRadius, rimRadius, p);
                    o.set(rimLeft, 0.72f * box + baseY, rimRight, baseY + innerDepth);
                    p.setColor(-3569152);
                    canvas.drawRoundRect(o, rimRadius, rimRadius, p);
                    if (level >= 1) {
                        float[] looseXs = {0.93f, -0.95f, 0.7f};
                        float[] looseYs = {0.8f, 0.82f, 0.92f};
                        // Level 1 adds one loose coin beside the chest, and level 2 and above add
                        // three.
                        for (int k = 0; k < (level >= 2 ? 3 : 1); k++) {
                            float px = looseXs[k] * box + cx;
                            float py = looseYs[k] * box + baseY;
                            float rx = 0.17f * box;
                            float ry = box * 0.09f;
                            p.setStyle(Paint.Style.FILL);
                            p.setColor(-16121);
                            o.set(px - rx, py - ry, px + rx, py + ry);
                            canvas.drawOval(o, p);
                            p.setStyle(Paint.Style.STROKE);
                            p.setStrokeWidth(Math.max(1f, box * 0.035f));
                            p.setColor(-1926656);
                            canvas.drawOval(o, p);
                        }
                        p.setStyle(Paint.Style.FILL);
                    }
                    p.setColor(-16121);
                    // A clasp hangs from the top rim, with a keyhole circle and slot on the band
                    // line.
                    float claspHalf = box * 0.15f;
                    o.set(cx - claspHalf, rimBottom, claspHalf + cx, 0.48f * box + baseY);
                    canvas.drawRoundRect(o, pileBottom, pileBottom, p);
                    p.setColor(-12967416);
                    canvas.drawCircle(cx, bandY, lift, p);
                    o.set(cx - lockHalf, bandY, cx + lockHalf, box * 0.38f + baseY);
                    canvas.drawRect(o, p);
                    return;
                }
                // The stack has animStep + 2 coins. Step 1 gives 3 coins at 0.62 box wide. From
                // step 3 the stack narrows to 0.5 box, with two side stacks of at least 2 coins
                // each.
                int coins = step + 2;
                float w = box * (step >= 3 ? 0.5f : 0.62f);
                float baseline = box * 0.7f + cy;
                if (step >= 3) {
                    float sideOffset = 1.25f * w;
                    float sideBase = box * 0.08f + baseline;
                    float sideR = w * 0.86f;
                    drawCoinStack(canvas, cx - sideOffset, sideBase, sideR, Math.max(2, step - 1));
                    drawCoinStack(canvas, cx + sideOffset, sideBase, sideR, Math.max(2, step - 2));
                }
                drawCoinStack(canvas, cx, baseline, w, coins);
                // After the increment, step equals the top coin's index, so the translate lands
                // exactly on that coin's top face: one lift per coin plus one.
                step++;
                float lift = w * 0.36f * 0.8f;
                p.setShader(null); p.setStyle(Paint.Style.FILL); p.setColor(-4688896);
                p.setTypeface(Typeface.DEFAULT_BOLD); p.setTextAlign(Paint.Align.CENTER);
                p.setTextSize(w * 0.95f);
                // Squashing the sign vertically to 42% matches the flattened ellipse of the coin
                // face.
                canvas.save(); canvas.translate(cx, baseline - step * lift - lift); canvas.scale(1f, 0.42f);
                canvas.drawText("$", 0, w * 0.34f, p); canvas.restore();
                p.setTextAlign(Paint.Align.LEFT);
                if (animStep >= 5) {
                    float br = box * 0.34f; float bx = w * 0.2f + cx, by = baseline - box * 0.05f;
                    p.setShader(null); p.setStyle(Paint.Style.FILL); p.setColor(-16121);
                    canvas.drawCircle(bx, by, br, p); p.setStyle(Paint.Style.STROKE);
                    p.setStrokeWidth(br * 0.14f); p.setColor(-1926656);
                    canvas.drawCircle(bx, by, br * 0.8f, p); p.setStyle(Paint.Style.FILL);
                    p.setColor(-4688896); p.setTextAlign(Paint.Align.CENTER);
                    p.setTypeface(Typeface.DEFAULT_BOLD); p.setTextSize(1.2f * br);
                    canvas.drawText("$", bx, br * 0.42f + by, p); p.setTextAlign(Paint.Align.LEFT);
                }
                break;
            }
            case 1: {
                // Gift box
                float by = cy - 0.15f * box;
                // The box body uses a darker shade of the lid color.
                p.setColor(ColorUtils.blend(-11760129, 0.1f, Color.BLACK));
                float bodyHalf = 1.25f * box / 2f;
                float left = cx - bodyHalf, right = cx + bodyHalf, bottom = by + 0.95f * box;
                o.set(left, by, right, bottom);
                canvas.drawRoundRect(o, box * 0.14f, box * 0.14f, p);
                p.setColor(-11760129);
                float lidOver = 0.07f * box;
                float lidTop = by - 0.3f * box;
                o.set(left - lidOver, lidTop, right + lidOver, 0.05f * box + by);
                float lidRadius = box * 0.12f;
                canvas.drawRoundRect(o, lidRadius, lidRadius, p);
                p.setColor(-16121);
                float ribbonHalf = 0.13f * box;
                o.set(cx - ribbonHalf, lidTop, ribbonHalf + cx, bottom);
                canvas.drawRect(o, p);
                p.setColor(-8062);
                float bowOuter = 0.52f * box, bowTop = by - 0.62f * box, bowInner = 0.02f * box, bowBottom = by - box * 0.28f;
                o.set(cx - bowOuter, bowTop, cx - bowInner, bowBottom); canvas.drawOval(o, p);
                o.set(cx + bowInner, bowTop, cx + bowOuter, bowBottom); canvas.drawOval(o, p);
                // A circle at the top of the lid joins the two bow loops.
                p.setColor(-16121); canvas.drawCircle(cx, lidTop, lidRadius, p);
                return;
            }
            case 2: {
                // Video player with a coin
                float halfW = 0.95f * box, halfH = 0.62f * box;
                o.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
                // The gradient stays on the paint until it is cleared before the play triangle.
                p.setShader(new LinearGradient(o.left, o.top, o.right, o.bottom, -11760129, -14497816, Shader.TileMode.CLAMP));
                float radius = box * 0.22f;
                canvas.drawRoundRect(o, radius, radius, p);
                p.setShader(null); p.setColor(Color.WHITE); path.reset();
                float playLeft = cx - radius, playHalf = 0.34f * box;
                path.moveTo(playLeft, cy - playHalf); path.lineTo(playLeft, cy + playHalf);
                path.lineTo(0.38f * box + cx, cy); path.close();
                canvas.drawPath(path, p);
                // The coin sits on the upper-right corner of the player.
                CanvasPainter.drawCoinIcon(canvas, 0.78f * box + cx, cy - box * 0.58f, box * 0.3f);
                return;
            }
            case 3: {
                // Camera glyph on a warm gradient
                float outerSize = 0.8f * box;
                o.set(cx - outerSize, cy - outerSize, cx + outerSize, cy + outerSize);
                // With null positions the five colors spread evenly along the diagonal from
                // bottom-left to top-right.
                p.setShader(new LinearGradient(o.left, o.bottom, o.right, o.top,
                        new int[]{-75147, -360930, -2741898, -6934593, -11576363}, null, Shader.TileMode.CLAMP));
                float outerRadius = box * 0.42f;
                canvas.drawRoundRect(o, outerRadius, outerRadius, p);
                p.setShader(null); p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(box * 0.14f); p.setColor(Color.WHITE);
                float frame = box * 0.5f;
                o.set(cx - frame, cy - frame, cx + frame, frame + cy);
                float frameRadius = box * 0.26f;
                // A frame, a lens ring and a small filled dot at the upper right make up the
                // glyph.
                canvas.drawRoundRect(o, frameRadius, frameRadius, p);
                canvas.drawCircle(cx, cy, box * 0.24f, p);
                p.setStyle(Paint.Style.FILL);
                float dot = 0.33f * box;
                canvas.drawCircle(cx + dot, cy - dot, box * 0.07f, p);
                return;
            }
            case 4: {
                // A rounded rectangle with a white play triangle whose tip reaches 0.4 box right
                // of center.
                float outerWidth = 0.98f * box, height = 0.68f * box;
                o.set(cx - outerWidth, cy - height, cx + outerWidth, cy + height);
                p.setColor(-65536);
                float radius = box * 0.4f;
                canvas.drawRoundRect(o, radius, radius, p);
                p.setColor(Color.WHITE); path.reset();
                float playLeft = cx - 0.24f * box, playHalf = box * 0.36f;
                path.moveTo(playLeft, cy - playHalf); path.lineTo(playLeft, playHalf + cy);
                path.lineTo(cx + radius, cy); path.close();
                canvas.drawPath(path, p);
                return;
            }
            case 5: {
                // A failed decode leaves the field null, so decoding is retried on the next draw.
                if (aparatLogo == null) {
                    try {
                        aparatLogo = BitmapFactory.decodeResource(getResources(), R.drawable.sr_ic_aparat_logo);
                    } catch (Throwable ignored) {}
                }
                if (aparatLogo == null) break;
                // The bitmap is drawn 2.24 box wide, slightly larger than the icon rect.
                float half = box * 1.12f;
                o.set(cx - half, cy - half, cx + half, cy + half);
                p.setFilterBitmap(true);
                canvas.drawBitmap(aparatLogo, null, o, p);
                break;
            }
            case 6: {
                // Paper plane on a blue circle
                p.setShader(new LinearGradient(cx, cy - box, cx, cy + box, -13127966, -14772536, Shader.TileMode.CLAMP));
                canvas.drawCircle(cx, cy, box * 0.88f, p);
                p.setShader(null); p.setColor(Color.WHITE); path.reset();
                // The plane outline runs from the left wing to the nose, the tail and the fold
                // points, back toward the tail.
                float wing = 0.52f * box, tip = 0.04f * box;
                path.moveTo(cx - wing, cy - tip); path.lineTo(cx + wing, cy - box * 0.42f);
                path.lineTo(0.26f * box + cx, 0.46f * box + cy);
                float foldX = cx - tip, foldOffset = 0.14f * box, foldY = cy + foldOffset;
                path.lineTo(foldX, foldY);
                path.lineTo(cx - foldOffset, 0.38f * box + cy);
                float tailX = cx - 0.16f * box, tailY = box * 0.1f + cy;
                path.lineTo(tailX, tailY);
                path.close(); canvas.drawPath(path, p);
                // A translucent dark triangle between the tail, the nose side and the fold shades
                // the plane's inner wing.
                p.setColor(0x55000000); path.reset();
                path.moveTo(tailX, tailY); path.lineTo(0.34f * box + cx, cy - box * 0.3f);
                path.lineTo(foldX, foldY); path.close();
                canvas.drawPath(path, p);
                return;
            }
            case 7: {
                // Calendar with a star
                float halfW = 0.82f * box;
                // The body reaches further below the center than above it, leaving space for the
                // binding rings at the top.
                o.set(cx - halfW, cy - 0.74f * box, cx + halfW, 0.84f * box + cy);
                p.setColor(-1183757);
                float radius = box * 0.22f;
                canvas.drawRoundRect(o, radius, radius, p);
                path.reset();
                float left = o.left, top = o.top;
                // The radii array holds x,y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners, so only the header's top corners are rounded.
                path.addRoundRect(left, top, o.right, box * 0.5f + top,
                        new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
                p.setShader(new LinearGradient(o.left, 0, o.right, 0, -11760129, -14497816, Shader.TileMode.CLAMP));
                canvas.drawPath(path, p);
                p.setShader(null); p.setColor(Color.WHITE);
                float ringOuter = box * 0.4f, ringTop = cy - 0.92f * box, ringInner = 0.28f * box, ringBottom = cy - box * 0.58f;
                float ringRadius = 0.06f * box;
                canvas.drawRoundRect(cx - ringOuter, ringTop, cx - ringInner, ringBottom, ringRadius, ringRadius, p);
                canvas.drawRoundRect(cx + ringInner, ringTop, cx + ringOuter, ringBottom, ringRadius, ringRadius, p);
                p.setColor(-3617580);
                // Six dots in two rows of three, 0.42 box apart across and 0.4 box apart down.
                for (int row = 0; row < 2; row++) for (int column = 0; column < 3; column++)
                    canvas.drawCircle(Interpolation.scaleAdd(column - 1, box, 0.42f, cx),
                            Interpolation.scaleAdd(row, box, 0.4f, box * 0.02f + cy), box * 0.09f, p);
                p.setColor(-16121);
                float starOffset = box * 0.42f;
                float nx = cx + starOffset, ny = cy + starOffset, outerRadius = box * 0.26f;
                path.reset();
                // Ten star vertices, 36° apart starting at the top, alternate between the outer
                // radius and 45% of it.
                for (int k = 0; k < 10; k++) {
                    double a = Math.toRadians(k * 36 - 90);
                    float rr = (k % 2 == 0) ? outerRadius : 0.45f * outerRadius;
                    float px = (float) Math.cos(a) * rr + nx, y = (float) Math.sin(a) * rr + ny;
                    if (k == 0) path.moveTo(px, y); else path.lineTo(px, y);
                }
                path.close(); canvas.drawPath(path, p);
                return;
            }
            default:
                break;
        }
    }

    /**
     * Returns early when the badge is unchanged. Otherwise it re-runs updateShimmer, because the
     * badge is one of the shimmer's conditions.
     */
    public void setBadge(String v) { if (v == null ? badge == null : v.equals(badge)) return; badge = v; updateShimmer(); invalidate(); }

    public void setCoinCorner(String v) {
        // An empty string is treated as null, so "" and null both hide the chip and compare as
        // equal.
        if (v == null || v.isEmpty()) v = null;
        if (v == null ? coinCorner == null : v.equals(coinCorner)) return;
        coinCorner = v;
        if (v != null) {
            // The description joins the title (when there is one) with a space, the value and a
            // fixed word. Clearing the value leaves the previous description in place.
            setContentDescription(new StringBuilder(title == null ? "" : HashBuilder.join(new StringBuilder(), title, " "))
                    .append(v).append(" سکه").toString());
        }
        invalidate();
    }

    /**
     * Clamped to 0..99, so the ribbon shows at most two digits: 150 becomes 99 and -5 becomes 0.
     * Unchanged values skip invalidation.
     */
    public void setPercent(int v) { int n = Math.max(0, Math.min(99, v)); if (n == percent) return; percent = n; invalidate(); }

    public void setSpecialPercent(int v) { int n = Math.max(0, Math.min(99, v)); if (n == specialPercent) return; specialPercent = n; invalidate(); }

    public void setTimer(String v) { if (v == null ? timerText == null : v.equals(timerText)) return; timerText = v; invalidate(); }

    /**
     * A null typeface is ignored. The ribbon picks up the new face from digitPaint when it next
     * draws.
     */
    public void setTypeface(Typeface v) { if (v == null) return; titlePaint.setTypeface(v); pricePaint.setTypeface(v); secondaryPaint.setTypeface(v); labelPaint.setTypeface(v); digitPaint.setTypeface(v); invalidate(); }

    /**
     * Draws a ring at 0.42 of size with two round-capped hands, then puts shapePaint back to butt
     * caps, fill and black for the next user.
     */
    public final void drawClock(Canvas canvas, float cx, float cy, float size, int color) {
        Paint p = shapePaint; p.setShader(null);
        p.setColor(color); p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(size * 0.14f); p.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawCircle(cx, cy, size * 0.42f, p);
        canvas.drawLine(cx, cy, cx, cy - size * 0.24f, p);
        canvas.drawLine(cx, cy, cx + size * 0.18f, cy + size * 0.08f, p);
        p.setStrokeCap(Paint.Cap.BUTT); p.setStyle(Paint.Style.FILL); p.setColor(Color.BLACK);
    }

    /**
     * Uses the scaled-pixel unit, so every text size built with it also follows the user's font
     * scale.
     */
    public final float dp(float value) { return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics()); }

}
