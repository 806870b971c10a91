package app.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Shared drawing helpers of the custom views: a soft drop shadow, the coin icon and the pointer
 * glyph. paint, tempPath and tempRect are shared scratch objects for UI-thread drawing only.
 */
public final class CanvasPainter {
    public static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Path tempPath = new Path();
    public static final RectF tempRect = new RectF();

    /** Five widening, fading round rects below rect, 1dp further down each. */
    public static void drawShadow(Canvas canvas, RectF rect, float radius, int color, float density) {
        paint.setShader(null);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        int alpha = Color.alpha(color);
        for (int i = 5; i >= 1; i--) {
            float spread = i * density;
            paint.setColor(ColorUtils.withAlpha(color, alpha / (i + 1)));
            tempRect.set(rect.left - spread, rect.top - spread + i * density, rect.right + spread,
                    rect.bottom + spread + i * density);
            canvas.drawRoundRect(tempRect, radius + spread, radius + spread, paint);
        }
    }

    /** A gold coin of radius r centred on (cx, cy), with a rim and an inner ring. */
    public static void drawCoinIcon(Canvas canvas, float cx, float cy, float r) {
        paint.setShader(null);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFE0A800);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFFFFC83D);
        canvas.drawCircle(cx, cy, r * 0.82F, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r * 0.12F);
        paint.setColor(0xFFB8860B);
        canvas.drawCircle(cx, cy, r * 0.55F, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /** A pointing arrow of the given size with its tip at (cx, cy - size / 2). */
    public static void drawPointerIcon(Canvas canvas, float cx, float cy, float size) {
        paint.setShader(null);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        float h = size / 2.0F;
        tempPath.reset();
        tempPath.moveTo(cx - 0.25F * h, cy - h);
        tempPath.lineTo(cx + 0.55F * h, cy + 0.2F * h);
        tempPath.lineTo(cx + 0.1F * h, cy + 0.25F * h);
        tempPath.lineTo(cx + 0.35F * h, cy + h);
        tempPath.lineTo(cx + 0.1F * h, cy + 1.05F * h);
        tempPath.lineTo(cx - 0.12F * h, cy + 0.35F * h);
        tempPath.lineTo(cx - 0.45F * h, cy + 0.6F * h);
        tempPath.close();
        canvas.drawPath(tempPath, paint);
    }
}
