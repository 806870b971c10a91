/*
 * Draws the app badge in code instead of from an image. The layers are a soft radial glow, a
 * rounded square tile with a diagonal gradient between two theme colors, a top gloss and a thin
 * outline, and a controller symbol on top. Theme colors are resolved once in the constructor.
 * onMeasure forces a square size. onDraw scales everything from the shorter edge and draws the
 * controller in a unit coordinate space defined by the static LOGO_PATH.
 */
package android.top.Ps2Games.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.top.Ps2Games.R;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.ColorUtils;
import app.core.ThemeUtils;

/**
 * نشان برنامه: کاشی گرد با گرادیان رنگ‌های تم و نماد کنترلر روی آن.
 * رنگ‌ها از ویژگی‌های تم خوانده می‌شوند.
 */
public class LogoMarkView extends AppCompatImageView {

    /**
     * Built once in the static block, in unit coordinates centred on the origin, and shared by
     * every instance; onDraw scales it to pixels.
     */
    public static final Path LOGO_PATH = new Path();

    /**
     * Reused across draw passes; each section sets its own shader, style and color before drawing.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public final float density;
    public final int primaryColor;
    public final int secondaryColor;
    public final int onPrimaryColor;

    public LogoMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        primaryColor = ThemeUtils.resolveColor(context, R.attr.colorPrimary, 0xFF1E88E5);
        // Tertiary is preferred, with secondary as the fallback and a fixed color used only if
        // neither attribute resolves.
        secondaryColor = ThemeUtils.resolveColor(context, R.attr.colorTertiary, ThemeUtils.resolveColor(context, R.attr.colorSecondary, 0xFF26A69A));
        onPrimaryColor = ThemeUtils.resolveColor(context, R.attr.colorOnPrimary, Color.WHITE);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // Only the width spec matters, and the height follows it. With no width constraint the
        // size is 160 dp, e.g. 320 px at density 2.
        int size = (mode == MeasureSpec.UNSPECIFIED)
                ? Math.round(160f * density)
                : MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = getMaxHeight();
        // getMaxHeight returns Integer.MAX_VALUE when no maximum is set, so only a real limit
        // shrinks the square.
        if (maxHeight > 0 && maxHeight < Integer.MAX_VALUE) size = Math.min(size, maxHeight);
        setMeasuredDimension(size, size);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // All sizes derive from the shorter edge. For a 320 px view the glow radius is 198.4 px,
        // the tile is 230.4 px wide and its corner radius is about 64.5 px.
        float edge = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        // هاله نرم پشت کاشی
        float glowRadius = edge * 0.62f;
        paint.setShader(new RadialGradient(cx, cy, glowRadius,
                new int[]{ColorUtils.withAlpha(primaryColor, 0x6E), ColorUtils.withAlpha(primaryColor, 0x00)},
                null, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, glowRadius, paint);

        // کاشی گُرد: گرادیان + براقی بالا + حاشیه
        float half = edge * 0.36f;
        bounds.set(cx - half, cy - half, cx + half, cy + half);
        float corner = half * 0.56f;
        paint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom,
                primaryColor, secondaryColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(bounds, corner, corner, paint);
        // The gloss fades from translucent white at the tile's top to nothing at the vertical
        // centre.
        paint.setShader(new LinearGradient(0, bounds.top, 0, cy,
                0x55FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(bounds, corner, corner, paint);
        // The shader has to be cleared here, or it would override the outline color.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 1.2% of the edge but never under 1 px, e.g. 3.84 px at 320.
        paint.setStrokeWidth(Math.max(1f, edge * 0.012f));
        paint.setColor(0x66FFFFFF);
        canvas.drawRoundRect(bounds, corner, corner, paint);
        // Restores FILL so the controller shapes below are filled, not outlined.
        paint.setStyle(Paint.Style.FILL);

        // نماد کنترلر
        canvas.save();
        canvas.translate(cx, cy + half * 0.02f);
        // After this scale one path unit equals 1.05 × half. At 320 px that is about 121 px, so
        // the 1.56-unit-wide body spans roughly 189 px.
        float unit = half * 1.05f;
        canvas.scale(unit, unit);

        paint.setColor(onPrimaryColor);
        canvas.drawPath(LOGO_PATH, paint);

        paint.setColor(ColorUtils.blend(primaryColor, 0.5f, secondaryColor));
        // دکمهٔ جهت‌نما (D-pad)
        bounds.set(-0.62f, -0.13f, -0.30f, -0.03f);
        canvas.drawRoundRect(bounds, 0.03f, 0.03f, paint);
        bounds.set(-0.51f, -0.24f, -0.41f, 0.08f);
        canvas.drawRoundRect(bounds, 0.03f, 0.03f, paint);
        // دکمه‌های سمت راست
        canvas.drawCircle(0.59f, -0.08f, 0.06f, paint);
        canvas.drawCircle(0.33f, -0.08f, 0.06f, paint);
        canvas.drawCircle(0.46f, 0.05f, 0.06f, paint);
        canvas.drawCircle(0.46f, -0.21f, 0.06f, paint);
        // Undoes the translate and scale so later drawing uses pixel coordinates again.
        canvas.restore();
    }

    static {
        // بدنهٔ کنترلر: مستطیل گرد + دو دسته
        RectF loc = new RectF(-0.78f, -0.40f, 0.78f, 0.26f);
        // The grip circles have radius 0.4 at y 0.10, so they extend below the body's bottom edge
        // at 0.26 down to 0.50.
        LOGO_PATH.addRoundRect(loc, 0.30f, 0.30f, Path.Direction.CW);
        LOGO_PATH.addCircle(-0.58f, 0.10f, 0.4f, Path.Direction.CW);
        LOGO_PATH.addCircle(0.58f, 0.10f, 0.4f, Path.Direction.CW);
    }
}
