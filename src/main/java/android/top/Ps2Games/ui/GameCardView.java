/*
 * Draws a game card with a layered shadow, a gradient border, an image frame with a poster loaded
 * through Glide, and a title and subtitle beneath it. onMeasure fixes the height at 1.36 times the
 * width. onSizeChanged then derives cardBounds and imageFrame, builds the size-dependent
 * gradients, fits the text, and either refits an existing bitmap or starts loadImage. A loaded
 * bitmap comes back through applyBitmap into setBitmap, which builds the shaders, sets loadState
 * to 1 and starts a fade. onDraw reads loadState to choose between the image, the error view and
 * the empty placeholder, all inside the shared imageFrame.
 */
package android.top.Ps2Games.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import app.core.GameCardTarget;
import app.core.ThemePalette;
import app.core.CanvasPainter;
import app.core.AnimatorUpdateHandler;
import app.core.ColorUtils;
import app.core.CropTransform;

public class GameCardView extends View {

    /**
     * Value of loadState before any load; onSizeChanged only starts a load from this state.
     */
    public static final int NO_STATE = 0;

    /**
     * Display density cached once; every dp size in the class is multiplied by it.
     */
    public final float density;

    /**
     * Radius of the image frame, set to 14dp in onSizeChanged; imageCornerRadius takes this value
     * only when the image fills the frame.
     */
    public float cornerRadius;

    /**
     * The full bitmap, its shader and its 12x14 copy with shader are set together in setBitmap and
     * cleared together in clearImage.
     */
    public Bitmap bitmap;
    public BitmapShader bitmapShader;
    public Bitmap smallBitmap;
    public BitmapShader blurShader;
    /**
     * Current Glide target; it is cleared before each new load so an earlier request cannot keep
     * feeding this view.
     */
    public GameCardTarget imageTarget;
    public String imageUrl;
    // 0 = nothing loaded yet, 1 = image shown, 2 = loading failed
    public int loadState = NO_STATE;
    public String title = "";
    public String subtitle = "";
    /**
     * When true, onDraw puts a coin icon at the top-left corner of the image frame.
     */
    public boolean showBadge;
    public boolean fadeEdges;
    /**
     * Four crop values passed to CropTransform ahead of CenterCrop; null selects a plain
     * centerCrop.
     */
    public float[] posterCrop;
    /**
     * Maps the bitmap into imageFrame; imageBounds receives the rectangle the fitted image covers.
     */
    public final Matrix imageMatrix = new Matrix();
    public final RectF imageBounds = new RectF();
    /**
     * DST_IN keeps earlier pixels only where this paint's gradient is opaque, so it works as an
     * alpha mask for faded edges.
     */
    public final Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix blurMatrix = new Matrix();
    public final ThemePalette palette;
    public ValueAnimator fadeAnimator;
    /**
     * Multiplies the image, blur and overlay alpha in onDraw; setBitmap resets it to 0 before the
     * fade starts.
     */
    public float imageAlpha = 1f;
    public float cardRadius;
    /**
     * Card rectangle, inset 7dp from the view edges to leave room for the shadow rings drawn
     * outside it.
     */
    public final RectF cardBounds = new RectF();

    public float imageCornerRadius;

    public final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint innerBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bottomShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint subtitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint errorPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rectangle shared by the shadow loop and drawInsetRoundRect; its value only lasts
     * until the next draw call.
     */
    public final RectF tempRect = new RectF();
    /**
     * Region inside the card where the image, error view or placeholder is drawn.
     */
    public final RectF imageFrame = new RectF();
    /**
     * Text after shrinking and ellipsizing in layoutTexts; onDraw draws these, never title and
     * subtitle directly.
     */
    public String displayTitle = "";
    public String displaySubtitle = "";

    /**
     * Builds the size-independent paints from ThemePalette; gradients that depend on bounds wait
     * for onSizeChanged.
     */
    public GameCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        palette = new ThemePalette(context);

        cardPaint.setColor(palette.cardColor);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2.6f * density);

        innerBorderPaint.setStyle(Paint.Style.STROKE);
        innerBorderPaint.setStrokeWidth(1f * density);
        innerBorderPaint.setColor(ColorUtils.withAlpha(palette.primaryColor, 80));

        placeholderPaint.setColor(palette.placeholderColor);

        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(1.5f * density);
        outlinePaint.setColor(ColorUtils.withAlpha(palette.outlineColor, 150));
        pressedPaint.setColor(ColorUtils.withAlpha(Color.WHITE, 40));
        overlayPaint.setColor(ColorUtils.withAlpha(Color.BLACK, 70));

        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        shadowPaint.setStyle(Paint.Style.STROKE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);

        titlePaint.setColor(palette.titleColor);

        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setColor(palette.textColor);
        errorPaint.setTextAlign(Paint.Align.CENTER);
        errorPaint.setTypeface(Typeface.DEFAULT_BOLD);
        errorPaint.setColor(palette.textColor);
        // Clickable and focusable so the view receives press state, which setPressed turns into
        // the pressed overlay.
        setClickable(true);
        setFocusable(true);
    }

    /**
     * Static entry point to the private setBitmap, so a loaded bitmap can be handed in from
     * outside the class.
     */
    public static void applyBitmap(GameCardView view, Bitmap bitmap) {
        view.setBitmap(bitmap);
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // A tiny copy stretched over the frame serves as a blurred backdrop
        smallBitmap = Bitmap.createScaledBitmap(bitmap, 12, 14, true);
        blurShader = new BitmapShader(smallBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Must run after bitmapShader is assigned, otherwise updateImageMatrix returns early and
        // the shader keeps an identity matrix.
        updateImageMatrix();
        // State 1 with alpha 0 means the first frame draws the image fully transparent and the
        // animator raises it over 220 ms.
        loadState = 1;
        imageAlpha = 0f;
        // Cancelling the old animator stops a previous fade from running alongside the new one.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeAnimator.setDuration(220L);
        fadeAnimator.addUpdateListener(new AnimatorUpdateHandler(this, 8));
        fadeAnimator.start();
        invalidate();
    }

    /**
     * Starts a Glide bitmap request sized to imageFrame and delivered to a new GameCardTarget.
     */
    public final void loadImage() {
        // Glide's timeout is in milliseconds, so each request gets 20 seconds.
        Integer timeout = 20000;
        if (imageTarget != null) {
            try {
                Glide.with(getContext()).clear(imageTarget);
            } catch (Exception e) {
            }
            imageTarget = null;
        }
        // Clamping to 1 keeps the target size valid before layout; an empty frame of width 0
        // becomes 1x1.
        int targetWidth = Math.max(1, Math.round(imageFrame.width()));
        int targetHeight = Math.max(1, Math.round(imageFrame.height()));
        imageTarget = new GameCardTarget(this, targetWidth, targetHeight);
        try {
            RequestBuilder<Bitmap> request = Glide.with(getContext()).asBitmap().load(imageUrl);
            RequestBuilder<Bitmap> builder;
            // With a crop, CropTransform runs first and CenterCrop then fills the requested size;
            // both branches cache in every form on disk.
            if (posterCrop != null) {
                builder = request.timeout(timeout)
                        .transform(new MultiTransformation<>(new CropTransform(posterCrop[0], posterCrop[1],
                                posterCrop[2], posterCrop[3]), new CenterCrop()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
            } else {
                builder = request.timeout(timeout).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
            }
            builder.into(imageTarget);
        } catch (Exception e) {
            loadState = 2;
            invalidate();
        }
    }

    /**
     * Fits the bitmap inside imageFrame and sets up the edge fade and the blurred backdrop.
     * Example: a 300x330 frame and a 600x900 bitmap give scale min(0.5, 0.367)=0.367, an image of
     * 220x330, and a left offset of 40 past the frame.
     */
    public final void updateImageMatrix() {
        // Returns early before layout or without a bitmap; onSizeChanged calls this again once the
        // frame exists.
        if (bitmap == null || bitmapShader == null || imageFrame.width() <= 0f) {
            return;
        }
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float scale = Math.min(imageFrame.width() / bitmapWidth, imageFrame.height() / bitmapHeight);
        float scaledWidth = bitmapWidth * scale;
        float scaledHeight = bitmapHeight * scale;
        float left = (imageFrame.width() - scaledWidth) / 2f + imageFrame.left;
        float top = (imageFrame.height() - scaledHeight) / 2f + imageFrame.top;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(left, top);
        bitmapShader.setLocalMatrix(imageMatrix);
        float right = left + scaledWidth;
        imageBounds.set(left, top, right, top + scaledHeight);
        // Corners are rounded only when the image covers the frame to within 1px; a letterboxed
        // image keeps square corners.
        imageCornerRadius = scaledWidth >= imageFrame.width() - 1f && scaledHeight >= imageFrame.height() - 1f
                ? cornerRadius : 0f;
        float fadeWidth = density * 5f;
        // Narrow images get their left and right edges faded out
        fadeEdges = fadeWidth > 0f && scaledWidth < imageFrame.width() - 1f;
        if (fadeEdges) {
            // The fade is a fraction of the image width. At density 2, fadeWidth is 10 and a
            // 220px-wide image gives min(10, 26.4)/220, about 0.045, at each side.
            float fadeStop = Math.min(fadeWidth, 0.12f * scaledWidth) / scaledWidth;
            fadePaint.setShader(new LinearGradient(left, 0f, right, 0f,
                    new int[]{Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                    new float[]{0f, fadeStop, 1f - fadeStop, 1f},
                    Shader.TileMode.CLAMP));
        }
        if (blurShader != null && smallBitmap != null) {
            float smallWidth = smallBitmap.getWidth();
            float smallHeight = smallBitmap.getHeight();
            // Uses max rather than min so the stretched backdrop covers the whole frame. A 12x14
            // bitmap in a 300x330 frame gets scale max(25, 23.6)=25, becomes 300x350, and is
            // shifted up by 10.
            float coverScale = Math.max(imageFrame.width() / smallWidth, imageFrame.height() / smallHeight);
            blurMatrix.setScale(coverScale, coverScale);
            blurMatrix.postTranslate((imageFrame.width() - smallWidth * coverScale) / 2f + imageFrame.left,
                    (imageFrame.height() - smallHeight * coverScale) / 2f + imageFrame.top);
            blurShader.setLocalMatrix(blurMatrix);
        }
    }

    /**
     * Fits each line into the card width minus 12dp per side: it shrinks in 0.5dp steps down to a
     * floor, then ellipsizes if the line still overflows.
     */
    public final void layoutTexts() {
        if (cardBounds.width() <= 0) {
            return;
        }
        float textWidth = cardBounds.width() - (12f * 2f) * density;
        // When both texts are empty, a fixed fallback string is laid out as the title.
        String safeTitle = title.isEmpty() && subtitle.isEmpty() ? "\u0646\u0627\u0645\u0634\u062e\u0635" : title;
        titlePaint.setTextSize(toScaledPixels(14f));
        // Title starts at 14sp and stops shrinking at 5.5sp; the Math.max in the loop keeps the
        // last step from going below that floor.
        while (titlePaint.measureText(safeTitle) > textWidth
                && titlePaint.getTextSize() > toScaledPixels(5.5f)) {
            titlePaint.setTextSize(Math.max(toScaledPixels(5.5f), titlePaint.getTextSize() - 0.5f * density));
        }
        displayTitle = titlePaint.measureText(safeTitle) <= textWidth
                ? safeTitle
                : TextUtils.ellipsize(safeTitle, titlePaint, textWidth, TextUtils.TruncateAt.END).toString();
        // Subtitle starts at 11sp with a 5sp floor; an empty subtitle measures 0, stays empty and
        // is skipped in onDraw.
        subtitlePaint.setTextSize(toScaledPixels(11f));
        while (subtitlePaint.measureText(subtitle) > textWidth
                && subtitlePaint.getTextSize() > toScaledPixels(5f)) {
            subtitlePaint.setTextSize(Math.max(toScaledPixels(5f), subtitlePaint.getTextSize() - 0.5f * density));
        }
        displaySubtitle = subtitlePaint.measureText(subtitle) <= textWidth
                ? subtitle
                : TextUtils.ellipsize(subtitle, subtitlePaint, textWidth, TextUtils.TruncateAt.END).toString();
    }

    /**
     * Strokes a round rect inset from cardBounds with the radius reduced by the same inset, so the
     * curve stays concentric. A 44px radius with an 8.4px inset gives 35.6; the radius never goes
     * below 0.
     */
    public final void drawInsetRoundRect(Canvas canvas, Paint paint, float inset) {
        tempRect.set(cardBounds.left + inset, cardBounds.top + inset,
                cardBounds.right - inset, cardBounds.bottom - inset);
        float radius = Math.max(0f, cardRadius - inset);
        canvas.drawRoundRect(tempRect, radius, radius, paint);
    }

    /**
     * Paint order sets stacking: shadow rings, card fill and highlight, frame content, outline,
     * text, borders, badge, then the pressed overlay on top.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        // Bounds are empty until onSizeChanged runs, so nothing is drawn before the first layout.
        if (cardBounds.width() <= 0) {
            return;
        }
        float radius = cardRadius;
        ThemePalette t = palette;
        int glowColor = ColorUtils.blend(t.primaryColor, 0.65f, Color.BLACK);
        CanvasPainter.drawShadow(canvas, cardBounds, radius, t.darkMode
                ? ColorUtils.withAlpha(glowColor, 150)
                : ColorUtils.withAlpha(glowColor, 90), density);
        // Six stroked rings, each 0.95dp further out. Each pair is a black ring moved down by
        // 1.4dp and a tinted ring; alpha falls with the square of (1 - depth). At i=0 they are 70
        // and 34; at i=3 (depth 0.5) they are 18 and 9.
        int shadowDepth = 6;
        for (int i = 0; i < shadowDepth; i++) {
            float depth = i / (float) shadowDepth;
            float verticalOffset = (i + 1) * 0.95f * density;
            float bottomLift = 1.4f * density;
            tempRect.set(cardBounds.left - verticalOffset,
                    cardBounds.top - verticalOffset + bottomLift,
                    cardBounds.right + verticalOffset,
                    cardBounds.bottom + verticalOffset + bottomLift);
            float depthRadius = cardRadius + verticalOffset;
            shadowPaint.setStrokeWidth(1.6f * density);
            shadowPaint.setColor(ColorUtils.withAlpha(Color.BLACK,
                    Math.round((1f - depth) * 70f * (1f - depth))));
            canvas.drawRoundRect(tempRect, depthRadius, depthRadius, shadowPaint);
            tempRect.set(cardBounds.left - verticalOffset, cardBounds.top - verticalOffset,
                    cardBounds.right + verticalOffset, cardBounds.bottom + verticalOffset);
            shadowPaint.setColor(ColorUtils.withAlpha(t.primaryColor,
                    Math.round(34f * (1f - depth) * (1f - depth))));
            canvas.drawRoundRect(tempRect, depthRadius, depthRadius, shadowPaint);
        }
        canvas.drawRoundRect(cardBounds, cardRadius, cardRadius, cardPaint);
        canvas.drawRoundRect(cardBounds, cardRadius, cardRadius, highlightPaint);
        canvas.drawRoundRect(imageFrame, cornerRadius, cornerRadius, placeholderPaint);
        // A loaded image draws three layers: the stretched small bitmap as a blurred backdrop, a
        // black veil, and then the fitted image.
        if (loadState == 1 && bitmapShader != null) {
            int alpha = Math.round(255f * imageAlpha);

            if (blurShader != null) {
                blurPaint.setShader(blurShader);
                blurPaint.setAlpha(alpha);
                canvas.drawRoundRect(imageFrame, cornerRadius, cornerRadius, blurPaint);
                overlayPaint.setAlpha(Math.round(imageAlpha * 70));
                canvas.drawRoundRect(imageFrame, cornerRadius, cornerRadius, overlayPaint);
            }
            Paint imagePaint = this.imagePaint; imagePaint.setShader(bitmapShader);
            imagePaint.setAlpha(alpha);
            if (fadeEdges) {
                // DST_IN needs its own offscreen layer, limited to imageBounds, so the mask clears
                // only the image's edges and not the backdrop beneath.
                int checkpoint = canvas.saveLayer(imageBounds, null);
                canvas.drawRect(imageBounds, imagePaint);
                canvas.drawRect(imageBounds, fadePaint);
                canvas.restoreToCount(checkpoint);
            } else {
                canvas.drawRoundRect(imageBounds, imageCornerRadius, imageCornerRadius, imagePaint);
            }

            // Darkens the lower part of the frame; the gradient begins 62% of the way down.
            canvas.drawRoundRect(imageFrame, cornerRadius, cornerRadius, bottomShadePaint);
        } else if (loadState == 2) {
            float centerX = imageFrame.centerX();
            CanvasPainter.drawPointerIcon(canvas, centerX, imageFrame.top + imageFrame.height() * 0.42f, imageFrame.width() * 0.42f);
            errorPaint.setTextSize(toScaledPixels(10f));
            while (errorPaint.measureText("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u062a\u0635\u0627\u0648\u06cc\u0631")
                    > imageFrame.width() - 12f * density
                    && errorPaint.getTextSize() > 7f * density) {
                errorPaint.setTextSize(errorPaint.getTextSize() - 1f);
            }
            canvas.drawText("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u062a\u0635\u0627\u0648\u06cc\u0631", centerX,
                    imageFrame.top + imageFrame.height() * 0.84f, errorPaint);
        } else {
            float centerX = imageFrame.centerX();
            float centerY = imageFrame.centerY();
            float iconSize = imageFrame.width() * 0.38f;
            int iconColor = ColorUtils.withAlpha(t.textColor, 70);
            Paint iconPaint = CanvasPainter.paint;
            iconPaint.setShader(null);
            iconPaint.setPathEffect(null);
            iconPaint.setStyle(Paint.Style.FILL);
            iconPaint.setColor(iconColor);
            Path mountain = CanvasPainter.tempPath;
            mountain.reset();
            mountain.moveTo(centerX - 0.50f * iconSize, centerY + 0.36f * iconSize);
            mountain.lineTo(centerX - 0.15f * iconSize, centerY - 0.10f * iconSize);
            mountain.lineTo(centerX + 0.08f * iconSize, centerY + 0.15f * iconSize);
            mountain.lineTo(centerX + 0.22f * iconSize, centerY - 0.02f * iconSize);
            mountain.lineTo(centerX + 0.50f * iconSize, centerY + 0.36f * iconSize);
            mountain.close();
            canvas.drawPath(mountain, iconPaint);
            canvas.drawCircle(centerX + 0.30f * iconSize, centerY - 0.28f * iconSize,
                    0.09f * iconSize, iconPaint);
            iconPaint.setStyle(Paint.Style.STROKE);
            iconPaint.setStrokeWidth(0.07f * iconSize);
            CanvasPainter.tempRect.set(centerX - 0.62f * iconSize, centerY - 0.50f * iconSize,
                    centerX + 0.62f * iconSize, centerY + 0.50f * iconSize);
            canvas.drawRoundRect(CanvasPainter.tempRect, iconSize * 0.14f, iconSize * 0.14f,
                    iconPaint);
        }
        // The outline is drawn after the frame content so it stays on top of the image edges.
        canvas.drawRoundRect(imageFrame, cornerRadius, cornerRadius, outlinePaint);

        float imageBottom = imageFrame.bottom;
        float cardBottom = cardBounds.bottom;
        boolean hasTitle = !displayTitle.isEmpty();
        boolean hasSubtitle = !displaySubtitle.isEmpty();
        float titleSize = titlePaint.getTextSize();
        float subtitleSize = subtitlePaint.getTextSize();
        // Both lines are centered as one block in the space between the image bottom and the card
        // bottom, with the top clamped to 2dp below the image. Ascent is negative, so subtracting
        // it turns a top into a baseline. Heights of 40 and 30 with a 16 gap give 86; in a 150
        // space the block starts 32 below the image.
        if (hasTitle && hasSubtitle) {
            Paint.FontMetrics titleMetrics = titlePaint.getFontMetrics();
            Paint.FontMetrics subtitleMetrics = subtitlePaint.getFontMetrics();
            float titleHeight = titleMetrics.descent - titleMetrics.ascent;
            float subtitleHeight = subtitleMetrics.descent - subtitleMetrics.ascent;
            float gap = 8f * density;
            float contentHeight = titleHeight + gap + subtitleHeight;
            float centeredTitleTop = imageBottom
                    + (cardBottom - imageBottom - contentHeight) / 2f;
            float minTop = imageBottom + 2f * density;
            float firstBaseline = Math.max(minTop, centeredTitleTop);
            canvas.drawText(displayTitle, cardBounds.centerX(),
                    firstBaseline - titleMetrics.ascent, titlePaint);
            canvas.drawText(displaySubtitle, cardBounds.centerX(),
                    firstBaseline + titleHeight + gap - subtitleMetrics.ascent,
                    subtitlePaint);
        } else if (hasTitle) {
            // A single line has its baseline at the middle of the text area plus a third of the
            // text size, which roughly centers the glyphs.
            canvas.drawText(displayTitle, cardBounds.centerX(),
                    (imageBottom + cardBottom) / 2f + titleSize * 0.33f, titlePaint);
        } else if (hasSubtitle) {
            // A subtitle shown alone borrows the title color, and the text color is restored
            // afterwards because the paint persists between frames.
            subtitlePaint.setColor(t.titleColor);
            canvas.drawText(displaySubtitle, cardBounds.centerX(),
                    (imageBottom + cardBottom) / 2f + subtitleSize * 0.33f, subtitlePaint);
            subtitlePaint.setColor(t.textColor);
        }

        // Insetting by half the stroke width keeps the 2.6dp border fully inside cardBounds.
        float halfStroke = borderPaint.getStrokeWidth() / 2f;
        canvas.save();
        canvas.translate(0f, 0f);
        drawInsetRoundRect(canvas, borderPaint, halfStroke);
        drawInsetRoundRect(canvas, innerBorderPaint, 4.2f * density);
        canvas.restore();
        if (showBadge) {
            CanvasPainter.drawCoinIcon(canvas, imageFrame.left + 2f * density,
                    imageFrame.top + 2f * density, 12f * density);
        }
        if (isPressed()) {
            canvas.drawRoundRect(cardBounds, cardRadius, cardRadius, pressedPaint);
        }
    }

    /**
     * Width comes from the spec, or 150dp when unspecified, and height is always 1.36 times width;
     * for example 300 gives 408.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = android.view.View.MeasureSpec.getMode(widthMeasureSpec)
                == android.view.View.MeasureSpec.UNSPECIFIED
                ? Math.round(150f * density)
                : android.view.View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(desiredWidth, Math.round(desiredWidth * 1.36f));
    }

    /**
     * Derives the whole layout from the size. At density 2 and w=300, the card spans 14 to 286
     * (272 wide), the frame is 228 wide and 250.8 tall (1.10 times), and the rest of the card
     * holds the text.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cardInset = 7f * density;
        cardBounds.set(cardInset, cardInset, w - cardInset, h - cardInset);
        cardRadius = 22f * density;
        float sidePadding = 11f * density;
        float availableWidth = cardBounds.width() - sidePadding * 2f;
        imageFrame.set(cardBounds.left + sidePadding, cardBounds.top + sidePadding,
                cardBounds.right - sidePadding,
                cardBounds.top + sidePadding + availableWidth * 1.10f);
        cornerRadius = 14f * density;
        borderPaint.setShader(new LinearGradient(cardBounds.left, cardBounds.top,
                cardBounds.right, cardBounds.bottom,
                new int[]{palette.gradientStartColor, palette.primaryColor, palette.gradientEndColor}, null,
                Shader.TileMode.CLAMP));
        // White highlight that fades to fully transparent white over the top half of the card,
        // softer in dark mode.
        highlightPaint.setShader(new LinearGradient(0f, cardBounds.top, 0f,
                cardBounds.top + cardBounds.height() * 0.50f,
                ColorUtils.withAlpha(Color.WHITE, palette.darkMode ? 22 : 70), Color.WHITE & 0x00FFFFFF,
                Shader.TileMode.CLAMP));
        bottomShadePaint.setShader(new LinearGradient(0f, imageFrame.top + imageFrame.height() * 0.62f,
                0f, imageFrame.bottom, Color.TRANSPARENT,
                ColorUtils.withAlpha(Color.BLACK, 110), Shader.TileMode.CLAMP));
        // Text fitting needs the final card width, so it runs here after cardBounds is set.
        layoutTexts();
        // An existing bitmap is only refitted. A load starts only from NO_STATE with a non-blank
        // URL, so a failed load in state 2 does not restart on resize.
        if (bitmap != null) {
            updateImageMatrix();
        } else if (loadState == NO_STATE && imageUrl != null && !imageUrl.trim().isEmpty()) {
            loadImage();
        }
    }

    /**
     * Converts sp to pixels with the display metrics, so text follows the user's font scale.
     */
    public final float toScaledPixels(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
    }

    /**
     * Because && binds tighter than ||, crop becomes null when it is null, does not have length 4,
     * or has no positive value; otherwise the same array reference is stored. It takes effect at
     * the next loadImage.
     */
    public void setPosterCrop(float[] crop) {
        posterCrop = crop == null || crop.length != 4 || !(crop[0] > 0f) && !(crop[1] > 0f)
                && !(crop[2] > 0f) && !(crop[3] > 0f) ? null : crop; }

    /**
     * Redraws only when the pressed state actually changes, which shows or hides the pressed
     * overlay.
     */
    @Override
    public void setPressed(boolean pressed) {
        boolean changed = pressed != isPressed();
        super.setPressed(pressed);
        if (changed) {
            invalidate();
        }
    }

    /**
     * A null typeface is ignored; the three text paints change together, while layoutTexts runs
     * again only on the next size change.
     */
    public void setTypeface(Typeface typeface) {
        if (typeface == null) {
            return;
        }
        titlePaint.setTypeface(typeface);
        subtitlePaint.setTypeface(typeface);
        errorPaint.setTypeface(typeface);
    }

    /**
     * Cancels the Glide target and the fade animator, then drops every bitmap and shader
     * reference; imageAlpha goes back to 1.
     */
    public final void clearImage() {
        if (imageTarget != null) {
            try {
                Glide.with(getContext()).clear(imageTarget);
            } catch (Exception e) {
            }
            imageTarget = null;
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        bitmap = null;
        bitmapShader = null;
        smallBitmap = null;
        blurShader = null;
        imageAlpha = 1f;
    }
}
