package android.top.Ps2Games.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.core.ColorUtils;
import app.core.ThemePalette;

/**
 * A decorative band: a vertical background wash with a 7dp coloured
 * strip along the bottom edge, a thin top stripe, a soft shadow above
 * the strip and a dark bottom border.
 */
public class GmBandView extends View {

    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint upperShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint topStripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bottomBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;
    public final ThemePalette palette;

    public GmBandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = context.getResources().getDisplayMetrics().density;
        // Stripe, divider and border colours are read from the palette only here. On a size change
        // only the shaders are rebuilt.
        this.palette = new ThemePalette(context);
        this.topStripePaint.setColor(ColorUtils.withAlpha(palette.primaryColor, 120));
        this.dividerPaint.setColor(ColorUtils.withAlpha(0xFFFFFFFF, 150));
        this.bottomBorderPaint.setColor(ColorUtils.withAlpha(0xFF000000, 130));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No intrinsic size; the parent decides.
        int w = resolveSize(0, widthMeasureSpec);
        int h = resolveSize(0, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Opaque background wash blended from the palette's surface and
        // primary colours, a little stronger in the dark variant.
        int topColor = ColorUtils.blend(
                palette.surface,
                palette.dark ? 0.22f : 0.16f,
                palette.primaryColor
        ) | 0xFF000000;
        int bottomColor = ColorUtils.blend(
                palette.surface,
                palette.dark ? 0.10f : 0.07f,
                palette.primaryColor
        ) | 0xFF000000;
        backgroundPaint.setShader(new LinearGradient(
                0f, 0f, 0f, h,
                topColor, bottomColor,
                Shader.TileMode.CLAMP
        ));

        // Must match the bandTop formula in onDraw, because every shader below uses absolute pixel
        // positions. With h = 100px at density 2, bandTop is 86px.
        float bandTop = h - 7f * density;
        // With null positions the three colours are spaced evenly: gradientStart at x = 0, primary
        // at w/2, gradientEnd at w.
        bodyPaint.setShader(new LinearGradient(
                0f,
                0f,
                w,
                0f,
                new int[]{palette.gradientStartColor, palette.primaryColor, palette.gradientEndColor},
                null,
                Shader.TileMode.CLAMP
        ));
        // The highlight covers the top 55% of the strip: 7dp × 0.55 = 3.85dp, or 7.7px at density
        // 2.
        shadowPaint.setShader(new LinearGradient(
                0f,
                bandTop,
                0f,
                bandTop + 7f * density * 0.55f,
                0x66FFFFFF, // pale highlight
                0x00FFFFFF,
                Shader.TileMode.CLAMP
        ));
        // Runs from transparent 10dp above the strip to 0x30 black at bandTop, so it darkens
        // toward the strip.
        upperShadowPaint.setShader(new LinearGradient(
                0f,
                bandTop - density * 10f,
                0f,
                bandTop,
                0,
                0x30000000,
                Shader.TileMode.CLAMP
        ));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Each rect paints over the earlier ones, so the divider and border sit on top of the
        // strip. If the view is shorter than about 17dp, the upper shadow reaches y = 0 and
        // overlaps the top stripe.
        float w = getWidth();
        float h = getHeight();

        // Top of the 7dp strip along the bottom edge.
        float bandTop = h - 7f * density;

        // 1. Whole-view background.
        canvas.drawRect(0f, 0f, w, h, backgroundPaint);

        // 2. Top stripe, 1.5dp high.
        canvas.drawRect(0f, 0f, w, 1.5f * density, topStripePaint);

        // 3. Dark fade just above the strip.
        canvas.drawRect(0f, Math.max(0f, bandTop - 10f * density),
                w, bandTop, upperShadowPaint);

        // 4. The horizontal gradient strip itself.
        canvas.drawRect(0f, bandTop, w, h, bodyPaint);

        // 5. Pale highlight over the upper part of the strip.
        canvas.drawRect(0f, bandTop, w, bandTop + 7f * density * 0.55f, shadowPaint);

        // 6. Thin light divider on the strip's top edge.
        canvas.drawRect(0f, bandTop, w, bandTop + 1f * density, dividerPaint);

        // 7. Bottom border, a 1.5dp dark line.
        canvas.drawRect(0f, h - density * 1.5f, w, h, bottomBorderPaint);
    }

}
