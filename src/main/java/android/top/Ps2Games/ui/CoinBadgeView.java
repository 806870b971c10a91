package android.top.Ps2Games.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.core.CanvasPainter;

/// Icono redondo con GRADIENTE RADIAL (ámbar semitransparente en el centro que
/// se desvanece hacia el borde) y la moneda pixelada
/// (`CanvasPainter.drawCoinIcon`) por encima.
/// El gradiente se rehace en cada onDraw, centrado en el tamaño real de la vista.
public class CoinBadgeView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;

    public CoinBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;

        // The view is only drawn, so it is kept out of accessibility services.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Uses the smaller side so the circle stays inside a non-square view.
        float radius = Math.min(getWidth(), getHeight()) / 2f;

        // Vidrio redondo: ámbar con alpha 0x66 en el centro que cae a
        // transparente en el borde (CLAMP).
        android.graphics.RadialGradient glass = new android.graphics.RadialGradient(
                cx, cy, radius,
                new int[]{0x66FFC107, 0x00FFC107},
                null, android.graphics.Shader.TileMode.CLAMP);
        paint.setShader(glass);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setShader(null);

        // The coin takes 70% of the badge radius, so the amber fade stays visible around it.
        CanvasPainter.drawCoinIcon(canvas, cx, cy, radius * 0.70f);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 30dp. resolveSize keeps it under AT_MOST unless the parent offers less,
        // and replaces it under EXACTLY. At density 2 this asks for 60px.
        int size = Math.round(30f * density);
        setMeasuredDimension(
                View.resolveSize(size, widthMeasureSpec),
                View.resolveSize(size, heightMeasureSpec));
    }
}
