package android.top.Ps2Games.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.ColorPickCallback;
import app.core.FontLoader;
import app.core.OnColorPick;

/// Rueda de color en grilla polar: ANILLOS concéntricos (4) x SECTORES angulares
/// (72, de 5° c/u). La selección es un índice = anillo * 72 + sector. Touch
/// libre: se arrastra con el dedo y, mientras está apoyado, se muestra una lupa
/// que amplía la rueda alrededor del punto tocado.
public class ColorWheelView extends View {

    private static final int ANGULOS = 72;   // 360 / 72 = 5° por sector
    // Límites entre anillos, como fracción del radio.
    public static final float[] RATIOS = {0.25f, 0.5f, 0.75f};
    // Radio medio de cada anillo, como fracción del radio.
    public static final float[] RING_CENTERS = {0.125f, 0.375f, 0.625f, 0.875f};

    public float radius;
    public float thumbX;
    public OnColorPick listener;
    public float cy;
    public float cx;
    public float thumbY;

    public final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint magnifierPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();

    public int selected = -1;
    public boolean touching = false;   // dedo en pantalla: se muestra la lupa

    public ColorWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(0x33000000);   // borde fino para que el blanco se lea
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setColor(0x44000000);   // divisiones entre anillos
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        magnifierPaint.setStyle(Paint.Style.FILL);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void setOnPickListener(OnColorPick listener) {
        this.listener = listener;
    }

    public void setSelection(int index) {
        selected = index < 0 ? -1 : index;
        // Before the first layout the radius is 0 and the center is unknown. onSizeChanged
        // positions the thumb once the size exists.
        if (selected >= 0 && radius > 0) {
            positionThumb(selected);
        }
        invalidate();
    }

    public int getSelection() {
        return selected;
    }

    /// Ubica la BOLILLA en el centro de la celda del índice guardado.
    public final void positionThumb(int index) {
        // Valid indices run from 0 to 287 (4 rings x 72). A larger index overruns RING_CENTERS.
        // For example, index 150 gives ring 2 and sector 6, so 30° at 0.625 of the radius.
        double theta = Math.toRadians(index % ANGULOS * 5);
        float r = radius * RING_CENTERS[index / ANGULOS];
        thumbX = (float) Math.cos(theta) * r + cx;
        thumbY = (float) Math.sin(theta) * r + cy;
    }

    /// Punto de TOQUE libre: la posición del dedo se clampa al disco y se mapea
    /// a anillo + sector de la grilla.
    public final void selectAt(float x, float y) {
        if (radius <= 0) return;
        float dx = x - cx, dy = y - cy;
        float d = (float) Math.hypot(dx, dy);
        // Touches outside the disc are pulled onto the rim along the same angle, so dragging past
        // the edge still selects ring 3.
        if (d > radius) {
            float k = radius / d;
            dx *= k;
            dy *= k;
            d = radius;
        }
        thumbX = cx + dx;
        thumbY = cy + dy;

        float rf = d / radius;           // 0 centro … 1 borde
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) angle += 360;
        int ring = rf < RATIOS[0] ? 0 : rf < RATIOS[1] ? 1 : rf < RATIOS[2] ? 2 : 3;
        // Sector por ángulo normalizado (robusto al modulo negativo).
        int sector = ((Math.round((float) angle / (360f / ANGULOS)) % ANGULOS) + ANGULOS) % ANGULOS;
        // Because of the clamp above, rf never exceeds 1, so ring is always between 0 and 3.
        int color = Math.max(0, Math.min(3, ring)) * ANGULOS + sector;
        boolean changed = color != selected;
        selected = color;
        invalidate();
        // The listener fires only when the index changes, while the thumb is redrawn on every
        // move. The listener must be a ColorPickCallback, or the cast throws. The new index is
        // written into slot 0 before the applier runs.
        if (changed) {
            OnColorPick pick = listener;
            if (pick != null) {
                ColorPickCallback callback = (ColorPickCallback) pick;
                int[] selectionSlot = callback.selectionSlot;
                Runnable applier = callback.applier;
                selectionSlot[0] = color;
                applier.run();
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // With no height limit the view takes the width, so it always measures square.
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? w : MeasureSpec.getSize(heightMeasureSpec);
        int s = Math.min(w, h);
        setMeasuredDimension(s, s);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float density = getResources().getDisplayMetrics().density;
        cx = w / 2f;
        cy = h / 2f;
        // Inset by 6dp from the half side, so the outline stroke at the rim is not cut off by the
        // view bounds.
        radius = Math.min(w, h) / 2f - 6f * density;

        // Sweep de tono (rojo→…→rojo): saturado en el borde, blanco por el shade radial.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            // Seven stops from 0° to 360°. The last hue wraps to 0, so the sweep ends on the same
            // red it starts with and shows no seam.
            hues[i] = Color.HSVToColor(new float[]{(i * 60f) % 360f, 1f, 1f});
        }
        wheelPaint.setShader(new SweepGradient(cx, cy, hues, null));
        // Blanco en el centro que cae a transparente hacia el borde.
        shadePaint.setShader(new RadialGradient(cx, cy, radius,
                new int[]{0xFFFFFFFF, 0xE6FFFFFF, 0x00FFFFFF},
                new float[]{0f, 0.18f, 1f}, Shader.TileMode.CLAMP));

        outlinePaint.setStrokeWidth(1.5f * density);
        dividerPaint.setStrokeWidth(1f * density);

        // Thumb coordinates depend on the center and radius, so they are recomputed after every
        // resize.
        if (selected >= 0) {
            positionThumb(selected);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        canvas.drawCircle(cx, cy, radius, wheelPaint);
        canvas.drawCircle(cx, cy, radius, shadePaint);
        canvas.drawCircle(cx, cy, radius, outlinePaint);

        // Círculos divisorios en los límites entre anillos.
        for (int r = 0; r < 3; r++) {
            canvas.drawCircle(cx, cy, radius * RATIOS[r], dividerPaint);
        }

        // Indicador CIRCULAR del color seleccionado: círculo macizo con el color,
        // anillo blanco y contorno oscuro fino.
        if (selected >= 0) {
            thumbPaint.setColor(FontLoader.themeColors(getContext(), selected)[0]);
            canvas.drawCircle(thumbX, thumbY, 11f * density, thumbPaint);              // macizo chico
            thumbStrokePaint.setColor(0xFFFFFFFF);
            thumbStrokePaint.setStrokeWidth(3f * density);
            canvas.drawCircle(thumbX, thumbY, 11f * density, thumbStrokePaint);        // blanco (sobre el disco)
            thumbStrokePaint.setColor(0x55000000);
            thumbStrokePaint.setStrokeWidth(1f * density);
            canvas.drawCircle(thumbX, thumbY, 13.5f * density, thumbStrokePaint);      // contorno negro fino (calce)
        }

        // The lens needs a selected color for its center swatch, so it is only shown once there is
        // a selection.
        if (touching && selected >= 0) {
            // Lupa: ventana CIRCULAR arriba del dedo; si no entra arriba se corre
            // hacia el lado del centro. Muestra la rueda ampliada 3x alrededor
            // del punto tocado, con el color elegido y una mira en el centro.
            float bubble = 44f * density;                        // radio de la lupa
            float pad = 2f * density;                            // holgura contra el borde del control
            float lensCx = thumbX;
            float lensCy = thumbY;
            float above = thumbY - (34f * density + bubble);
            // If the lens would go past the top edge, it moves sideways toward the horizontal
            // center instead of going up.
            if (above - bubble < pad) {
                lensCx += (30f * density + bubble) * (lensCx < getWidth() / 2f ? 1 : -1);
            } else {
                lensCy = above;
            }
            float outer = bubble + pad;
            // Final clamp so the whole lens, including the pad, stays inside the view.
            lensCx = Math.max(outer, Math.min(getWidth() - bubble - pad, lensCx));
            lensCy = Math.max(outer, Math.min(getHeight() - bubble - pad, lensCy));

            // Sombra alrededor de la lupa.
            thumbStrokePaint.setColor(0x33000000);
            float shadowWidth = 6f * density;
            thumbStrokePaint.setStrokeWidth(shadowWidth);
            canvas.drawCircle(lensCx, lensCy, outer, thumbStrokePaint);

            // Contenido ampliado, recortado al círculo de la lupa.
            canvas.save();
            clipPath.reset();
            clipPath.addCircle(lensCx, lensCy, bubble, Path.Direction.CW);
            canvas.clipPath(clipPath);
            magnifierPaint.setColor(0xFFF2F2F2);
            canvas.drawCircle(lensCx, lensCy, bubble, magnifierPaint);
            // Moves the touched point to the lens center and scales by 3 around it. The order of
            // these transforms matters.
            canvas.translate(lensCx, lensCy);
            canvas.scale(3f, 3f);
            canvas.translate(-thumbX, -thumbY);
            canvas.drawCircle(cx, cy, radius, wheelPaint);
            canvas.drawCircle(cx, cy, radius, shadePaint);
            canvas.restore();

            // Marco de la lupa.
            thumbStrokePaint.setColor(0xFFFFFFFF);
            thumbStrokePaint.setStrokeWidth(3f * density);
            canvas.drawCircle(lensCx, lensCy, bubble, thumbStrokePaint);
            thumbStrokePaint.setColor(0x66000000);
            float thin = 1f * density;
            thumbStrokePaint.setStrokeWidth(thin);
            canvas.drawCircle(lensCx, lensCy, 1.8f * density + bubble, thumbStrokePaint);

            // Color elegido en el centro de la lupa.
            thumbPaint.setColor(FontLoader.themeColors(getContext(), selected)[0]);
            float swatch = 12f * density;
            canvas.drawCircle(lensCx, lensCy, swatch, thumbPaint);
            thumbStrokePaint.setColor(0xFFFFFFFF);
            thumbStrokePaint.setStrokeWidth(2.5f * density);
            canvas.drawCircle(lensCx, lensCy, swatch, thumbStrokePaint);
            thumbStrokePaint.setColor(0x88000000);
            thumbStrokePaint.setStrokeWidth(thin);
            canvas.drawCircle(lensCx, lensCy, 14.2f * density, thumbStrokePaint);

            // Mira: cuatro trazos desde el borde hasta cerca del centro.
            thumbStrokePaint.setColor(0xCC000000);
            thumbStrokePaint.setStrokeWidth(thin);
            // The gap is larger than the 14.2dp contour of the swatch, so the crosshair lines
            // never cross the color swatch.
            float gap = 17f * density;
            canvas.drawLine(lensCx - bubble + shadowWidth, lensCy, lensCx - gap, lensCy, thumbStrokePaint);
            canvas.drawLine(lensCx + gap, lensCy, lensCx + bubble - shadowWidth, lensCy, thumbStrokePaint);
            canvas.drawLine(lensCx, lensCy - bubble + shadowWidth, lensCx, lensCy - gap, thumbStrokePaint);
            canvas.drawLine(lensCx, lensCy + gap, lensCx, lensCy + bubble - shadowWidth, thumbStrokePaint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the drag while the user moves over the
                // wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                touching = true;
                selectAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                selectAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                touching = false;
                // Redraws once more so the lens disappears after the finger is lifted.
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
