/*
 * Draws a themed menu tile as a custom View in one of several looks chosen by public flags: a flat
 * band, a static card, a large tile with a spinning disc and launch burst, a discount tile, a
 * placeholder row, or a regular tile that animates into a highlighted state. applyTheme resolves
 * theme attributes and derives the paint colors, then calls updateShaders to rebuild the
 * size-dependent gradients and backdrop bitmaps; onSizeChanged rebuilds the rounded clipPath
 * before it reruns updateShaders. onDraw goes through drawPass into drawTile, which picks a layout
 * from the flags and the highlight progress and calls the smaller drawing helpers. Paints, rects
 * and paths are shared scratch objects reused by several helpers, so a helper can leave a paint's
 * style or the bounds rect changed. setExpanded, updateAnimation and setPressed start the
 * highlight fade, particle loop and press animators, and onDetachedFromWindow cancels them.
 */
package android.top.Ps2Games.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.top.Ps2Games.R;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import app.core.ActivityTaskRunnable;
import app.core.CardAnimatorListener;
import app.core.ColorUtils;
import app.core.HashBuilder;
import app.core.Interpolation;
import app.core.ThemeUtils;
import app.core.TileOutlineProvider;
import app.core.TileUpdateListener;

/**
 * The flags isLarge, isCard, isBand and isDiscount are read by applyTheme, updateShaders and
 * applyElevation, so a caller that changes them after construction has to rerun those methods for
 * colors, shaders and elevation to follow.
 */
public class MenuTileView extends View {

    /**
     * Parallel arrays for the four launch-burst shapes drawn in drawTile: entry i gives that
     * shape's color and its flight direction in degrees, and i also picks the shape (triangle,
     * circle, cross, rounded square).
     */
    public static final int[] ARC_COLORS;
    public static final float[] ARC_ANGLES;

    /**
     * Coin count that rebuildParticles creates when particleMode is 2; any other mode gives zero
     * coins.
     */
    private static final int PARTICLE_COUNT = 12;

    public int baseColor;
    public int titleColor;
    public float centerX;
    public int cardGradientEnd;
    public ValueAnimator pressAnimator;
    public boolean isDark;
    public int focusColor;
    public int gradientStartColor;
    public String cachedTitle;
    public ValueAnimator fadeAnimator;
    /**
     * waveSpeeds, phaseOffsets, alphaScales, particleSizes, particleXs and particleSpeeds are
     * parallel arrays of length particleCount, filled together by rebuildParticles and read per
     * coin in drawParticles.
     */
    public float[] waveSpeeds;
    public RadialGradient glowGradient;
    public int discountEndColor;
    public ValueAnimator spareAnimator;
    public int subtitleColor;
    public float[] phaseOffsets;
    public int largeTextColor;
    public int tertiaryColor;
    public Bitmap dollarBitmap;
    public SweepGradient sweepGradient;
    public Bitmap coinBitmap;
    /**
     * Border alpha set by applyTheme, 235 in dark themes and 205 otherwise; drawTile scales it
     * down further as the highlight progress rises.
     */
    public int ringAlpha;
    /**
     * circleRadius, centerX and centerY hold the large tile's disc geometry, set by updateShaders
     * from the view height; onTouchEvent hit-tests against the same values, and while circleRadius
     * is still 0 touches fall through to normal handling.
     */
    public float circleRadius;
    public float centerY;
    /**
     * Pre-rendered sweep-gradient disc for the large tile; drawTile rotates this bitmap instead of
     * re-shading the disc each frame, and draws sweepGradient directly when the bitmap could not
     * be created.
     */
    public Bitmap spinnerBitmap;
    public int cachedRingColor;
    public int errorColor;
    public LinearGradient highlightGradient;
    public ValueAnimator loopAnimator;
    /**
     * Marks that textLines and textFits still match the size, progress, font scale, large flag,
     * typeface and title stored in the cached* fields, which lets drawTile skip rewrapping the
     * title.
     */
    public boolean hasCachedLayout;
    public int gradientEndColor;
    public float[] alphaScales;
    public int discountStartColor;
    public Bitmap backgroundBitmap;
    public int primaryColor;
    public int secondaryColor;
    public int baseFocusColor;
    public int bandStartColor;
    public int fillColor;
    public int ringBackColor;
    public int hubColor;
    public int spinnerAccentColor;
    public Typeface cachedTypeface;
    public boolean cachedIsLarge;
    public SweepGradient ringGradient;
    public int spinnerIconColor;
    public int labelColor;
    public float[] particleSizes;
    public int baseFillColor;
    public int baseAccentColor;
    public int chipColor;
    public int accentColor;
    /**
     * With snapshotBitmap, holds the pass 1 and pass 2 renders that onDraw composites around the
     * live particle layer; any change to the tile's look clears both.
     */
    public Bitmap cachedOverlayBitmap;
    public ActivityTaskRunnable actionRunnable;
    public Drawable iconDrawable;
    public boolean textFits;
    public float[] particleXs;
    public Bitmap snapshotBitmap;
    public int onSurfaceColor;
    public int onErrorColor;
    public int outlineColor;
    public int surfaceColor;
    public float[] particleSpeeds;
    /**
     * Passed through HashBuilder.ordinal to pick the drawIcon case.
     */
    public int iconType = 1;
    /**
     * 1 selects secondaryColor and 2 tertiaryColor as the accent; any other value selects
     * primaryColor.
     */
    public int colorRole = 0;
    public boolean isLarge = false;
    public boolean isCard = false;
    public boolean isBand = false;
    public String title = "";
    public String subtitle = null;
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared scratch rect: drawTile uses it as the tile rectangle, while drawIcon, drawGear,
     * drawSpinner and drawTimeBadge overwrite it, so drawTile is done with the tile rectangle
     * before it calls any of them.
     */
    public final RectF bounds = new RectF();
    public final Path scratchPath = new Path();
    /**
     * Degrees of disc rotation on the large tile; setSpin stores its argument here, and the
     * drawing code divides it by 360 to get a fraction of a turn.
     */
    public float spinAngle = 0f;
    /**
     * 2 makes rebuildParticles create coins; other values clear them.
     */
    public int particleMode = 1;
    public int particleCount = 0;
    public final Path clipPath = new Path();
    public final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint coinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint coinRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint coinTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path iconPath = new Path();
    /**
     * cachedWidth, cachedHeight, cachedFontScale, cachedProgress, cachedIsLarge, cachedTypeface
     * and cachedTitle form the key for the title layout cache; -1 and 0 start values never match a
     * real measured layout.
     */
    public int cachedWidth = -1;
    public int cachedHeight = -1;
    public int cachedFontScale = 0;
    public float cachedProgress = -1f;
    /**
     * Target highlight state; progress is the animated value that moves toward it from 0 to 1.
     */
    public boolean isExpanded = false;
    /**
     * Highlight amount from 0 to 1 that drives most of the regular tile's color blends, offsets
     * and alphas; values below 0.001 count as not highlighted.
     */
    public float progress = 0f;
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Recomputed each drawParticles call as 0.62 times progress, so coins are at most 62% opaque
     * before per-coin scaling.
     */
    public float particleAlpha = 1f;
    /**
     * Output of fitsInLines: the wrapped title lines, at most two, or one ellipsized line after a
     * fallback.
     */
    public final ArrayList<String> textLines = new ArrayList<>();
    /**
     * Formatted by setDiscountTime and drawn inside the time badge.
     */
    public String timeText = "00:00:00";
    public final Paint ribbonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ribbonTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint timeBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint timeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean isDiscount = false;
    public String badgeText = null;
    public final Paint badgeBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF badgeRect = new RectF();
    public final Paint shadeOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Number of evenly spaced vertical dividers drawn on a card; 0 draws none.
     */
    public int dividerCount = 0;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Path wavePath = new Path();
    /**
     * Selects drawPlaceholderLayout for an unhighlighted regular tile.
     */
    public boolean isPlaceholder = false;
    /**
     * Chip labels drawn under the large tile's title, laid out right to left; null or empty draws
     * no chip row.
     */
    public String[] chips = null;
    /**
     * Five dot colors for the placeholder row, filled by applyTheme.
     */
    public final int[] chipColors = new int[5];
    public final Paint scratchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint chipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF tempRect = new RectF();
    public final Paint spinnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * 0 means drawButton uses the current accent color; any other value replaces it.
     */
    public int overrideColor = 0;
    /**
     * Tap area of the large tile's help button, emptied at the start of each large-tile text
     * layout and set again only when the button is drawn.
     */
    public final RectF helpRect = new RectF();
    public boolean helpPressed = false;
    public final Paint questionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean isTouchInsideCircle = false;
    /**
     * Press depth of the large disc, 0 to 1, which shrinks the disc by up to 9% in drawTile.
     */
    public float pressAmount = 0f;
    /**
     * isAnimating and animFraction drive the launch effects on the large disc;
     * onDetachedFromWindow resets both.
     */
    public boolean isAnimating = false;
    public float animFraction = 0f;
    public final Path starPath = new Path();
    /**
     * Center and color the current ringGradient was built for; drawSpinner rebuilds the gradient
     * when any of them differ.
     */
    public float cachedCx = -1f;
    public float cachedCy = -1f;
    public final TileOutlineProvider outlineProvider = new TileOutlineProvider(this, 1);
    /**
     * Time input for drawParticles; coin i completes particleSpeeds[i] fall cycles per unit of
     * this phase.
     */
    public float particlePhase = 0f;
    /**
     * Pass number that drawPass sets for the duration of one drawTile call, so deeper code can
     * tell whether it is rendering the overlay snapshot.
     */
    public int currentPass = 0;
    /**
     * Set when allocating snapshot bitmaps throws; onDraw then keeps drawing directly until a look
     * change clears it.
     */
    public boolean snapshotFailed = false;
    /**
     * overlayX and overlayY record where pass 2 would have drawn the time badge; -1 means no
     * position was recorded.
     */
    public float overlayX = -1f;
    public float overlayY = -1f;
    public final Paint particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final RectF particleRect = new RectF();
    /**
     * Display density used to turn every dp measurement in the drawing code into pixels.
     */
    public final float density;

    static {
        Path padPath = new Path();
        RectF padBody = new RectF(-0.78f, -0.4f, 0.78f, 0.26f);
        Path.Direction direction = Path.Direction.CW;
        padPath.addRoundRect(padBody, 0.3f, 0.3f, direction);
        padPath.addCircle(-0.58f, 0.1f, 0.4f, direction);
        padPath.addCircle(0.58f, 0.1f, 0.4f, direction);
        Path controllerPath = new Path();
        Path arrowPath = new Path();
        new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        controllerPath.addRoundRect(new RectF(-0.95f, 0.14f, 0.96f, 0.76f), 0.31f, 0.31f, direction);
        controllerPath.addCircle(-0.5f, 0.16f, 0.4f, direction);
        controllerPath.addCircle(0.06f, -0.16f, 0.58f, direction);
        controllerPath.addCircle(0.6f, 0.2f, 0.34f, direction);
        arrowPath.addRoundRect(new RectF(-0.1f, -0.31f, 0.1f, 0.26f), 0.05f, 0.05f, direction);
        arrowPath.moveTo(-0.38f, 0.16f);
        arrowPath.lineTo(0.38f, 0.16f);
        arrowPath.lineTo(0f, 0.58f);
        arrowPath.close();
        // Launch-burst colors in shape order, used with ARC_ANGLES by index.
        ARC_COLORS = new int[]{-12723049, -41876, -10837249, -29992};
        // Angles are measured from the positive x axis with y growing downward, so -52 points up
        // and right and 53 points down and right.
        ARC_ANGLES = new float[]{-52f, -17f, 18f, 53f};
    }

    /**
     * Runs applyElevation and applyTheme once here; the view has no size yet, so updateShaders
     * skips every size-dependent shader until onSizeChanged supplies one.
     */
    public MenuTileView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Created and styled but never used for drawing.
        final Paint unusedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Cached once; the drawing code multiplies dp values by it on every frame.
        density = context.getResources().getDisplayMetrics().density;

        // Regular and large tiles are clickable and focusable by default; card and band tiles
        // switch this off below.
        setClickable(true);
        setFocusable(true);

        iconPaint.setStrokeCap(Paint.Cap.ROUND);
        iconPaint.setStrokeJoin(Paint.Join.ROUND);

        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        subtitlePaint.setTypeface(Typeface.DEFAULT);

        outlinePaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        dividerPaint.setStyle(Paint.Style.STROKE);

        gradientPaint.setStrokeCap(Paint.Cap.ROUND);
        gradientPaint.setStrokeJoin(Paint.Join.ROUND);

        coinPaint.setStyle(Paint.Style.FILL);
        coinRimPaint.setStyle(Paint.Style.STROKE);
        coinTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        coinTextPaint.setTextAlign(Paint.Align.CENTER);

        ribbonTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        ribbonTextPaint.setTextAlign(Paint.Align.CENTER);

        timeTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        timeTextPaint.setTextAlign(Paint.Align.CENTER);

        unusedPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC));
        chipTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        questionPaint.setTextAlign(Paint.Align.CENTER);

        // The View constructor has already applied android:tag from the layout attributes, so the
        // tag can choose card or band mode before the theme is applied.
        Object tag = getTag();
        if ("card".equals(tag)) {
            isCard = true;
        } else if ("band".equals(tag)) {
            isCard = true;
            isBand = true;
        }
        // Card and band tiles are decoration only: no clicks, no focus, and hidden from
        // accessibility services.
        if (isCard) {
            setClickable(false);
            setFocusable(false);
            setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        applyElevation();
        applyTheme();
    }

    /**
     * Font ascent is negative, so descent minus ascent is the full line height; for example ascent
     * -28 and descent 7 give 35.
     */
    public static float lineHeight(Paint paint) {
        final Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    // Half a sine wave between startFrac and endFrac, zero outside.
    public static float sinePulse(float t, float startFrac, float endFrac) {
        // Example: sinePulse(0.61, 0.22, 1) maps 0.39 of a 0.78 span to π/2 and returns 1; t
        // exactly at startFrac or endFrac returns 0, and the span must be non-zero.
        if (!(t <= startFrac) && !(t >= endFrac)) {
            return (float) Math.sin((t - startFrac) * 3.141592653589793 / (endFrac - startFrac));
        }
        return 0f;
    }

    /**
     * Shrinks the paint in 1 px steps from startPx until the text fits maxWidth or the size
     * reaches minPx; at minPx it stops even if the text is still too wide, leaving the caller to
     * accept the overflow.
     */
    public static void fitTextSize(Paint paint, String text, float startPx,
                                   float maxWidth, float minPx) {
        paint.setTextSize(startPx);
        while (paint.measureText(text) > maxWidth && paint.getTextSize() > minPx) {
            paint.setTextSize(paint.getTextSize() - 1f);
        }
    }

    /**
     * Accent color chosen by colorRole.
     */
    public final int currentAccentColor() {
        if (colorRole == 1) return secondaryColor;
        if (colorRole == 2) return tertiaryColor;
        return primaryColor;
    }

    /**
     * Draws the whole tile for one pass: 0 draws everything, 1 stops after the background and
     * highlight fill, and 2 skips those plus the backdrop bitmap and particles so it can be
     * layered over live particles. Band and card tiles return early with their simpler look; large
     * tiles take the disc layout; other tiles take an unhighlighted or highlighted layout by
     * progress.
     */
    public final void drawTile(Canvas canvas, int pass) {
        final Paint.Style fillStyle = Paint.Style.FILL;
        final float width = getWidth();
        final float height = getHeight();
        // A zero-sized view has nothing to lay out, and the later divisions by width and height
        // need positive sizes.
        if (width <= 0f || height <= 0f) return;

        // These corner radii match the ones onSizeChanged uses for clipPath, so fills, strokes and
        // clipped content share one outline.
        final float radius = (isLarge ? 30f : isCard ? 28f : 26f) * density;
        final boolean bandDraw = isBand;

        final float outlineWidth = outlinePaint.getStrokeWidth();
        // Insets the rect by half the widest stroke so outlines stay inside the view; band tiles
        // draw only the outline paint, so only its width counts there.
        final float inset = (!bandDraw
                ? Math.max(outlineWidth, borderPaint.getStrokeWidth())
                : outlineWidth) / 2f;
        final RectF r = bounds;
        r.set(inset, inset, width - inset, height - inset);

        final Paint bgPaint = backgroundPaint;

        // Bands are a flat rectangle with a line along the top and bottom edges, each offset by
        // half the stroke width so it is not cut off.
        if (bandDraw) {
            canvas.drawRect(0f, 0f, width, height, bgPaint);
            final float edge = outlinePaint.getStrokeWidth() / 2f;
            canvas.drawLine(0f, edge, width, edge, outlinePaint);
            canvas.drawLine(0f, height - edge, width, height - edge, outlinePaint);
            return;
        }

        // Cards draw background, shade overlay and border; with dividerCount 2 on a 300 px wide
        // card the dividers sit at x 100 and 200, spanning the middle 52% of the height.
        if (isCard) {
            canvas.drawRoundRect(r, radius, radius, bgPaint);
            canvas.drawRoundRect(r, radius, radius, shadeOverlayPaint);
            canvas.drawRoundRect(r, radius, radius, borderPaint);

            if (dividerCount > 0) {
                final float top = height * 0.24f;
                final float bottom = height * 0.76f;
                for (int i = 1; i <= dividerCount; i++) {
                    final float x = i * width / (dividerCount + 1f);
                    canvas.drawLine(x, top, x, bottom, dividerPaint);
                }
            }
            return;
        }

        final float p = progress;

        // Pass 2 leaves out the background and highlight fill, because onDraw composites it over
        // the pass 1 snapshot.
        if (pass != 2) {
            canvas.drawRoundRect(r, radius, radius, bgPaint);
            if (p > 0.001f) {
                // The highlight fill fades in linearly: progress 0.4 gives alpha 102.
                highlightPaint.setAlpha(Math.round(p * 255f));
                canvas.drawRoundRect(r, radius, radius, highlightPaint);
            }
        }
        if (pass == 1) return;

        if (pass == 0) {
            // Large and discount tiles always show their backdrop bitmap at full alpha; other
            // tiles fade it out as progress rises and stop drawing it at 0.999.
            if (backgroundBitmap != null && (isLarge || isDiscount || p < 0.999f)) {
                final int alpha = !isLarge && !isDiscount ? Math.round((1f - p) * 255f) : 255;
                bitmapPaint.setAlpha(alpha);
                canvas.drawBitmap(backgroundBitmap, 0f, 0f, bitmapPaint);
            }
            drawParticles(canvas, width, height);
        }

        // The shade overlay is drawn above the backdrop and particles in every pass except 1, so
        // pass 2 carries it into the overlay snapshot.
        canvas.drawRoundRect(r, radius, radius, shadeOverlayPaint);
        if (p < 0.999f) {
            // The border fades out with progress: ringAlpha 235 at progress 0.5 gives alpha 118,
            // and it is skipped when fully highlighted.
            borderPaint.setAlpha(Math.round((1f - p) * ringAlpha));
            canvas.drawRoundRect(r, radius, radius, borderPaint);
        }

        final boolean highlighted = p > 0.001f;
        if (highlighted) {
            // Draws the highlight outline at 1.6 dp with alpha 179 times progress, then puts
            // outlinePaint back to the theme color and 1.2 dp that applyTheme set, since the focus
            // ring below reuses the same paint.
            outlinePaint.setColor(ColorUtils.withAlpha(0xFFFFD54F, Math.round(179f * p)));
            outlinePaint.setStrokeWidth(density * 1.6f);
            canvas.drawRoundRect(r, radius, radius, outlinePaint);
            outlinePaint.setColor(ColorUtils.withAlpha(outlineColor, 120));
            outlinePaint.setStrokeWidth(density * 1.2f);
        }

        // Large tiles show press feedback by shrinking the disc instead of tinting the tile.
        if (isPressed() && !isLarge) {
            canvas.drawRoundRect(r, radius, radius, pressedPaint);
        }

        // The focus ring is drawn 2.5 dp wide and outlinePaint is restored afterwards, as with the
        // highlight outline above.
        if (isFocused()) {
            outlinePaint.setColor(focusColor);
            outlinePaint.setStrokeWidth(2.5f * density);
            canvas.drawRoundRect(r, radius, radius, outlinePaint);
            outlinePaint.setStrokeWidth(density * 1.2f);
            outlinePaint.setColor(ColorUtils.withAlpha(outlineColor, 120));
        }

        if (isLarge) {
            // sweepGradient only exists after updateShaders has seen a real size; until then the
            // large tile shows just its background and border.
            if (sweepGradient == null) return;

            final float buttonSize = density * 16f;
            // Fraction of a turn, used for the hub wobble below.
            final float spinFrac = spinAngle / 360f;

            // Clips the disc, ripples and burst to the tile's rounded shape, since the disc is
            // sized to extend past the tile edges.
            canvas.save();
            canvas.clipPath(clipPath);

            // Ripple rings emitted on launch.
            final float tA = animFraction;
            if (isAnimating) {
                final float[] starts = {0.1f, 0.26f, 0.42f};
                scratchPaint.setShader(null);
                scratchPaint.setStyle(Paint.Style.STROKE);
                for (int i = 0; i < 3; i++) {
                    // Each ring lives for 0.55 of the launch animation after its start; ring 0 is
                    // visible for animFraction between 0.1 and 0.65, with its stroke thinning from
                    // 6 dp to 2 dp and its alpha falling to 0.
                    final float lt = (tA - starts[i]) / 0.55f;
                    if (!(lt <= 0f) && !(lt >= 1f)) {
                        final float inv = 1f - Math.max(0f, Math.min(1f, lt));
                        final float rippleRadius = Interpolation.multiplyAdd(width, 0.85f,
                                1f - inv * inv * inv, circleRadius * 0.98f);
                        scratchPaint.setStrokeWidth((6f - lt * 4f) * density);
                        scratchPaint.setColor(ColorUtils.withAlpha(accentColor,
                                Math.round((1f - lt) * (isDark ? 170f : 150f))));
                        canvas.drawCircle(centerX, centerY, rippleRadius, scratchPaint);
                    }
                }
                scratchPaint.setStyle(Paint.Style.FILL);
            }

            canvas.save();
            // Pressing shrinks the disc by up to 9%; during launch it first dips up to 8% (peak at
            // animFraction 0.11) and then swells up to 20% (peak at 0.61) before settling back.
            final float discScale = (1f - pressAmount * 0.09f) * (!isAnimating ? 1f
                    : 1f - sinePulse(tA, 0f, 0.22f) * 0.08f + sinePulse(tA, 0.22f, 1f) * 0.2f);
            canvas.scale(discScale, discScale, centerX, centerY);

            scratchPaint.setStyle(fillStyle);
            scratchPaint.setColor(-1);
            // The glow gradient is built with its own center and radius, so it is drawn at 1.1
            // times the disc radius where the radial fade ends.
            scratchPaint.setShader(glowGradient);
            canvas.drawCircle(centerX, centerY, circleRadius * 1.1f, scratchPaint);
            scratchPaint.setShader(null);

            if (spinnerBitmap != null) {
                canvas.save();
                canvas.translate(centerX, centerY);
                // The disc turns at 0.45 times spinAngle, slower than the spinner rings.
                final float rotDeg = spinAngle * 0.45f;
                final float launchSpin;
                if (!isAnimating) {
                    launchSpin = 0f;
                } else {
                    // Ease-in-out cubic over 720 degrees: animFraction 0.25 gives 0.0625 (45
                    // degrees) and 0.5 gives 0.5 (360 degrees), ending at two full extra turns.
                    final float clamped = Math.max(0f, Math.min(1f, tA));
                    final float eased;
                    if (clamped < 0.5f) {
                        eased = 4f * clamped * clamped * clamped;
                    } else {
                        eased = 1f - (float) Math.pow(clamped * -2f + 2f, 3.0) / 2f;
                    }
                    launchSpin = 720f * eased;
                }
                canvas.rotate(rotDeg + launchSpin);
                final Bitmap bitmap = spinnerBitmap;
                // Drawn centered on the translated origin so the rotation turns the bitmap about
                // the disc center.
                canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -spinnerBitmap.getHeight() / 2f,
                        spinnerPaint);
                canvas.restore();
            } else {
                // Fallback when the spinner bitmap could not be allocated: the same sweep colors
                // drawn directly as a shader.
                scratchPaint.setColor(-1);
                scratchPaint.setShader(sweepGradient);
                canvas.drawCircle(centerX, centerY, circleRadius, scratchPaint);
                scratchPaint.setShader(null);
            }

            // A gradient sheen laid over the disc, on top of the bitmap or fallback fill.
            scratchPaint.setColor(-1);
            scratchPaint.setShader(highlightGradient);
            canvas.drawCircle(centerX, centerY, circleRadius, scratchPaint);
            scratchPaint.setShader(null);

            final Paint.Style strokeStyle = Paint.Style.STROKE;
            scratchPaint.setStyle(strokeStyle);
            final float chipGap = density * 6f;
            scratchPaint.setStrokeWidth(chipGap);
            scratchPaint.setColor(ColorUtils.withAlpha(-1, isDark ? 34 : 70));
            // A soft translucent rim 3 dp outside the disc edge, 6 dp wide.
            canvas.drawCircle(centerX, centerY, density * 3f + circleRadius, scratchPaint);

            // The hub covers 42% of the disc radius and carries the tile icon.
            final float hubR = circleRadius * 0.42f;
            scratchPaint.setStyle(fillStyle);
            scratchPaint.setColor(hubColor);
            canvas.drawCircle(centerX, centerY, hubR, scratchPaint);
            scratchPaint.setStyle(strokeStyle);
            scratchPaint.setStrokeWidth(density * 8f);
            scratchPaint.setColor(ColorUtils.withAlpha(-1, isDark ? 46 : 120));
            final float hubRing = 3.5f * density;
            canvas.drawCircle(centerX, centerY, hubRing + hubR, scratchPaint);
            scratchPaint.setStyle(fillStyle);

            // The icon wobbles by ±6% twice per turn of spinAngle.
            final float podWobble = (float) Math.sin(spinFrac * 6.283185307179586 * 2.0) * 0.06f + 1f;
            final float launchPop;
            if (isAnimating) {
                // During launch the icon pops up to 38% larger, peaking at animFraction 0.3125 and
                // back to normal size from 0.625 on.
                launchPop = (float) Math.sin(Math.min(1f, tA * 1.6f) * 3.141592653589793) * 0.38f + 1f;
            } else {
                launchPop = 1f;
            }
            drawIcon(canvas, centerX, centerY, hubR * 0.5f * podWobble * launchPop, spinnerIconColor);

            // Undoes the disc scaling; the clip from the outer save stays active for the glow and
            // burst.
            canvas.restore();

            if (isAnimating) {
                // An extra glow peaks at animFraction 0.435 and grows out to 1.35 times the disc
                // radius; it is skipped while weaker than 0.01.
                final float glowP = sinePulse(tA, 0.12f, 0.75f);
                if (!(glowP <= 0.01f)) {
                    scratchPaint.setStyle(fillStyle);
                    scratchPaint.setColor(-1);
                    scratchPaint.setShader(glowGradient);
                    scratchPaint.setAlpha(Math.round(Math.min(1f, glowP * 1.1f) * 255f));
                    canvas.drawCircle(centerX, centerY, circleRadius * (0.25f * glowP + 1.1f), scratchPaint);
                    scratchPaint.setShader(null);
                    scratchPaint.setColor(ColorUtils.withAlpha(-1, Math.round(70f * glowP)));
                    canvas.drawCircle(centerX, centerY, circleRadius * 0.42f + hubRing, scratchPaint);
                }

                // Shapes flying outwards to the right.
                if (!(tA <= 0.14f) && !(tA >= 1f)) {
                    // Burst time runs from 0 at animFraction 0.14 to 1 at the end; mp eases it out
                    // cubically so shapes slow as they travel.
                    final float mt = (tA - 0.14f) / 0.86f;
                    final float inv = 1f - Math.max(0f, Math.min(1f, mt));
                    final float mp = 1f - inv * inv * inv;
                    // Shapes fade in over the first 18% of burst time and out over the last 45%:
                    // at mt 0.09 fadeIn is 0.5, and at mt 0.775 shapeAlpha is 0.5.
                    final float fadeIn = Math.min(1f, mt / 0.18f);
                    final float shapeAlpha = (1f - Math.max(0f, (mt - 0.55f) / 0.45f)) * fadeIn;
                    if (!(shapeAlpha <= 0.01f)) {
                        // Shapes start just outside the hub and travel up to 55% of the distance
                        // from the disc center to the right edge.
                        final float distance = circleRadius * 0.55f + (width - centerX) * 0.55f * mp;
                        final float shapeSize = ((1f - mt) * 3f + 9f) * density;
                        scratchPaint.setShader(null);
                        scratchPaint.setStyle(strokeStyle);
                        scratchPaint.setStrokeWidth(density * 2.6f);
                        scratchPaint.setStrokeCap(Paint.Cap.ROUND);
                        scratchPaint.setStrokeJoin(Paint.Join.ROUND);
                        // Each shape is placed along its ARC_ANGLES direction, spins 220 degrees
                        // in alternating directions and scales from 0.6 to 1.0 as it flies.
                        for (int i = 0; i < 4; i++) {
                            final double angle = Math.toRadians(ARC_ANGLES[i]);
                            final float lx = (float) Math.cos(angle) * distance + centerX;
                            final float ly = Interpolation.multiplyAdd((float) Math.sin(angle), distance,
                                    0.85f, centerY);
                            scratchPaint.setColor(ColorUtils.withAlpha(ARC_COLORS[i],
                                    Math.round(shapeAlpha * 255f)));
                            canvas.save();
                            canvas.translate(lx, ly);
                            // Even indices rotate clockwise and odd ones counter-clockwise.
                            canvas.rotate((i % 2 == 0 ? 1 : -1) * 220f * mp);
                            final float ls = 0.4f * mp + 0.6f;
                            canvas.scale(ls, ls);
                            // Shape order matches the ARC_COLORS entries: index 0 triangle, 1
                            // circle, 2 cross, 3 rounded square.
                            if (i == 0) {
                                starPath.reset();
                                starPath.moveTo(0f, -shapeSize);
                                final float baseY = 0.7f * shapeSize;
                                starPath.lineTo(shapeSize * 0.95f, baseY);
                                starPath.lineTo(-shapeSize * 0.95f, baseY);
                                starPath.close();
                                canvas.drawPath(starPath, scratchPaint);
                            } else if (i == 1) {
                                canvas.drawCircle(0f, 0f, shapeSize * 0.9f, scratchPaint);
                            } else if (i == 2) {
                                final float lo = -shapeSize * 0.8f;
                                final float hi = 0.8f * shapeSize;
                                canvas.drawLine(lo, lo, hi, hi, scratchPaint);
                                canvas.drawLine(hi, lo, lo, hi, scratchPaint);
                            } else {
                                final float lo = -shapeSize * 0.8f;
                                final float hi = 0.8f * shapeSize;
                                tempRect.set(lo, lo, hi, hi);
                                final float corner = density * 2f;
                                canvas.drawRoundRect(tempRect, corner, corner, scratchPaint);
                            }
                            canvas.restore();
                        }
                        // scratchPaint's stroke settings are reset after the burst because later
                        // text drawing reuses the same paint.
                        scratchPaint.setStyle(Paint.Style.FILL);
                        scratchPaint.setStrokeCap(Paint.Cap.BUTT);
                        scratchPaint.setStrokeJoin(Paint.Join.MITER);
                    }
                }
            }

            // Removes the clip before the text, which is laid out to the right of the disc.
            canvas.restore();

            // Right-aligned title, subtitle and chips.
            float textRight = width - buttonSize;
            // Text runs from 14 dp right of the disc's edge to 16 dp from the tile's right edge,
            // never narrower than 40 dp even if that overlaps the disc.
            final float textLeft = density * 14f + (centerX + circleRadius);
            final float textWidth = Math.max(textRight - textLeft, 40f * density);

            final Paint.Align right = Paint.Align.RIGHT;
            titlePaint.setTextAlign(right);
            // The title shrinks from 26 sp down to 15 sp to fit the text column, and the subtitle
            // from 11.5 sp to 8.5 sp.
            fitTextSize(titlePaint, title, spToPx(26f), textWidth, spToPx(15f));
            final Paint.FontMetrics titleMetrics = titlePaint.getFontMetrics();
            final float titleH = titleMetrics.descent - titleMetrics.ascent;

            final boolean hasSubtitle = subtitle != null && !subtitle.isEmpty();
            float subH;
            if (hasSubtitle) {
                subtitlePaint.setTextAlign(right);
                fitTextSize(subtitlePaint, subtitle, spToPx(11.5f), textWidth, spToPx(8.5f));
                final Paint.FontMetrics subMetrics = subtitlePaint.getFontMetrics();
                subH = subMetrics.descent - subMetrics.ascent;
            } else {
                subH = 0f;
            }

            final boolean hasChips = chips != null && chips.length > 0;
            final float badgeH = density * 20f;
            // Centers the stack vertically: title height, plus 2 dp and the subtitle when there is
            // one, plus 9 dp and a 20 dp chip row when there are chips.
            final float titleBaseY = (height
                    - ((hasSubtitle ? density * 2f + subH : 0f) + titleH
                    + (hasChips ? density * 9f + badgeH : 0f))) / 2f;
            // Adding the negative ascent turns the block's top into the title baseline.
            canvas.drawText(title, textRight, titleBaseY - titlePaint.getFontMetrics().ascent, titlePaint);
            // Cleared on every layout so a help button that no longer fits cannot keep catching
            // touches in onTouchEvent.
            helpRect.setEmpty();
            if (actionRunnable != null) {
                final float helpR = 13f * density;
                // The help circle sits 10 dp left of the right-aligned title, with a radius of 13
                // dp.
                final float helpX = textRight - titlePaint.measureText(title) - density * 10f - helpR;
                final float helpY = titleH / 2f + titleBaseY;
                // The button is drawn only when it stays clear of the disc's right portion;
                // otherwise helpRect stays empty.
                if (helpX - helpR > circleRadius * 0.6f + centerX) {
                    scratchPaint.setStyle(fillStyle);
                    scratchPaint.setColor(ColorUtils.withAlpha(largeTextColor, 36));
                    canvas.drawCircle(helpX, helpY, helpR, scratchPaint);
                    scratchPaint.setStyle(Paint.Style.STROKE);
                    scratchPaint.setStrokeWidth(1.5f * density);
                    scratchPaint.setColor(ColorUtils.withAlpha(largeTextColor, 190));
                    canvas.drawCircle(helpX, helpY, helpR, scratchPaint);
                    scratchPaint.setStyle(fillStyle);
                    questionPaint.setTextSize(spToPx(15f));
                    questionPaint.setColor(largeTextColor);
                    final float ascent = questionPaint.ascent();
                    // Centers the glyph vertically by offsetting the baseline by half of ascent
                    // plus descent.
                    canvas.drawText("\u061f", helpX, helpY - (questionPaint.descent() + ascent) / 2f,
                            questionPaint);
                    final float tap = 22f * density;
                    // The tap area is a 44 dp square, larger than the 26 dp circle drawn.
                    helpRect.set(helpX - tap, helpY - tap, helpX + tap, tap + helpY);
                }
            }
            // cursorY tracks the bottom of what has been drawn so the subtitle and chips stack
            // beneath the title.
            float cursorY = titleBaseY + titleH;
            if (hasSubtitle) {
                final float subTop = density * 2f + cursorY;
                canvas.drawText(subtitle, textRight, subTop - subtitlePaint.getFontMetrics().ascent,
                        subtitlePaint);
                cursorY = subTop + subH;
            }

            if (hasChips) {
                final float chipTop = density * 9f + cursorY;
                final Typeface chipTypeface = titlePaint.getTypeface();
                chipTextPaint.setTypeface(chipTypeface);
                chipTextPaint.setTextSize(spToPx(10f));
                chipTextPaint.setTextAlign(Paint.Align.CENTER);
                chipTextPaint.setColor(labelColor);
                for (String chipText : chips) {
                    // Each chip is its text width plus 16 dp of padding, 20 dp tall with fully
                    // rounded ends.
                    final float chipW = chipTextPaint.measureText(chipText) + buttonSize;
                    final float chipL = textRight - chipW;
                    // A chip that would cross into the disc side stops the chip row, and with it
                    // this draw call.
                    if (chipL < textLeft) return;
                    tempRect.set(chipL, chipTop, textRight, chipTop + badgeH);
                    scratchPaint.setStyle(Paint.Style.FILL);
                    scratchPaint.setColor(chipColor);
                    final float chipRad = badgeH / 2f;
                    canvas.drawRoundRect(tempRect, chipRad, chipRad, scratchPaint);
                    final float tcx = tempRect.centerX();
                    final float tcy = tempRect.centerY();
                    final float ascent = chipTextPaint.ascent();
                    canvas.drawText(chipText, tcx, tcy - (chipTextPaint.descent() + ascent) / 2f, chipTextPaint);
                    // The next chip goes left of this one with a 6 dp gap.
                    textRight -= chipGap + chipW;
                }
            }
            return;
        }

        // badgeRect is kept as a field, so the last drawn badge area stays available after
        // drawing.
        final RectF dateRect = badgeRect;

        if (p < 0.001f) {
            // Unhighlighted layouts write textLines and title sizes through other helpers, so the
            // highlighted cache is invalidated here and rebuilt on the next highlighted frame.
            hasCachedLayout = false;
            restoreBaseColors();
            if (!isDiscount) {
                if (isPlaceholder) {
                    drawPlaceholderLayout(canvas, width, height);
                    return;
                }
                final float pad = 14f * density;
                // The button is the smaller of 36% of the width and 42% of the height, tucked into
                // the top-right corner 14 dp from each edge.
                final float size = Math.min(0.36f * width, height * 0.42f);
                final float half = size / 2f;
                drawButton(canvas, width - pad - half, half + pad, size);
                // The title block ends 0.85 of the padding above the bottom edge and may use up to
                // 34% of the height, starting at 15 sp.
                drawTitleBlock(canvas, width, pad, height - pad * 0.85f, height * 0.34f, spToPx(15f));
                return;
            }

            final float pad = 14f * density;
            // The discount ring uses a smaller share of the tile, at most 29% of the width and 24%
            // of the height, as its radius.
            final float size = Math.min(0.29f * width, height * 0.24f);
            final float ringRight = width - pad;
            final float ringTop = pad * 1.2f;
            // The ring is centered one radius left of the right padding and one radius below 1.2
            // times the padding, so its top sits 1.2 times the padding from the tile's top edge.
            drawSpinner(canvas, ringRight - size, ringTop + size, size);

            final float barHeight = 5f * density;
            final float barTop = height - pad - barHeight;
            scratchPaint.setShader(null);
            scratchPaint.setStyle(fillStyle);
            scratchPaint.setColor(ColorUtils.withAlpha(titlePaint.getColor(), 60));
            final float barBottom = barTop + barHeight;
            tempRect.set(pad, barTop, ringRight, barBottom);
            final float barRadius = barHeight / 2f;
            canvas.drawRoundRect(tempRect, barRadius, barRadius, scratchPaint);
            scratchPaint.setColor(focusColor);
            final float contentWidth = width - pad * 2f;
            // The filled part of the bar always covers 38% of the content width, anchored at the
            // right end.
            tempRect.set(ringRight - 0.38f * contentWidth, barTop, ringRight, barBottom);
            canvas.drawRoundRect(tempRect, barRadius, barRadius, scratchPaint);

            final float gap = density * 10f;
            // The title block sits 10 dp above the bar and returns its top edge, which bounds the
            // icon area above it.
            final float textTop = drawTitleBlock(canvas, width, pad, barTop - gap, height * 0.3f, spToPx(16f));

            final Drawable drawable = iconDrawable;
            if (drawable != null) {
                // The icon area runs from 12 dp below the ring to the gap above the title block.
                final float areaTop = density * 12f + (size * 2f + ringTop);
                final float areaBottom = textTop - gap;
                final float areaHeight = areaBottom - areaTop;
                final int drawableWidth = drawable.getIntrinsicWidth();
                final int drawableHeight = drawable.getIntrinsicHeight();
                // The drawable is shown only when the area is taller than 30 dp and has a real
                // intrinsic size.
                if (areaHeight > density * 30f && drawableWidth > 0 && drawableHeight > 0) {
                    final float dw = drawableWidth;
                    final float dh = drawableHeight;
                    // Scales uniformly to fit both limits: a 100×50 drawable in a 300 px wide, 90
                    // px tall area gets scale 1.8 and is drawn 180×90 px, centered.
                    final float scalar = Math.min(contentWidth / dw, areaHeight / dh);
                    final float midX = width / 2f;
                    final float midY = (areaTop + areaBottom) / 2f;
                    final float halfW = dw * scalar / 2f;
                    final float halfH = dh * scalar / 2f;
                    drawable.setBounds(Math.round(midX - halfW), Math.round(midY - halfH),
                            Math.round(midX + halfW), Math.round(midY + halfH));
                    drawable.setAlpha(isDark ? 235 : 245);
                    drawable.draw(canvas);
                }
            }

            // The badge sits 12 dp from the top-left corner, 20 dp tall and 18 dp wider than its
            // text, with the text baseline 0.34 of the text size below the center.
            if (badgeText != null) {
                badgeTextPaint.setTypeface(titlePaint.getTypeface());
                badgeTextPaint.setTextSize(spToPx(10f));
                final float textW = badgeTextPaint.measureText(badgeText);
                final float badgeHeight = density * 20f;
                final float start = density * 12f;
                dateRect.set(start, start, 18f * density + textW + start, start + badgeHeight);
                final float badgeRadius = badgeHeight / 2f;
                canvas.drawRoundRect(dateRect, badgeRadius, badgeRadius, badgeBgPaint);
                canvas.drawText(badgeText, dateRect.centerX(),
                        badgeTextPaint.getTextSize() * 0.34f + dateRect.centerY(), badgeTextPaint);
            }
            return;
        }

        if (highlighted) {
            // Each base color moves toward a fixed target color in proportion to progress, and the
            // title shadow grows with it.
            titlePaint.setColor(ColorUtils.blend(titleColor, p, -1));
            subtitlePaint.setColor(ColorUtils.blend(subtitleColor, p, -1));
            fillPaint.setColor(ColorUtils.blend(baseFillColor, p, -167772161));
            accentPaint.setColor(ColorUtils.blend(baseAccentColor, p, -1));
            focusColor = ColorUtils.blend(baseFocusColor, p, -5036514);
            titlePaint.setShadowLayer(density * 3f * p, 0f, density * 1f * p,
                    ColorUtils.withAlpha(-16777216, Math.round(120f * p)));
            shadowPaint.setAlpha(Math.round(p * 255f));
            // The bottom shadow gradient fades in with progress and is drawn before the icon and
            // text so they stay on top.
            canvas.drawRoundRect(r, radius, radius, shadowPaint);
        } else {
            restoreBaseColors();
        }

        final float pad = density * 16f;
        final float pillHeight = density * 18f;
        final float pillGap = density * 4f;
        // Room reserved below the title for the 18 dp time badge and its 4 dp gap, grown in with
        // progress.
        final float pillOffset = (pillGap + pillHeight) * p;

        // Wide tiles put icon and text side by side: 340×180 gives 340 > 306, so the split layout
        // is tried.
        boolean split = width > height * 1.7f;

        // The font scale's bit pattern is part of the cache key, so a change in system font size
        // forces a rewrap.
        final int currentFontScale = Float.floatToIntBits(getResources().getConfiguration().fontScale);
        // A hit requires every key to match exactly; since progress is part of the key, each frame
        // of the fade relayouts and only a settled tile reuses its lines.
        final boolean cachedHit = hasCachedLayout
                && cachedWidth == (int) width && cachedHeight == (int) height
                && cachedProgress == p && cachedFontScale == currentFontScale
                && cachedIsLarge == isLarge
                && cachedTypeface == titlePaint.getTypeface()
                && (cachedTitle == null ? title == null : cachedTitle.equals(title));

        final ArrayList<String> lines = textLines;

        if (split) {
            final boolean large = isLarge;
            // The icon radius is about a third of the height and shrinks 10% when fully
            // highlighted.
            final float iconR = (1f - 0.1f * p) * ((large ? 0.31f : 0.32f) * height);
            final float iconX;
            final float textRightBound;
            final float textWidth;
            // Large tiles put the icon on the left and end the text at 76% of the width; others
            // put the icon on the right with text ending left of it.
            if (large) {
                iconX = pad + iconR;
                textRightBound = width * 0.76f;
                textWidth = Math.max(textRightBound - (density * 8f + (iconR * 0.95f + iconX)), density * 30f);
            } else {
                iconX = width - pad - iconR;
                textRightBound = iconX - iconR - 0.9f * pad;
                textWidth = Math.max(textRightBound - pad, density * 30f);
            }

            final float midY = height / 2f;
            // The title may use the height minus a margin of at most 20 dp and minus the room
            // reserved for the time badge.
            final float maxHeight = height - Math.min(density * 20f, height * 0.28f) - pillOffset;
            final boolean fits;
            // On a cache hit the previous fit result and textLines are reused without
            // re-measuring.
            if (cachedHit) {
                fits = textFits;
            } else {
                fits = fitsInLines(titlePaint, title, spToPx(isLarge ? 26f : 17f),
                        spToPx(isLarge ? 15f : 9f), textWidth, maxHeight);
            }
            textFits = fits;

            if (fits) {
                drawSpinner(canvas, iconX, midY, iconR);
                final float lh = lineHeight(titlePaint);
                // Vertically centers the title lines together with the badge room below them.
                final float topY = midY - (lines.size() * lh + pillOffset) / 2f;
                titlePaint.setTextAlign(Paint.Align.RIGHT);
                for (int i = 0; i < lines.size(); i++) {
                    canvas.drawText(lines.get(i), textRightBound,
                            i * lh + topY - titlePaint.getFontMetrics().ascent, titlePaint);
                }
                if (highlighted) {
                    // Centering the badge at half its width left of textRightBound lines its right
                    // edge up with the text.
                    final float pillX = textRightBound - measureTimeWidth() / 2f;
                    final float pillY = lines.size() * lh + topY + pillGap;
                    // In pass 2 the badge position is only recorded, because onDraw draws it live
                    // on top of the cached overlay as the time changes.
                    if (currentPass == 2) {
                        overlayX = pillX;
                        overlayY = pillY;
                    } else {
                        drawTimeBadge(canvas, pillX, pillY);
                    }
                }
            } else {
                // A title that cannot fit beside the icon falls through to the stacked layout
                // below.
                split = false;
            }
        }

        if (!split) {
            // Tiles under 64 dp tall shrink their gaps proportionally: 48 dp gives a factor of
            // 0.75.
            final float sc = Math.min(1f, height / (64f * density));
            final float topGap = density * 10f * sc;
            final float bottomGap = 11f * density * sc;
            final float textGap = 5f * density * sc;
            final float contentW = width - pad * 2f * 0.8f;
            // The title may use 38% of the height, but never less than one 9 sp line.
            final float maxH = Math.max(spToPx(9f) * 1.3f, height * 0.38f);

            // When the title cannot fit in two lines even at 8.5 sp, it is cut to one ellipsized
            // line at that size.
            if (!cachedHit && !fitsInLines(titlePaint, title, spToPx(15f), spToPx(8.5f), contentW, maxH)) {
                titlePaint.setTextSize(spToPx(8.5f));
                lines.clear();
                lines.add(TextUtils.ellipsize(title, new TextPaint(titlePaint), contentW,
                        TextUtils.TruncateAt.END).toString());
            }

            final float lh = lineHeight(titlePaint);
            final float contentH = lines.size() * lh;
            float textBottom = height - bottomGap;
            final float iconZoneHeight = textBottom - contentH - textGap - pillOffset - topGap;
            // The icon is drawn only when the space above the text is at least the badge height,
            // 18 dp.
            final boolean hasIcon = iconZoneHeight >= pillHeight;
            final float cx = width / 2f;

            if (hasIcon) {
                // The icon radius is limited by 30% of the width, by a share of the shorter side
                // that shrinks with progress, and by half the free height.
                final float iconFrameSize = Math.min(width * 0.3f,
                        Math.min(width, height) * (0.29f - 0.03f * p));
                final float halfZone = iconZoneHeight / 2f;
                final float iconR = Math.min(iconFrameSize, halfZone);
                final float iconY = topGap + halfZone;
                drawSpinner(canvas, cx, iconY, iconR);
                if (highlighted) {
                    final float pillY = density * 3f + (iconY + iconR);
                    if (currentPass == 2) {
                        overlayX = cx;
                        overlayY = pillY;
                    } else {
                        drawTimeBadge(canvas, cx, pillY);
                    }
                }
            }

            titlePaint.setTextAlign(Paint.Align.CENTER);
            if (!hasIcon) {
                // Without an icon, the text block is centered vertically instead of sitting on the
                // bottom gap.
                textBottom = (height + contentH) / 2f;
            }
            // Lines are drawn bottom-up from the last baseline, so extra lines grow upward.
            float drawY = textBottom - titlePaint.getFontMetrics().descent;
            for (int i = lines.size() - 1; i >= 0; i--) {
                canvas.drawText(lines.get(i), cx, drawY, titlePaint);
                drawY -= lh;
            }
        }

        // Records the key for the layout just produced; the next frame with the same inputs reuses
        // textLines.
        cachedWidth = (int) width;
        cachedHeight = (int) height;
        cachedProgress = p;
        cachedFontScale = currentFontScale;
        cachedIsLarge = isLarge;
        cachedTypeface = titlePaint.getTypeface();
        cachedTitle = title;
        hasCachedLayout = true;

        // On highlighted discount tiles the badge moves to the top-right corner, 12 dp in, with 18
        // dp of padding around the text.
        if (isDiscount && badgeText != null) {
            badgeTextPaint.setTypeface(titlePaint.getTypeface());
            badgeTextPaint.setTextSize(spToPx(10f));
            final float textW = badgeTextPaint.measureText(badgeText);
            final float badgeHeight = density * 20f;
            final float start = 12f * density;
            final float end = width - start;
            dateRect.set(end - (pillHeight + textW), start, end, start + badgeHeight);
            final float badgeRadius = badgeHeight / 2f;
            canvas.drawRoundRect(dateRect, badgeRadius, badgeRadius, badgeBgPaint);
            canvas.drawText(badgeText, dateRect.centerX(),
                    badgeTextPaint.getTextSize() * 0.34f + dateRect.centerY(), badgeTextPaint);
        }

        if (highlighted) {
            // Corner ribbon sliding in with the progress.
            final float side = Math.min(width, height);
            // The ribbon is a band across the top-right corner between 20% and 50% of the shorter
            // side measured along both edges.
            final float ribbonA = side * 0.2f;
            final float ribbonB = side * 0.5f;
            final float pNow = progress;
            final int alpha = Math.round(255f * pNow);
            ribbonPaint.setColor(ColorUtils.withAlpha(-16121, alpha));
            ribbonTextPaint.setColor(ColorUtils.withAlpha(-8781808, alpha));

            canvas.save();
            canvas.clipPath(clipPath);
            final float out = 1f - pNow;
            // Offsets the ribbon up and right by 40% of the shorter side when progress is 0,
            // sliding it into place as progress reaches 1.
            canvas.translate(out * side * 0.4f, -out * side * 0.4f);

            final Path path = scratchPath;
            path.reset();
            path.moveTo(width - ribbonB, 0f);
            path.lineTo(width - ribbonA, 0f);
            path.lineTo(width, ribbonA);
            path.lineTo(width, ribbonB);
            path.close();
            canvas.drawPath(path, ribbonPaint);

            // The band's width across its diagonal is the edge span divided by √2; text starts at
            // 30% of that.
            final float slotTextSize = (ribbonB - ribbonA) / 1.4142f * 0.3f;
            ribbonTextPaint.setTypeface(titlePaint.getTypeface());
            final float maxSlotWidth = side * 0.4f;
            final float minSlotSize = slotTextSize * 0.6f;
            fitTextSize(ribbonTextPaint, "تخفیف ویژه", slotTextSize, maxSlotWidth, minSlotSize);
            // The second string starts from the first string's fitted size, so both lines share a
            // size no larger than the first needed.
            fitTextSize(ribbonTextPaint, "شروع شد", ribbonTextPaint.getTextSize(), maxSlotWidth, minSlotSize);
            final float textSize = ribbonTextPaint.getTextSize();

            // The band's center line runs from (width − (A+B)/2, 0) to (width, (A+B)/2), and its
            // midpoint is (A+B)/4 in from the corner on both axes.
            final float center = (ribbonA + ribbonB) / 2f / 2f;
            canvas.translate(width - center, center);
            // Rotating 45 degrees runs the text along the band; the two lines sit just above and
            // below its center line.
            canvas.rotate(45f);
            canvas.drawText("تخفیف ویژه", 0f, -textSize * 0.18f, ribbonTextPaint);
            canvas.drawText("شروع شد", 0f, textSize * 0.95f, ribbonTextPaint);
            canvas.restore();
        }
    }

    /**
     * Renders one coin sprite at max(40 px, 24 dp): density 2 gives 48 px and density 1 gives 40
     * px. The radius is one pixel less than half so the anti-aliased edge stays inside the bitmap,
     * and the rim is a stroke at 0.9 of the radius at least 1 px wide.
     */
    public final Bitmap createCoinBitmap(boolean showDollar) {
        final int size = Math.max(40, Math.round(density * 24f));
        final Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bmp);
        final float c = size / 2f;
        final float radius = c - 1f;

        coinPaint.setColor(-16121);
        canvas.drawCircle(c, c, radius, coinPaint);

        coinRimPaint.setColor(-1926656);
        coinRimPaint.setStrokeWidth(Math.max(1f, 0.16f * radius));
        canvas.drawCircle(c, c, 0.9f * radius, coinRimPaint);

        if (showDollar) {
            coinTextPaint.setColor(-4688896);
            coinTextPaint.setTextSize(1.15f * radius);
            // The baseline 0.41 of the radius below center places the glyph roughly in the middle
            // of the coin.
            canvas.drawText("$", c, radius * 0.41f + c, coinTextPaint);
        }
        return bmp;
    }

    // Pass 0 draws everything, 1 only the background, 2 everything above the particles.
    public final void drawPass(Canvas canvas, int pass) {
        // Overlay positions are cleared before pass 2 so a snapshot that lays out no badge does
        // not keep an old position.
        currentPass = pass;
        if (pass == 2) overlayX = -1f;
        try {
            drawTile(canvas, pass);
        } finally {
            // Reset in finally so a throw during drawing never leaves later direct draws treating
            // themselves as pass 2.
            currentPass = 0;
        }
    }

    /**
     * Rebuilds every shader and bitmap that depends on the view size or theme colors, and drops
     * the cached snapshots so onDraw renders them again. With no size yet it only clears state and
     * leaves size-dependent shaders unset.
     */
    public final void updateShaders() {
        snapshotBitmap = null;
        cachedOverlayBitmap = null;
        snapshotFailed = false;

        final int width = getWidth();
        final int height = getHeight();
        final boolean band = isBand;

        // Band lines are shaded horizontally from the primary to the tertiary color.
        if (band && width > 0) {
            outlinePaint.setShader(new LinearGradient(0f, 0f, width, 0f,
                    primaryColor, tertiaryColor, Shader.TileMode.CLAMP));
        } else {
            outlinePaint.setShader(null);
        }

        if (width > 0 && height > 0) {
            if (isLarge) {
                final int mid = ColorUtils.blend(primaryColor, 0.5f, tertiaryColor);
                final int middle = ColorUtils.blend(baseColor, isDark ? 0.07f : 0.1f, mid);
                final float h = height;
                backgroundPaint.setShader(new LinearGradient(0f, 0f, width, h,
                        new int[]{bandStartColor, middle, gradientEndColor},
                        new float[]{0f, 0.5f, 1f},
                        Shader.TileMode.CLAMP));

                // The disc radius is 58% of the height, so the disc is taller than the tile and
                // gets clipped: with a height of 200 px at density 2 the radius is 116 and the
                // center sits at x 68.7, putting the disc's left edge off the tile.
                circleRadius = h * 0.58f;
                centerY = h * 0.5f;
                centerX = 10f * density + circleRadius * 0.42f;

                final int shadow = ColorUtils.blend(primaryColor, isDark ? 0.1f : 0.12f, -16777216);
                final int light = ColorUtils.blend(primaryColor, 0.38f, -1);
                // Seven color stops around the sweep, starting and ending on the same color so the
                // seam at 0 degrees does not show.
                final int[] discColors = {-722945, shadow, light, shadow,
                        isDark ? adjustForDark(tertiaryColor) : tertiaryColor, light, -722945};
                final float[] discStops = {0f, 0.2f, 0.36f, 0.54f, 0.72f, 0.88f, 1f};
                sweepGradient = new SweepGradient(centerX, centerY, discColors, discStops);

                final int glow = ColorUtils.withAlpha(primaryColor, isDark ? 110 : 80);
                glowGradient = new RadialGradient(centerX, centerY, circleRadius * 1.1f,
                        new int[]{glow, glow, ColorUtils.withAlpha(primaryColor, 0)},
                        new float[]{0f, 0.88f, 1f},
                        Shader.TileMode.CLAMP);

                // The sheen runs diagonally from the disc's top-left outside corner toward its
                // lower right.
                highlightGradient = new LinearGradient(
                        centerX - circleRadius, centerY - circleRadius,
                        0.2f * circleRadius + centerX, circleRadius * 0.6f + centerY,
                        1728053247, 16777215, Shader.TileMode.CLAMP);

                spinnerBitmap = null;
                try {
                    // The bitmap is the disc's diameter, at least 2 px, and allocation failure
                    // leaves it null so drawTile uses the shader fallback.
                    final int px = Math.max(2, Math.round(circleRadius * 2f));
                    final Bitmap bmp = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
                    final Canvas bc = new Canvas(bmp);
                    final float c = px / 2f;
                    scratchPaint.setStyle(Paint.Style.FILL);
                    scratchPaint.setColor(-1);
                    scratchPaint.setShader(new SweepGradient(c, c, discColors, discStops));
                    bc.drawCircle(c, c, c - 1f, scratchPaint);
                    scratchPaint.setShader(null);
                    spinnerBitmap = bmp;
                } catch (Throwable t) {
                    spinnerBitmap = null;
                }
            } else if (isDiscount) {
                backgroundPaint.setShader(new LinearGradient(0f, 0f, width, height,
                        discountStartColor, discountEndColor, Shader.TileMode.CLAMP));
            } else if (!isCard && !band) {
                backgroundPaint.setShader(new LinearGradient(0f, 0f, 0f, height,
                        gradientStartColor, cardGradientEnd, Shader.TileMode.CLAMP));
            } else {
                backgroundPaint.setShader(null);
            }

            // Regular tiles shade their border from the accent color, discount tiles from the
            // tertiary color, and large and card tiles from primary to tertiary; dark themes
            // lighten each end through adjustForDark.
            int borderC0;
            int borderC1;
            if (!isLarge && !isCard) {
                if (isDiscount) {
                    borderC0 = adjustForDark(tertiaryColor);
                    borderC1 = adjustForDark(ColorUtils.blend(tertiaryColor, 0.5f, primaryColor));
                } else {
                    final int accent = currentAccentColor();
                    borderC0 = adjustForDark(accent);
                    borderC1 = adjustForDark(ColorUtils.blend(accent, 0.6f, tertiaryColor));
                }
            } else {
                borderC0 = adjustForDark(primaryColor);
                borderC1 = adjustForDark(tertiaryColor);
            }
            // Border widths by variant: large 2.2 dp, discount 1.8 dp, card 1.4 dp, other tiles
            // 1.2 dp.
            final float bw = (isLarge ? 2.2f : isDiscount ? 1.8f : isCard ? 1.4f : 1.2f) * density;
            borderPaint.setStrokeWidth(bw);
            borderPaint.setShader(new LinearGradient(0f, 0f, width, height, borderC0, borderC1,
                    Shader.TileMode.CLAMP));
            // Alpha is set after the shader so it scales the shader's output.
            borderPaint.setAlpha(ringAlpha);
        }

        if (height > 0 && !band) {
            // A vertical wash from a tint at the top through clear in the middle to a darkening at
            // the bottom, with different strengths for dark themes.
            shadeOverlayPaint.setShader(new LinearGradient(0f, 0f, 0f, height,
                    new int[]{isDark ? 486539263 : -1711276033, 16777215, 0, isDark ? 536870912 : 301989888},
                    new float[]{0f, 0.3f, 0.62f, 1f},
                    Shader.TileMode.CLAMP));
        }

        if (width > 0 && height > 0) {
            final float h = height;
            // Highlight fill and bottom shadow gradients are built here and only faded in with
            // progress while drawing.
            highlightPaint.setShader(new LinearGradient(0f, 0f, width, h,
                    -2544352, -8777712, Shader.TileMode.CLAMP));
            shadowPaint.setShader(new LinearGradient(0f, h * 0.42f, 0f, h,
                    0, 1879048192, Shader.TileMode.CLAMP));
        }

        // Forces drawSpinner to rebuild its ring gradient for the new colors.
        ringGradient = null;
        backgroundBitmap = null;
        final int bW = getWidth();
        final int bH = getHeight();
        // Backdrop bitmaps exist only for large and discount tiles, and need a clipPath, so this
        // depends on onSizeChanged building clipPath before calling here.
        if (!isCard && !band && bW > 0 && bH > 0 && !clipPath.isEmpty() && (isLarge || isDiscount)) {
            try {
                final Bitmap bmp = Bitmap.createBitmap(bW, bH, Bitmap.Config.ARGB_8888);
                final Canvas bc = new Canvas(bmp);
                if (isLarge) {
                    drawRadialBackdrop(bc, bW, bH);
                } else if (isDiscount) {
                    drawWaves(bc, bW, bH);
                }
                backgroundBitmap = bmp;
            } catch (Throwable t) {
                backgroundBitmap = null;
            }
        }
    }

    // Wraps text into at most two lines, shrinking the size until it fits.
    public final boolean fitsInLines(Paint paint, String text, float startSize,
                                     float minSize, float maxWidth, float maxHeight) {
        // Tries sizes from startSize down in 1 px steps, wrapping words greedily into at most two
        // lines. It returns true with the paint at the size that fit and textLines filled; on
        // false the paint and textLines keep the last attempt, which callers overwrite. Example
        // with maxWidth 100 and three 40 px words separated by 5 px spaces: "A B" is 85 and fits,
        // "A B C" is 130 and does not, so the lines are "A B" and "C".
        for (float ts = startSize; ts >= minSize - 0.01f; ts -= 1f) {
            paint.setTextSize(ts);
            textLines.clear();
            boolean lineOk = true;

            // A null title yields no lines, which always fits at startSize.
            if (text != null) {
                // Trimming first means the split gives no leading empty token; an all-blank title
                // gives one empty token, which is skipped.
                final String[] words = text.trim().split("\\s+");
                final StringBuilder current = new StringBuilder();
                for (String word : words) {
                    if (word.isEmpty()) continue;
                    // A single word wider than the column can never be wrapped, so this size fails
                    // and a smaller one is tried.
                    if (paint.measureText(word) > maxWidth) {
                        lineOk = false;
                        break;
                    }
                    final String test = current.length() == 0
                            ? word : current + " " + word;
                    if (paint.measureText(test) <= maxWidth) {
                        current.setLength(0);
                        current.append(test);
                    } else {
                        textLines.add(current.toString());
                        current.setLength(0);
                        current.append(word);
                        // Two finished lines with a word still pending would need a third line, so
                        // this size fails.
                        if (textLines.size() >= 2) {
                            lineOk = false;
                            break;
                        }
                    }
                }
                if (lineOk) {
                    if (current.length() > 0) textLines.add(current.toString());
                    if (textLines.size() > 2) lineOk = false;
                }
            }

            // The line count times the line height must also fit maxHeight.
            if (lineOk) {
                final float height = textLines.size() * lineHeight(paint);
                if (height <= maxHeight) return true;
            }
        }
        // Reached when even the smallest size fails.
        return false;
    }

    /**
     * Paints a wave band into the discount backdrop: a translucent fill below the curve and a
     * stroked crest line, both shaded from the accent to its blend with the tertiary color.
     */
    public final void drawWaves(Canvas canvas, float w, float h) {
        final int tone = currentAccentColor();
        final int second = ColorUtils.blend(tone, 0.6f, tertiaryColor);
        final int fillAlpha = isDark ? 60 : 55;
        final int strokeAlpha = isDark ? 170 : 140;
        final float strokeWidth = density * 1.3f;

        canvas.save();
        canvas.clipPath(clipPath);

        wavePath.reset();
        wavePath.moveTo(0f, 0.9f * h);
        // The curve starts at 90% of the height on the left and ends at 72% on the right, with
        // control points bending it up and then down.
        wavePath.cubicTo(0.32f * w, 0.7f * h, 0.66f * w, 0.94000006f * h, w, h * 0.72f);

        final Path fillPath = scratchPath;
        fillPath.reset();
        fillPath.addPath(wavePath);
        fillPath.lineTo(w, h);
        fillPath.lineTo(0f, h);
        fillPath.close();

        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setShader(new LinearGradient(0f, 0f, w, 0f,
                ColorUtils.withAlpha(tone, fillAlpha),
                ColorUtils.withAlpha(second, fillAlpha),
                Shader.TileMode.CLAMP));
        canvas.drawPath(fillPath, gradientPaint);

        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setStrokeWidth(strokeWidth);
        gradientPaint.setShader(new LinearGradient(0f, 0f, w, 0f,
                ColorUtils.withAlpha(adjustForDark(tone), strokeAlpha),
                ColorUtils.withAlpha(adjustForDark(second), strokeAlpha),
                Shader.TileMode.CLAMP));
        canvas.drawPath(wavePath, gradientPaint);
        gradientPaint.setShader(null);
        gradientPaint.setStyle(Paint.Style.FILL);

        canvas.restore();
    }

    public final void updateAnimation() {
        // The particle loop runs only while coins exist, the tile is expanded or still fading, the
        // view and its window are visible and attached, and system animations are on; otherwise
        // any running loop is cancelled.
        final boolean animating = (isExpanded || progress > 0.001f) && particleCount > 0;
        if (!animating || !isAttachedToWindow() || getWindowVisibility() != VISIBLE || getVisibility() != VISIBLE
                || !ValueAnimator.areAnimatorsEnabled()) {
            if (loopAnimator != null) {
                loopAnimator.cancel();
                loopAnimator = null;
            }
            return;
        }
        // Calling again while the loop runs leaves it alone, so repeated visibility callbacks do
        // not restart the phase.
        if (loopAnimator != null) return;

        loopAnimator = ValueAnimator.ofFloat(0f, 1f);
        // One 9-second linear cycle repeated without end, reported through a TileUpdateListener.
        loopAnimator.setDuration(9_000L);
        loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loopAnimator.setInterpolator(new LinearInterpolator());
        loopAnimator.addUpdateListener(new TileUpdateListener(this, 0));
        loopAnimator.start();
    }

    /**
     * Only in dark themes the color is blended a quarter of the way toward the constant -1; light
     * themes get the color unchanged.
     */
    public final int adjustForDark(int color) {
        if (isDark) {
            return ColorUtils.blend(color, 0.25f, -1);
        }
        return color;
    }

    /**
     * Bands get a 6 dp elevation with a rectangular outline; other tiles use the rounded
     * TileOutlineProvider with 10, 4 or 7 dp for large, card and regular tiles.
     */
    public final void applyElevation() {
        if (isBand) {
            setElevation(density * 6f);
            setOutlineProvider(ViewOutlineProvider.BOUNDS);
            return;
        }
        setElevation((isLarge ? 10f : isCard ? 4f : 7f) * density);
        setOutlineProvider(outlineProvider);
        invalidateOutline();
    }

    /**
     * Measures a fixed sample string instead of timeText, so the badge width stays the same as the
     * digits tick; 18 dp of padding is added.
     */
    public final float measureTimeWidth() {
        final Typeface tf = titlePaint.getTypeface();
        timeTextPaint.setTypeface(tf);
        timeTextPaint.setTextSize(spToPx(11f));
        final float textWidth = timeTextPaint.measureText("88:88:88");
        return density * 18f + textWidth;
    }

    /**
     * Draws a gear with iconPaint: a body of radius 0.62r and eight rounded teeth every 45 degrees
     * from 0.5r to 0.92r, then a hub of 0.26r in hubPaint, whose style is put back afterwards.
     */
    public final void drawGear(Canvas canvas, float cx, float cy, float r, Paint hubPaint) {
        iconPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, 0.62f * r, iconPaint);
        for (int i = 0; i < 8; i++) {
            canvas.save();
            canvas.rotate(i * 45f, cx, cy);
            final float toothHalf = 0.17f * r;
            final RectF tooth = bounds;
            tooth.set(cx - toothHalf, cy - 0.92f * r, toothHalf + cx, cy - 0.5f * r);
            final float corner = 0.08f * r;
            canvas.drawRoundRect(tooth, corner, corner, iconPaint);
            canvas.restore();
        }
        final Paint.Style prev = hubPaint.getStyle();
        hubPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, r * 0.26f, hubPaint);
        hubPaint.setStyle(prev);
    }

    /**
     * Draws the round icon holder in one of three looks: an animated ring set for large tiles, a
     * shadowed progress ring for discount tiles, or a plain disc with the icon for others. It
     * overwrites bounds and leaves iconPaint set to the icon color.
     */
    public final void drawSpinner(Canvas canvas, float cx, float cy, float r) {
        final float d = density;
        if (isLarge) {
            final float t = spinAngle / 360f;
            final float ring = 0.74f * r;

            ringPaint.setStyle(Paint.Style.FILL);
            ringPaint.setShader(null);
            ringPaint.setColor(ringBackColor);
            canvas.drawCircle(cx, cy, ring, ringPaint);

            SweepGradient sg = ringGradient;
            // The ring gradient is rebuilt only when its center or accent color changed, so a
            // still tile reuses it each frame.
            if (sg == null || cachedCx != cx || cachedCy != cy || cachedRingColor != accentColor) {
                sg = new SweepGradient(cx, cy,
                        new int[]{16777215, ColorUtils.withAlpha(accentColor, 110), 16777215},
                        new float[]{0f, 0.25f, 0.5f});
                ringGradient = sg;
                cachedCx = cx;
                cachedCy = cy;
                cachedRingColor = accentColor;
            }
            ringPaint.setShader(sg);
            canvas.save();
            canvas.rotate(spinAngle, cx, cy);
            canvas.drawCircle(cx, cy, ring, ringPaint);
            canvas.restore();
            ringPaint.setShader(null);

            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(2.4f * d);
            ringPaint.setColor(ColorUtils.withAlpha(accentColor, 235));
            canvas.drawCircle(cx, cy, ring, ringPaint);

            ringPaint.setStrokeWidth(d * 1.6f);
            for (int i = 0; i < 3; i++) {
                // Three rings expand from 0.78r to 1.18r, two cycles per turn of spinAngle, evenly
                // staggered by a third of a cycle.
                final float u = (i / 3f + t * 2f) % 1f;
                final float fade = 1f - u;
                // Alpha fades with the ring's growth: u 0 gives 150, u 0.5 gives 42, u 1 gives 0.
                final int alpha = Math.max(0, Math.min(255, (int) (fade * 10f + 150f * fade * fade)));
                ringPaint.setColor(ColorUtils.withAlpha(accentColor, alpha));
                canvas.drawCircle(cx, cy, (0.4f * u + 0.78f) * r, ringPaint);
            }

            // The icon pulses ±6% twice per turn of spinAngle.
            final float pulse = (float) Math.sin(t * 6.283185307179586 * 2.0) * 0.06f + 1f;
            ringPaint.setStyle(Paint.Style.FILL);
            iconPaint.setColor(spinnerAccentColor);
            drawIcon(canvas, cx, cy, pulse * (0.34f * r), spinnerAccentColor);
            return;
        }

        if (isDiscount) {
            final Paint p = scratchPaint;
            p.setShader(null);
            p.setStyle(Paint.Style.FILL);
            // Three stacked shadow circles, the farthest being the faintest: in a dark theme k 3,
            // 2 and 1 get alpha 18, 28 and 56.
            for (int k = 3; k >= 1; k--) {
                p.setColor(ColorUtils.withAlpha(-16777216, (isDark ? 56 : 34) / k));
                final float kf = k;
                canvas.drawCircle(cx, Interpolation.multiplyAdd(kf, 1.7f, d, cy),
                        Interpolation.multiplyAdd(kf, 0.8f, d, r), p);
            }
            ringPaint.setShader(null);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeCap(Paint.Cap.ROUND);
            final float minStroke = d * 2f;
            // Ring stroke is 7.5% of the radius but never thinner than 2 dp.
            ringPaint.setStrokeWidth(Math.max(minStroke, 0.075f * r));
            final float orb = 0.94f * r;
            ringPaint.setColor(ColorUtils.composite(ColorUtils.withAlpha(focusColor, 70),
                    ColorUtils.blend(secondaryColor, 0.5f, tertiaryColor)));
            canvas.drawCircle(cx, cy, orb, ringPaint);
            ringPaint.setColor(focusColor);
            bounds.set(cx - orb, cy - orb, cx + orb, orb + cy);
            // A fixed 250-degree arc from -110 degrees marks the progress on top of the dimmer
            // full track.
            canvas.drawArc(bounds, -110f, 250f, false, ringPaint);
            ringPaint.setStrokeCap(Paint.Cap.BUTT);
            ringPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, 0.76f * r, fillPaint);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeWidth(minStroke);
            p.setColor(-2130706433);
            final float shine = 0.7f * r;
            tempRect.set(cx - shine, cy - shine, cx + shine, shine + cy);
            // A short translucent arc on the upper left of the inner disc reads as a shine.
            canvas.drawArc(tempRect, 200f, 80f, false, p);
            p.setStyle(Paint.Style.FILL);
            p.setStrokeCap(Paint.Cap.BUTT);
            iconPaint.setColor(focusColor);
            drawIcon(canvas, cx, cy, r * 0.52f, focusColor);
            return;
        }

        // Regular tiles only show the disc behind the icon once the highlight has started.
        if (progress > 0.001f) {
            canvas.drawCircle(cx, cy, r, fillPaint);
        }
        iconPaint.setColor(focusColor);
        drawIcon(canvas, cx, cy, 0.56f * r, focusColor);
    }

    public final void drawParticles(Canvas canvas, float w, float h) {
        // Nothing is drawn without coins or before the highlight starts.
        if (particleCount == 0 || progress <= 0.001f) return;

        // Coin sprites are created on first use; if allocation throws both stay null and particles
        // are skipped rather than failing the draw.
        if (coinBitmap == null || dollarBitmap == null) {
            try {
                coinBitmap = createCoinBitmap(false);
                dollarBitmap = createCoinBitmap(true);
            } catch (Throwable t) {
                coinBitmap = null;
                dollarBitmap = null;
            }
        }
        if (coinBitmap == null || dollarBitmap == null) return;

        particleAlpha = progress * 0.62f;
        final float t = particlePhase;
        final float fallDist = 0.8f * h;

        canvas.save();
        canvas.clipRect(0f, 0f, w, h);

        for (int i = 0; i < particleCount; i++) {
            // Each coin's life fraction cycles from 0 to 1; particleSpeeds[i] sets how many cycles
            // fit in one unit of particlePhase.
            final float lifeFrac = (particleSpeeds[i] * t + phaseOffsets[i]) % 1f;
            // Coins fade in over the first 14% of life and out over the last 14%: a life fraction
            // of 0.07 gives half opacity.
            final float lifeAlpha = Math.min(1f, Math.min(lifeFrac, 1f - lifeFrac) / 0.14f);
            // Fully visible at full progress, a coin with alpha scale 1 gets 255 × 0.62, about
            // 158.
            final int ai = (int) (alphaScales[i] * 255f * lifeAlpha * particleAlpha);
            if (ai <= 0) continue;

            final float size = particleSizes[i];
            // The absolute cosine squeezes the coin horizontally to mimic a flip, kept at least
            // 14% wide so it never vanishes edge-on.
            final float scaleX = Math.max(0.14f, Math.abs(
                    (float) Math.cos((float) ((waveSpeeds[i] * t + phaseOffsets[i]) * 6.283185307179586))));
            final float xPos = particleXs[i] * w;
            // Coins fall from just above the top (life 0 puts the center at −size) to 0.8 of the
            // height plus one size at life 1.
            final float yPos = (2f * size + fallDist) * lifeFrac + -size;
            final float halfW = size * scaleX;
            particleRect.set(xPos - halfW, yPos - size, xPos + halfW, yPos + size);

            particlePaint.setAlpha(ai);
            // The dollar face shows only when the coin faces mostly forward and is at least 7 dp
            // in size; otherwise the plain coin is used.
            canvas.drawBitmap(scaleX > 0.4f && size >= density * 7f ? dollarBitmap : coinBitmap,
                    null, particleRect, particlePaint);
        }

        canvas.restore();
    }

    /**
     * Ignores repeated calls with the same state, so the fade is not restarted.
     */
    public final void setExpanded(boolean expanded) {
        if (expanded == isExpanded) return;
        isExpanded = expanded;
        snapshotBitmap = null;
        cachedOverlayBitmap = null;
        snapshotFailed = false;
        // Accessibility text adds a fixed phrase while expanded and is just the title otherwise.
        setContentDescription(expanded ? title + "، تخفیف ویژه شروع شد" : title);

        // Coins are built as soon as the tile expands so they are ready when the fade starts
        // drawing them.
        if (expanded) {
            particleMode = 2;
            rebuildParticles();
        }

        final float target = expanded ? 1f : 0f;

        // Cancelling first lets a reverse fade start from the current progress instead of jumping.
        if (fadeAnimator != null) fadeAnimator.cancel();

        if (isAttachedToWindow() && ValueAnimator.areAnimatorsEnabled()) {
            // Fades over 700 ms from the current progress to the target, with updates through a
            // TileUpdateListener and end handling through a CardAnimatorListener.
            fadeAnimator = ValueAnimator.ofFloat(progress, target);
            fadeAnimator.setDuration(700);
            fadeAnimator.setInterpolator(new DecelerateInterpolator(1.6f));
            fadeAnimator.addUpdateListener(new TileUpdateListener(this, 2));
            // Called before start: on expansion isExpanded is already true, and on collapse
            // progress is still above 0, so the particle loop keeps running during the fade either
            // way.
            updateAnimation();
            fadeAnimator.addListener(new CardAnimatorListener(this, 10));
            fadeAnimator.start();
            return;
        }

        // Without animation the state jumps at once, and a collapse clears the coins here since no
        // fade will run.
        progress = target;
        if (!expanded) {
            particleMode = 1;
            rebuildParticles();
        }
        updateAnimation();
        invalidate();
    }

    /**
     * Allocates fresh arrays on every call with mode 2, so callers should only call it when the
     * coin set must change.
     */
    public final void rebuildParticles() {
        final int count = particleMode == 2 ? PARTICLE_COUNT : 0;
        particleCount = count;
        if (count == 0) return;

        particleXs = new float[count];
        particleSizes = new float[count];
        particleSpeeds = new float[count];
        phaseOffsets = new float[count];
        waveSpeeds = new float[count];
        alphaScales = new float[count];
        final int[] unusedTints = new int[count];

        // Fixed seed so the coin layout is the same every time.
        final Random rng = new Random(11L);
        for (int i = 0; i < particleCount; i++) {
            // Stepping by about 0.618 of the width per coin with up to 0.08 of jitter spreads the
            // coins evenly, and the mapping keeps them between 15% and 85% of the width.
            particleXs[i] = (rng.nextFloat() * 0.08f + i * 0.618034f) % 1f * 0.7f + 0.15f;
            phaseOffsets[i] = rng.nextFloat();
            // Coin sizes range from 5.5 dp to 10 dp; fall speeds are 2 or 3 cycles and flip speeds
            // 2 to 4 cycles per unit of phase.
            particleSizes[i] = (rng.nextFloat() * 4.5f + 5.5f) * density;
            particleSpeeds[i] = rng.nextInt(2) + 2;
            waveSpeeds[i] = rng.nextInt(3) + 2;
            alphaScales[i] = rng.nextFloat() * 0.15f + 0.85f;
        }
    }

    /**
     * Resolves theme attributes with fixed fallbacks and derives every color the tile uses,
     * applying variant overrides for card, band and discount tiles in that order. It must run
     * after any change to isLarge, isCard, isBand, isDiscount or colorRole, and it calls
     * updateShaders and invalidate itself.
     */
    public final void applyTheme() {
        final Context context = getContext();
        primaryColor = ThemeUtils.resolveColor(context, R.attr.colorPrimary, -14776091);
        ThemeUtils.resolveColor(context, R.attr.colorOnPrimary, -1);
        secondaryColor = ThemeUtils.resolveColor(context, R.attr.colorSecondary, -14244198);
        // Without a tertiary attribute the secondary color stands in for it.
        tertiaryColor = ThemeUtils.resolveColor(context, R.attr.colorTertiary, secondaryColor);
        surfaceColor = ThemeUtils.resolveColor(context, R.attr.colorSurface, -15723496);
        onSurfaceColor = ThemeUtils.resolveColor(context, R.attr.colorOnSurface, -1644826);
        errorColor = ThemeUtils.resolveColor(context, R.attr.colorError, -2937041);
        onErrorColor = ThemeUtils.resolveColor(context, R.attr.colorOnError, -1);
        outlineColor = ThemeUtils.resolveColor(context, R.attr.colorOutline,
                ColorUtils.withAlpha(onSurfaceColor, 90));
        // The theme is treated as dark when the surface luminance is below 0.4.
        isDark = ColorUtils.luminance(surfaceColor) < 0.4;
        baseColor = isDark
                ? ColorUtils.blend(surfaceColor, 0.4f, -16777216)
                : ColorUtils.blend(surfaceColor, 0.55f, -1);

        final int accent = currentAccentColor();
        focusColor = isDark
                ? ColorUtils.blend(accent, 0.4f, -1)
                : ColorUtils.blend(accent, 0.12f, -16777216);
        // The fill is the base color nudged toward the accent, 7% in light themes and 12% in dark
        // ones.
        final int fill = fillColor = ColorUtils.blend(baseColor, !isDark ? 0.07f : 0.12f, accent);
        ringAlpha = isDark ? 235 : 205;
        largeTextColor = isDark ? -1 : ColorUtils.blend(primaryColor, 0.7f, -16777216);
        ringBackColor = isDark
                ? ColorUtils.blend(baseColor, 0.35f, -16777216)
                : ColorUtils.blend(primaryColor, 0.55f, -16777216);
        accentColor = ColorUtils.blend(primaryColor, isDark ? 0.3f : 0.25f, -1);
        spinnerAccentColor = isDark ? ColorUtils.blend(primaryColor, 0.65f, -1) : -1;
        bandStartColor = ColorUtils.blend(baseColor, isDark ? 0.24f : 0.3f, primaryColor);
        gradientEndColor = ColorUtils.blend(baseColor, isDark ? 0.22f : 0.26f, tertiaryColor);
        discountStartColor = ColorUtils.blend(baseColor, isDark ? 0.34f : 0.28f, tertiaryColor);
        discountEndColor = ColorUtils.blend(baseColor, !isDark ? 0.2f : 0.22f, secondaryColor);

        backgroundPaint.setColor(fill);
        outlinePaint.setColor(ColorUtils.withAlpha(outlineColor, 120));
        outlinePaint.setStrokeWidth(1.2f * density);
        fillPaint.setColor(fillColor);
        accentPaint.setColor(fillColor);
        // Large tiles tint the press with their text color and other tiles with the focus color,
        // both at alpha 40.
        pressedPaint.setColor(ColorUtils.withAlpha(isLarge ? largeTextColor : focusColor, 40));
        titlePaint.setColor(isLarge ? largeTextColor : onSurfaceColor);
        subtitlePaint.setColor(ColorUtils.withAlpha(isLarge ? largeTextColor : onSurfaceColor, 190));
        dividerPaint.setColor(isDark ? 822083583 : ColorUtils.withAlpha(primaryColor, 60));
        dividerPaint.setStrokeWidth(1f * density);

        // Card and band backgrounds override the regular fill set just above.
        if (isCard) {
            backgroundPaint.setColor(isDark
                    ? ColorUtils.blend(baseColor, 0.09f, primaryColor)
                    : ColorUtils.blend(-1, 0.05f, primaryColor));
        }

        if (isBand) {
            backgroundPaint.setColor(ColorUtils.blend(surfaceColor, 0.1f, primaryColor));
            outlinePaint.setStrokeWidth(density * 2f);
        }

        // Discount tiles replace focus, fill, text and press colors derived above with tones from
        // the tertiary and secondary colors, and take their badge colors from the error pair.
        if (isDiscount) {
            final int textColor = isDark ? -1 : ColorUtils.blend(tertiaryColor, 0.55f, -16777216);
            final int outlineTone = isDark
                    ? ColorUtils.blend(ColorUtils.blend(secondaryColor, 0.5f, tertiaryColor), 0.65f, -1)
                    : ColorUtils.blend(tertiaryColor, 0.15f, -16777216);
            focusColor = outlineTone;
            fillColor = ColorUtils.composite(
                    ColorUtils.withAlpha(outlineTone, 40),
                    ColorUtils.blend(discountStartColor, 0.5f, discountEndColor));
            fillPaint.setColor(fillColor);
            accentPaint.setColor(fillColor);
            pressedPaint.setColor(ColorUtils.withAlpha(focusColor, 40));
            titlePaint.setColor(textColor);
            subtitlePaint.setColor(ColorUtils.withAlpha(textColor, 200));
            badgeBgPaint.setColor(errorColor);
            badgeTextPaint.setColor(onErrorColor);
            badgeTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        final int glowTone = currentAccentColor();
        final int hubBase = ColorUtils.blend(surfaceColor, isDark ? 0.06f : 0f, -1);
        gradientStartColor = isDark
                ? ColorUtils.blend(hubBase, 0.2f, glowTone)
                : ColorUtils.blend(-1, 0.15f, glowTone);
        cardGradientEnd = isDark
                ? ColorUtils.blend(baseColor, 0.11f, glowTone)
                : ColorUtils.blend(-1, 0.06f, glowTone);
        ColorUtils.blend(isDark ? gradientStartColor : -1, isDark ? 0.32f : 0.2f, glowTone);
        hubColor = isDark ? -16052454 : -1;
        spinnerIconColor = isDark ? adjustForDark(primaryColor) : primaryColor;
        chipColor = ColorUtils.withAlpha(isDark ? adjustForDark(primaryColor) : primaryColor,
                isDark ? 64 : 44);
        labelColor = isDark
                ? ColorUtils.blend(primaryColor, 0.55f, -1)
                : ColorUtils.blend(primaryColor, 0.3f, -16777216);
        // Dot colors for the placeholder row, in display order from the left.
        chipColors[0] = primaryColor;
        chipColors[1] = secondaryColor;
        chipColors[2] = tertiaryColor;
        chipColors[3] = -874240;
        chipColors[4] = errorColor;

        // Base colors that the highlight animation blends from.
        titleColor = titlePaint.getColor();
        subtitleColor = subtitlePaint.getColor();
        baseFocusColor = focusColor;
        baseFillColor = fillPaint.getColor();
        baseAccentColor = accentPaint.getColor();
        ribbonPaint.setColor(-16121);
        ribbonTextPaint.setColor(-8781808);
        // Shaders depend on the colors just computed, so they are rebuilt after every theme pass.
        updateShaders();
        invalidate();
    }

    /**
     * Starts the particle loop if the tile was expanded while detached.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Every animator is cancelled and dropped so nothing keeps invalidating a detached view.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        if (loopAnimator != null) {
            loopAnimator.cancel();
            loopAnimator = null;
        }
        if (pressAnimator != null) {
            pressAnimator.cancel();
            pressAnimator = null;
        }
        // Listeners are removed before cancelling so its cancel callbacks do not run after detach.
        if (spareAnimator != null) {
            final ValueAnimator a = spareAnimator;
            spareAnimator = null;
            a.removeAllListeners();
            a.cancel();
        }
        // The launch state is reset, so a reattached large tile shows no half-finished launch.
        isAnimating = false;
        animFraction = 0f;
        invalidate();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        // Zero-sized views draw nothing, and bitmap creation below needs positive sizes.
        if (width <= 0 || height <= 0) return;

        // Fully highlighted tiles are cached as two bitmaps around the particle layer.
        if (isExpanded && progress >= 0.999f
                && !isLarge && !isDiscount && !isBand && !isCard
                && !isPressed() && !isFocused()
                && !snapshotFailed && width > 0 && height > 0) {

            // Only a fully highlighted regular tile that is neither pressed nor focused uses
            // snapshots, since press and focus change the drawing. The pair is re-rendered when
            // missing or when the size changed.
            if (snapshotBitmap == null || cachedOverlayBitmap == null
                    || snapshotBitmap.getWidth() != width
                    || snapshotBitmap.getHeight() != height) {
                try {
                    final Bitmap bg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // Pass 1 becomes the background below the coins, pass 2 the overlay above
                    // them.
                    drawPass(new Canvas(bg), 1);

                    final Bitmap fg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    drawPass(new Canvas(fg), 2);

                    snapshotBitmap = bg;
                    cachedOverlayBitmap = fg;
                } catch (Throwable t) {
                    snapshotBitmap = null;
                    cachedOverlayBitmap = null;
                    snapshotFailed = true;
                }
            }

            if (snapshotBitmap != null && cachedOverlayBitmap != null) {
                // Per frame only the coins and time badge are drawn live, between the two cached
                // layers.
                canvas.drawBitmap(snapshotBitmap, 0f, 0f, null);
                drawParticles(canvas, width, height);
                canvas.drawBitmap(cachedOverlayBitmap, 0f, 0f, null);
                if (overlayX >= 0f) {
                    drawTimeBadge(canvas, overlayX, overlayY);
                }
                return;
            }
        }

        // Fallback for every other state: a full direct draw.
        drawPass(canvas, 0);
    }

    /**
     * Cards ask for size 0: an exact spec yields that exact size, while wrap-content or
     * unspecified specs yield 0, so cards need an exact size from their layout.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isCard) {
            final int w = View.resolveSize(0, widthMeasureSpec);
            final int h = View.resolveSize(0, heightMeasureSpec);
            setMeasuredDimension(w, h);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Rebuilds the outline and clip for the new size before updateShaders, because the backdrop
     * bitmaps it creates require a non-empty clipPath.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        invalidateOutline();

        final float margin = 0.6f * density;
        final float radius = (isLarge ? 30f : isCard ? 28f : 26f) * density;
        // Inset by 0.6 dp and rounded with the same radius drawTile uses, so clipped content stays
        // just inside the border.
        clipPath.reset();
        clipPath.addRoundRect(
                new RectF(margin, margin, w - margin, h - margin),
                radius, radius, Path.Direction.CW);

        updateShaders();
    }

    /**
     * Large tiles first route touches to the help button, then accept only touches that start on
     * the disc; other tiles use standard View handling.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (isLarge && actionRunnable != null) {
            final RectF help = helpRect;
            if (!help.isEmpty()) {
                final int action = event.getActionMasked();
                // A press that starts inside the help area is claimed entirely by the button.
                if (action == MotionEvent.ACTION_DOWN && help.contains(event.getX(), event.getY())) {
                    helpPressed = true;
                    return true;
                }
                // Once the help button owns the gesture, every event is consumed; lifting inside
                // runs the action, lifting outside or cancelling just releases it, and neither
                // produces a tile click.
                if (helpPressed) {
                    if (action == MotionEvent.ACTION_UP) {
                        helpPressed = false;
                        if (help.contains(event.getX(), event.getY())) {
                            actionRunnable.run();
                            return true;
                        }
                    } else if (action == MotionEvent.ACTION_CANCEL) {
                        helpPressed = false;
                    }
                    return true;
                }
            }
        }

        // The large tile only reacts to touches on its disc.
        if (isLarge && circleRadius > 0f) {
            final int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                final float x = event.getX() - centerX;
                final float y = event.getY() - centerY;
                final float touchRadius = circleRadius + 4f * density;
                // Touches must start within 4 dp of the disc edge; returning false lets the parent
                // or siblings take the gesture.
                isTouchInsideCircle = (y * y + x * x) <= (touchRadius * touchRadius);
                if (!isTouchInsideCircle) return false;
            } else if (!isTouchInsideCircle) {
                return false;
            }

            // Up and cancel end the gesture, so the next one is hit-tested afresh.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                isTouchInsideCircle = false;
            }

            // Moving more than 14 dp beyond the disc cancels the press, a wider margin than the 4
            // dp used to start it, so small wobbles at the edge do not drop the press.
            if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
                final float x = event.getX() - centerX;
                final float y = event.getY() - centerY;
                final float exitRadius = circleRadius + 14f * density;
                if (!(y * y + x * x <= exitRadius * exitRadius)) {
                    isTouchInsideCircle = false;
                    // A copy with the action set to cancel clears the pressed state without firing
                    // a click, and it is recycled after use.
                    final MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    final boolean result = super.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    return result;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each visibility change rechecks whether the particle loop should run.
     */
    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAnimation();
    }

    /**
     * Uses the display metrics, so sp sizes follow the user's font scale setting.
     */
    public final float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
    }

    /**
     * Draws a rounded square button centered at (cx, cy), with corners at 34% of its size, a
     * three-layer drop shadow, a vertical gradient face, a gloss over the top half, an outline,
     * and the icon at 30% of the size.
     */
    public final void drawButton(Canvas canvas, float cx, float cy, float size) {
        final float radius = size * 0.34f;
        final float half = size / 2f;
        final float l = cx - half;
        final float t = cy - half;
        final float rt = cx + half;
        final float b = cy + half;

        // The face color is darkened 6% in light themes and 34% in dark ones before the light and
        // dark gradient ends are derived from it.
        final int baseClr = ColorUtils.blend(overrideColor == 0 ? currentAccentColor() : overrideColor,
                !isDark ? 0.06f : 0.34f, -16777216);
        final int hiClr = ColorUtils.blend(baseClr, 0.3f, -1);
        final int loClr = ColorUtils.blend(baseClr, 0.24f, -16777216);

        final Paint p = scratchPaint;
        p.setShader(null);
        p.setStyle(Paint.Style.FILL);

        // Soft drop shadow in three layers.
        for (int k = 3; k >= 1; k--) {
            // Shadow layers grow downward and outward with k: in a light theme k 3, 2 and 1 get
            // alpha 12, 19 and 38.
            p.setColor(ColorUtils.withAlpha(-16777216, (isDark ? 60 : 38) / k));
            final float kf = k;
            final float spread = 0.7f * kf * density;
            tempRect.set(l - spread, Interpolation.multiplyAdd(kf, 1.5f, density, t),
                    spread + rt, Interpolation.multiplyAdd(kf, 1.9f, density, b));
            final float corner = spread + radius;
            canvas.drawRoundRect(tempRect, corner, corner, p);
        }

        p.setColor(-1);
        p.setShader(new LinearGradient(0f, t, 0f, b, hiClr, loClr, Shader.TileMode.CLAMP));
        tempRect.set(l, t, rt, b);
        canvas.drawRoundRect(tempRect, radius, radius, p);
        p.setShader(null);

        // The gloss covers the top half of the face, inset 2 dp, with corners reduced by the same
        // inset.
        p.setColor(0x2EFFFFFF);
        final float inset = density * 2f;
        tempRect.set(inset + l, inset + t, rt - inset, cy - 1f * density);
        final float innerRadius = radius - inset;
        canvas.drawRoundRect(tempRect, innerRadius, innerRadius, p);

        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1.2f * density);
        p.setColor(0x66FFFFFF);
        tempRect.set(l, t, rt, b);
        canvas.drawRoundRect(tempRect, radius, radius, p);
        p.setStyle(Paint.Style.FILL);

        // Icons on regular tiles draw their cut-out details with accentPaint, so setting it to the
        // middle of the face gradient makes the details match the button face.
        accentPaint.setColor(ColorUtils.blend(hiClr, 0.5f, loClr));
        drawIcon(canvas, cx, cy, size * 0.3f, -1);
    }

    /**
     * Formats seconds as hours, minutes and seconds: 3725 gives 01:02:05, negative values give
     * 00:00:00, and hours are not capped, so 360000 gives 100:00:00. Locale.US keeps the digits
     * ASCII.
     */
    public void setDiscountTime(long secondsRemaining) {
        if (secondsRemaining < 0) secondsRemaining = 0;
        final long hours = secondsRemaining / 3600;
        final long minutes = (secondsRemaining % 3600) / 60;
        final long seconds = secondsRemaining % 60;
        final String formatted = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        // Redraws only when the text changed and the tile is expanded.
        if (!formatted.equals(timeText)) {
            timeText = formatted;
            if (isExpanded) invalidate();
        }
    }

    /**
     * The super call always runs so the pressed state updates; the animation only starts when the
     * state actually changed.
     */
    @Override
    public void setPressed(boolean pressed) {
        final boolean changed = pressed != isPressed();
        super.setPressed(pressed);
        if (!changed) return;

        if (isLarge) {
            // Large tiles animate pressAmount over 90 ms going in and 240 ms with an overshoot
            // coming out, reported through a TileUpdateListener.
            if (pressAnimator != null) pressAnimator.cancel();
            pressAnimator = ValueAnimator.ofFloat(pressAmount, pressed ? 1f : 0f);
            pressAnimator.setDuration(pressed ? 90 : 240);
            pressAnimator.setInterpolator(pressed
                    ? new DecelerateInterpolator()
                    : new OvershootInterpolator(2.4f));
            pressAnimator.addUpdateListener(new TileUpdateListener(this, 1));
            pressAnimator.start();
            invalidate();
            return;
        }

        // Other tiles scale the whole view to 95% while pressed and spring back with an overshoot.
        animate().scaleX(pressed ? 0.95f : 1f)
                .scaleY(pressed ? 0.95f : 1f)
                .setDuration(pressed ? 90 : 180)
                .setInterpolator(pressed
                        ? new AccelerateDecelerateInterpolator()
                        : new OvershootInterpolator(2f))
                .start();
        invalidate();
    }

    /**
     * Only large tiles use the spin value; other tiles ignore it and skip the redraw.
     */
    public void setSpin(float fraction) {
        if (!isLarge) return;
        spinAngle = fraction;
        invalidate();
    }

    /**
     * A null typeface is ignored; the snapshots are dropped because they contain text, while the
     * layout cache rewraps on its own since it keys on the typeface.
     */
    public void setTypeface(Typeface typeface) {
        if (typeface == null) return;
        titlePaint.setTypeface(typeface);
        subtitlePaint.setTypeface(typeface);
        snapshotBitmap = null;
        cachedOverlayBitmap = null;
        snapshotFailed = false;
        invalidate();
    }

    /**
     * Paints a soft radial tint from a point on the top edge at 15% of the width, fading out over
     * 1.1 times the height, clipped to the tile shape.
     */
    public final void drawRadialBackdrop(Canvas canvas, float w, float h) {
        canvas.save();
        canvas.clipPath(clipPath);
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setShader(new RadialGradient(
                w * 0.15f, 0f, h * 1.1f,
                ColorUtils.withAlpha(primaryColor, isDark ? 70 : 50),
                ColorUtils.withAlpha(primaryColor, 0),
                Shader.TileMode.CLAMP));
        canvas.drawRect(0f, 0f, w, h, gradientPaint);
        gradientPaint.setShader(null);
        canvas.restore();
    }

    // Draws the subtitle and title bottom-up, right-aligned; returns the top of the block.
    public final float drawTitleBlock(
            Canvas canvas,
            float width,
            float pad,
            float baselineBottom,
            float maxHeight,
            float titlePx) {
        // The text column is the width minus the padding on both sides; subtitles shrink from 11
        // sp to 8 sp to fit it on one line.
        final float textWidth = width - 2f * pad;
        final boolean hasSubtitle = subtitle != null && !subtitle.isEmpty();
        final float subH;
        if (hasSubtitle) {
            subtitlePaint.setTextAlign(Paint.Align.RIGHT);
            fitTextSize(subtitlePaint, subtitle, spToPx(11f), textWidth, spToPx(8f));
            final Paint.FontMetrics fm = subtitlePaint.getFontMetrics();
            subH = fm.descent - fm.ascent;
        } else {
            subH = 0f;
        }

        titlePaint.setTextAlign(Paint.Align.RIGHT);
        // The title gets the height left after the subtitle, but never less than one 10 sp line.
        final float titleMax = Math.max(spToPx(10f) * 1.3f, maxHeight - subH);
        // If the title will not fit in two lines even at 10 sp, it is cut to one ellipsized line
        // at 10 sp.
        if (!fitsInLines(titlePaint, title, titlePx, spToPx(10f), textWidth, titleMax)) {
            titlePaint.setTextSize(spToPx(10f));
            textLines.clear();
            textLines.add(TextUtils.ellipsize(
                    title, new TextPaint(titlePaint), textWidth, TextUtils.TruncateAt.END).toString());
        }

        final Paint.FontMetrics titleMetrics = titlePaint.getFontMetrics();
        final float titleH = titleMetrics.descent - titleMetrics.ascent;
        float lineBaseline;
        if (hasSubtitle) {
            canvas.drawText(subtitle, width - pad, baselineBottom - subtitlePaint.getFontMetrics().descent,
                    subtitlePaint);
            // Title lines end 1 dp above the subtitle's top.
            lineBaseline = baselineBottom - (density * 1f + subH);
        } else {
            lineBaseline = baselineBottom;
        }

        float textBottom = lineBaseline - titlePaint.getFontMetrics().descent;
        for (int i = textLines.size() - 1; i >= 0; i--) {
            canvas.drawText(textLines.get(i), width - pad, textBottom, titlePaint);
            textBottom -= titleH;
        }
        // Returns the block's top edge: with a bottom of 200, density 2, subtitle height 30 and
        // two 40 px title lines, this gives 200 − 32 − 80 = 88.
        return baselineBottom - (hasSubtitle ? density * 1f + subH : 0f) - textLines.size() * titleH;
    }

    /**
     * Draws the tile icon selected by iconType centered on (cx, cy), filled or stroked with
     * iconPaint in the given color. Detail cut-outs use ringPaint on large tiles and accentPaint
     * elsewhere, and styles borrowed from those paints are put back; bounds and scratchPath are
     * overwritten.
     */
    public final void drawIcon(Canvas canvas, float cx, float cy, float size, int color) {
        final Paint paint = iconPaint;
        paint.setColor(color);
        final float minStroke = density * 1.8f;
        final float thick = size * 0.16f;
        // Outline strokes are 16% of the icon size but never thinner than 1.8 dp.
        paint.setStrokeWidth(Math.max(minStroke, thick));
        // kind is the case index for iconType; any value outside 0 to 11 draws nothing.
        final int kind = HashBuilder.ordinal(iconType);
        Paint detailPaint = ringPaint;
        final Paint accent = accentPaint;
        final RectF rect = bounds;
        final Path path = scratchPath;

        switch (kind) {
            case 0: {
                // Play triangle.
                path.reset();
                final float lx = cx - size * 0.35f;
                final float dy = size * 0.65f;
                path.moveTo(lx, cy - dy);
                path.lineTo(lx, dy + cy);
                path.lineTo(size * 0.75f + cx, cy);
                path.close();
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawPath(path, paint);
                return;
            }
            case 1: {
                // Cloud with a download arrow.
                final float len = size * 1.02f;
                final Paint.Style fill = Paint.Style.FILL;
                paint.setStyle(fill);
                final Path shape = iconPath;
                shape.reset();
                rect.set(cx - 0.95f * len, len * 0.14f + cy, 0.96f * len + cx, 0.76f * len + cy);
                final float corner = 0.31f * len;
                final Path.Direction direction = Path.Direction.CW;
                shape.addRoundRect(rect, corner, corner, direction);
                final float offset = len * 0.16f;
                final float lowY = cy + offset;
                shape.addCircle(cx - 0.5f * len, lowY, len * 0.4f, direction);
                final float bigRadius = len * 0.58f;
                shape.addCircle(0.06f * len + cx, cy - offset, bigRadius, direction);
                shape.addCircle(0.6f * len + cx, len * 0.2f + cy, len * 0.34f, direction);
                canvas.drawPath(shape, paint);
                // Regular tiles draw the arrow in accentPaint so it reads as a cut-out matching
                // the fill behind the icon.
                if (!isLarge) {
                    detailPaint = accent;
                }
                final Paint.Style prevStyle = detailPaint.getStyle();
                detailPaint.setStyle(fill);
                shape.reset();
                final float barHalf = 0.1f * len;
                rect.set(cx - barHalf, cy - corner, barHalf + cx, len * 0.26f + cy);
                final float barCorner = len * 0.05f;
                shape.addRoundRect(rect, barCorner, barCorner, direction);
                final float arrowHalf = len * 0.38f;
                shape.moveTo(cx - arrowHalf, lowY);
                shape.lineTo(arrowHalf + cx, lowY);
                shape.lineTo(cx, bigRadius + cy);
                shape.close();
                canvas.drawPath(shape, detailPaint);
                detailPaint.setStyle(prevStyle);
                return;
            }
            // A wide rounded body with a triangle pointing away from its right end.
            case 2: {
                paint.setStyle(Paint.Style.FILL);
                final float halfH = 0.55f * size;
                rect.set(cx - 0.9f * size, cy - halfH, size * 0.35f + cx, halfH + cy);
                final float corner = size * 0.2f;
                canvas.drawRoundRect(rect, corner, corner, paint);
                path.reset();
                path.moveTo(size * 0.5f + cx, cy);
                final float tipX = size * 0.95f + cx;
                final float tipY = size * 0.4f;
                path.lineTo(tipX, cy - tipY);
                path.lineTo(tipX, tipY + cy);
                path.close();
                canvas.drawPath(path, paint);
                return;
            }
            // A rounded body with a triangle at its right, plus a gear at the lower right drawn on
            // a disc in the detail paint so it stands apart from the body.
            case 3: {
                final Paint.Style fill = Paint.Style.FILL;
                paint.setStyle(fill);
                final float left = size * 0.95f;
                rect.set(cx - left, cy - size * 0.7f, 0.25f * size + cx, 0.3f * size + cy);
                final float corner = size * 0.2f;
                canvas.drawRoundRect(rect, corner, corner, paint);
                path.reset();
                final float tipY = size * 0.15f;
                path.moveTo(size * 0.4f + cx, cy - tipY);
                final float tipX = cx + left;
                final float halfSize = size * 0.5f;
                path.lineTo(tipX, cy - halfSize);
                path.lineTo(tipX, tipY + cy);
                path.close();
                canvas.drawPath(path, paint);
                final float gearOffset = size * 0.52f;
                final float gearX = cx + gearOffset;
                final float gearY = gearOffset + cy;
                canvas.drawCircle(gearX, gearY, halfSize, isLarge ? detailPaint : accent);
                paint.setStyle(fill);
                drawGear(canvas, gearX, gearY, size * 0.42f, isLarge ? detailPaint : accent);
                return;
            }
            // A filled disc with a ring and a star in the detail paint.
            case 4: {
                final Paint.Style fill = Paint.Style.FILL;
                paint.setStyle(fill);
                canvas.drawCircle(cx, cy, size * 0.92f, paint);
                if (!isLarge) {
                    detailPaint = accent;
                }
                final Paint.Style prevStyle = detailPaint.getStyle();
                final float prevWidth = detailPaint.getStrokeWidth();
                detailPaint.setStyle(Paint.Style.STROKE);
                detailPaint.setStrokeWidth(size * 0.09f);
                canvas.drawCircle(cx, cy, size * 0.7f, detailPaint);
                detailPaint.setStyle(fill);
                path.reset();
                // Ten points every 36 degrees starting straight up, alternating between 0.42 and
                // 0.18 of the size, make a five-pointed star nudged slightly down.
                for (int i = 0; i < 10; i++) {
                    final double angle = Math.toRadians(i * 36 - 90);
                    final float sr = (i % 2 == 0 ? 0.42f : 0.18f) * size;
                    final float px = (float) Math.cos(angle) * sr + cx;
                    final float py = (float) Math.sin(angle) * sr + (size * 0.03f + cy);
                    if (i == 0) {
                        path.moveTo(px, py);
                    } else {
                        path.lineTo(px, py);
                    }
                }
                path.close();
                canvas.drawPath(path, detailPaint);
                detailPaint.setStyle(prevStyle);
                detailPaint.setStrokeWidth(prevWidth);
                return;
            }
            // A stack of filled shapes with stroked details drawn in the detail paint; the detail
            // paint's style, width and cap are saved first and restored at the end.
            case 5: {
                final float lift = size * 0.08f;
                final float baseY = cy - lift;
                if (!isLarge) {
                    detailPaint = accent;
                }
                paint.setStyle(Paint.Style.FILL);
                final float halfW = size * 0.5f;
                rect.set(cx - halfW, baseY - size * 0.92f, cx + halfW, baseY - halfW);
                canvas.drawRoundRect(rect, thick, thick, paint);
                path.reset();
                final float topHalf = size * 0.34f;
                final float topY = baseY - size * 0.45f;
                path.moveTo(cx - topHalf, topY);
                path.lineTo(topHalf + cx, topY);
                final float bottomHalf = size * 0.62f;
                final float bottomY = baseY - size * 0.05f;
                path.lineTo(cx + bottomHalf, bottomY);
                path.lineTo(cx - bottomHalf, bottomY);
                path.close();
                canvas.drawPath(path, paint);
                // The circle overlaps the trapezoid above it so the filled shapes read as one
                // body.
                canvas.drawCircle(cx, 0.32f * size + baseY, 0.74f * size, paint);
                final Paint.Style prevStyle = detailPaint.getStyle();
                final float prevWidth = detailPaint.getStrokeWidth();
                final Paint.Cap prevCap = detailPaint.getStrokeCap();
                detailPaint.setStyle(Paint.Style.STROKE);
                detailPaint.setStrokeCap(Paint.Cap.ROUND);
                detailPaint.setStrokeWidth(lift);
                final float bandHalf = size * 0.4f;
                final float bandY = baseY - 0.47f * size;
                canvas.drawLine(cx - bandHalf, bandY, bandHalf + cx, bandY, detailPaint);
                canvas.drawCircle(cx, size * 0.36f + baseY, size * 0.38f, detailPaint);
                canvas.drawLine(cx, size * 0.18f + baseY, cx, 0.54f * size + baseY, detailPaint);
                detailPaint.setStyle(prevStyle);
                detailPaint.setStrokeWidth(prevWidth);
                detailPaint.setStrokeCap(prevCap);
                return;
            }
            case 6: {
                // Shopping cart with a coin.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(Math.max(minStroke, size * 0.15f));
                path.reset();
                path.moveTo(cx - size * 1.02f, cy - 0.78f * size);
                final float handleX = size * 0.68f;
                path.lineTo(cx - handleX, cy - 0.66f * size);
                final float basketLeft = cx - 0.28f * size;
                final float basketDrop = size * 0.4f;
                final float basketBottom = cy + basketDrop;
                path.lineTo(basketLeft, basketBottom);
                final float basketRight = 0.72f * size + cx;
                path.lineTo(basketRight, basketBottom);
                canvas.drawPath(path, paint);
                path.reset();
                final float rimLeft = size * 0.52f;
                final float rimY = cy - size * 0.34f;
                path.moveTo(cx - rimLeft, rimY);
                final float rimRight = size * 0.98f;
                path.lineTo(cx + rimRight, rimY);
                path.lineTo(basketRight, basketBottom);
                canvas.drawPath(path, paint);
                final float midY = size * 0.03f + cy;
                canvas.drawLine(cx - basketDrop, midY, 0.84f * size + cx, midY, paint);
                path.reset();
                path.moveTo(basketLeft, basketBottom);
                final float footY = cy + handleX;
                path.lineTo(cx - size * 0.38f, footY);
                path.lineTo(size * 0.62f + cx, footY);
                canvas.drawPath(path, paint);
                final Paint.Style fill = Paint.Style.FILL;
                paint.setStyle(fill);
                final float wheelInset = size * 0.14f;
                final float wheelY = cy + rimRight;
                final float wheelR = size * 0.17f;
                canvas.drawCircle(cx - wheelInset, wheelY, wheelR, paint);
                canvas.drawCircle(cx + rimLeft, wheelY, wheelR, paint);
                final float coinX = size * 0.5f + cx;
                final float coinY = cy - 0.64f * size;
                final float coinR = 0.46f * size;
                // The accent halo behind the coin separates it from the cart strokes; the coin is
                // then drawn with the same paints as the coin sprites.
                final Paint.Style prevStyle = accent.getStyle();
                accent.setStyle(fill);
                canvas.drawCircle(coinX, coinY, wheelInset + coinR, accent);
                accent.setStyle(prevStyle);
                coinPaint.setColor(-16121);
                canvas.drawCircle(coinX, coinY, coinR, coinPaint);
                coinRimPaint.setColor(-1926656);
                coinRimPaint.setStrokeWidth(Math.max(1f, size * 0.09f));
                canvas.drawCircle(coinX, coinY, coinR * 0.8f, coinRimPaint);
                coinTextPaint.setColor(-4688896);
                coinTextPaint.setTextSize(1.15f * coinR);
                canvas.drawText("$", coinX, coinR * 0.41f + coinY, coinTextPaint);
                return;
            }
            case 7: {
                // Palette.
                final Paint.Style fill = Paint.Style.FILL;
                paint.setStyle(fill);
                canvas.drawCircle(cx, cy, size * 0.92f, paint);
                if (!isLarge) {
                    detailPaint = accent;
                }
                detailPaint.setStyle(fill);
                final float small = 0.12f * size;
                final float dotR = size * 0.17f;
                canvas.drawCircle(cx - size * 0.45f, cy - small, dotR, detailPaint);
                canvas.drawCircle(cx - small, cy - size * 0.52f, dotR, detailPaint);
                canvas.drawCircle(size * 0.36f + cx, cy - size * 0.38f, dotR, detailPaint);
                canvas.drawCircle(size * 0.58f + cx, size * 0.08f + cy, dotR, detailPaint);
                canvas.drawCircle(size * 0.18f + cx, size * 0.5f + cy, size * 0.26f, detailPaint);
                return;
            }
            // Two overlapping rounded rectangles: a smaller one at the upper left and a larger one
            // across the lower part.
            case 8: {
                paint.setStyle(Paint.Style.FILL);
                final float halfW = size * 0.85f;
                final float left = cx - halfW;
                final float lowH = size * 0.65f;
                rect.set(left, cy - lowH, cx - size * 0.05f, cy - size * 0.15f);
                final float r1 = size * 0.18f;
                canvas.drawRoundRect(rect, r1, r1, paint);
                rect.set(left, cy - size * 0.4f, halfW + cx, lowH + cy);
                final float r2 = size * 0.2f;
                canvas.drawRoundRect(rect, r2, r2, paint);
                return;
            }
            case 9: {
                // Shopping bag.
                paint.setStyle(Paint.Style.FILL);
                final float halfW = size * 0.75f;
                final float corner = size * 0.2f;
                rect.set(cx - halfW, cy - corner, cx + halfW, halfW + cy);
                canvas.drawRoundRect(rect, corner, corner, paint);
                paint.setStyle(Paint.Style.STROKE);
                final float handle = size * 0.38f;
                rect.set(cx - handle, cy - size * 0.8f, handle + cx, size * 0.15f + cy);
                // The handle is the upper half of an oval arc stroked above the bag body.
                canvas.drawArc(rect, 180f, 180f, false, paint);
                return;
            }
            // The gear fills the whole icon size with its hub in the detail paint.
            case 10:
                drawGear(canvas, cx, cy, size, isLarge ? detailPaint : accent);
                return;
            case 11: {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, size * 0.85f, paint);
                // The question mark borrows subtitlePaint and restores its color, alignment and
                // size afterwards; fake bold is switched back off.
                final Paint textPaint = subtitlePaint;
                final int savedColor = textPaint.getColor();
                final Paint.Align savedAlign = textPaint.getTextAlign();
                final float savedSize = textPaint.getTextSize();
                textPaint.setColor(color);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(1.3f * size);
                textPaint.setFakeBoldText(true);
                canvas.drawText("?", cx, size * 0.45f + cy, textPaint);
                textPaint.setFakeBoldText(false);
                textPaint.setColor(savedColor);
                textPaint.setTextAlign(savedAlign);
                textPaint.setTextSize(savedSize);
                return;
            }
            default:
                return;
        }
    }

    /** The colours applyTheme captured, with no title shadow: the tile without highlight. */
    public final void restoreBaseColors() {
        // Undoing the highlight blends means drawTile can call this on every unhighlighted frame
        // without drift.
        titlePaint.clearShadowLayer();
        titlePaint.setColor(titleColor);
        subtitlePaint.setColor(subtitleColor);
        fillPaint.setColor(baseFillColor);
        accentPaint.setColor(baseAccentColor);
        focusColor = baseFocusColor;
    }

    /**
     * Lays out a row with the button vertically centered at the right, five overlapping color dots
     * at the left, and the title and subtitle right-aligned between them, vertically centered as a
     * pair.
     */
    public final void drawPlaceholderLayout(Canvas canvas, float width, float height) {
        final float pad = 14f * density;
        // The button is 62% of the height but never more than 56 dp.
        final float size = Math.min(0.62f * height, 56f * density);
        final float half = size / 2f;
        final float btnCx = width - pad - half;
        final float btnCy = height / 2f;
        drawButton(canvas, btnCx, btnCy, size);
        final float gap = 12f * density;
        final float dotR = Math.min(0.17f * height, gap);
        // Dots are spaced 1.35 radii apart, so neighbors overlap; the group spans four steps plus
        // one diameter.
        final float dx = 1.35f * dotR;
        final float groupWidth = 4f * dx + dotR * 2f;
        for (int i = 0; i < 5; i++) {
            final float fx = i * dx + (pad + dotR);
            scratchPaint.setStyle(Paint.Style.FILL);
            scratchPaint.setColor(chipColors[i]);
            canvas.drawCircle(fx, btnCy, dotR, scratchPaint);
            scratchPaint.setStyle(Paint.Style.STROKE);
            scratchPaint.setStrokeWidth(density * 2f);
            // A ring in the tile's gradient start color around each dot keeps the overlapping dots
            // distinct.
            scratchPaint.setColor(gradientStartColor);
            canvas.drawCircle(fx, btnCy, dotR, scratchPaint);
        }
        scratchPaint.setStyle(Paint.Style.FILL);

        final float rightText = btnCx - half - gap;
        // Text runs from 12 dp left of the button to 10 dp right of the dots, at least 40 dp wide.
        final float textWidth = Math.max(rightText - (density * 10f + (pad + groupWidth)), 40f * density);
        final Paint.Align right = Paint.Align.RIGHT;
        titlePaint.setTextAlign(right);
        fitTextSize(titlePaint, title, spToPx(15f), textWidth, spToPx(10f));
        final Paint.FontMetrics titleMetrics = titlePaint.getFontMetrics();
        final float titleHeight = titleMetrics.descent - titleMetrics.ascent;
        final boolean hasSubtitle = subtitle != null && !subtitle.isEmpty();
        float subH;
        if (hasSubtitle) {
            subtitlePaint.setTextAlign(right);
            fitTextSize(subtitlePaint, subtitle, spToPx(10.5f), textWidth, spToPx(8f));
            final Paint.FontMetrics subMetrics = subtitlePaint.getFontMetrics();
            subH = subMetrics.descent - subMetrics.ascent;
        } else {
            subH = 0f;
        }
        // Centers title and optional subtitle together: the title height plus 1 dp and the
        // subtitle height when present.
        final float topY = (height - ((hasSubtitle ? density * 1f + subH : 0f) + titleHeight)) / 2f;
        canvas.drawText(title, rightText, topY - titlePaint.getFontMetrics().ascent, titlePaint);
        if (hasSubtitle) {
            canvas.drawText(subtitle, rightText, density * 1f + titleHeight + topY
                    - subtitlePaint.getFontMetrics().ascent, subtitlePaint);
        }
    }

    /**
     * Draws the countdown pill centered on cx below topY, 18 dp tall and as wide as
     * measureTimeWidth; it overwrites bounds.
     */
    public final void drawTimeBadge(Canvas canvas, float cx, float topY) {
        final float p = progress;
        // Both the pill and its text fade in with progress, the pill reaching alpha 115 and the
        // text full opacity at progress 1.
        timeBgPaint.setColor(ColorUtils.withAlpha(-16777216, Math.round(115f * p)));
        timeTextPaint.setColor(ColorUtils.withAlpha(-1, Math.round(p * 255f)));
        timeTextPaint.setTypeface(titlePaint.getTypeface());
        timeTextPaint.setTextSize(spToPx(11f));

        final float height = density * 18f;
        final float timeHalfWidth = measureTimeWidth() / 2f;
        final RectF r = bounds;
        r.set(cx - timeHalfWidth, topY, timeHalfWidth + cx, topY + height);

        final float radius = height / 2f;
        canvas.drawRoundRect(r, radius, radius, timeBgPaint);

        // Placing the baseline 0.34 of the text size below the pill's center puts the digits
        // roughly in its middle.
        canvas.drawText(timeText, cx, timeTextPaint.getTextSize() * 0.34f + r.centerY(), timeTextPaint);
    }
}
