/*
 * Paints a full-width scrim in the theme's surface colour that is nearly opaque at the top and
 * fades to transparent over the bottom `fadeLength` pixels. The gradient is cached and dropped
 * whenever the size, fade length or resolved colour may have changed, then rebuilt lazily in
 * `onDraw`. `attachScrollListener` hides the view and hands its visibility to a
 * `ScrimScrollListener` tied to a `RecyclerView`.
 */
package android.top.Ps2Games.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.top.Ps2Games.R;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ScrimScrollListener;
import app.core.ThemeUtils;
import app.core.ColorUtils;

public class ScrimView extends View {

    public final Paint paint = new Paint();

    public float fadeLength = 16f * Resources.getSystem().getDisplayMetrics().density;
    public int scrimColor = 0xFF101418;
    public LinearGradient gradient;

    public ScrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
        setFocusable(false);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The colour is resolved from `colorSurface`, keeping the dark default when the attribute
        // is absent. It is resolved again on attach.
        scrimColor = ThemeUtils.resolveColor(getContext(), R.attr.colorSurface, scrimColor);
        gradient = null;
    }

    public final void attachScrollListener(final RecyclerView recyclerView) {
        if (recyclerView == null) return;
        // The scroll threshold is 30 dp and never less than 1 px. A null list is ignored, and the
        // view keeps its current alpha.
        final float threshold = Math.max(1f, 30f * recyclerView.getResources().getDisplayMetrics().density);
        setAlpha(0f);
        recyclerView.addOnScrollListener(new ScrimScrollListener(this, threshold));
    }

    public void setFadeLengthDp(float fadeDp) {
        float density = getResources().getDisplayMetrics().density;
        // The fade is clamped to at least 1 px so the gradient stop computed in `onDraw` stays
        // defined.
        fadeLength = Math.max(1f, fadeDp * density);
        gradient = null;
        invalidate();
    }

    @Override public final void onAttachedToWindow() { super.onAttachedToWindow(); scrimColor = ThemeUtils.resolveColor(getContext(), R.attr.colorSurface, scrimColor); gradient = null; }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradient = null;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // As with the symbols view, a non-exact height spec measures zero tall.
        int height = (heightMode == MeasureSpec.EXACTLY) ? MeasureSpec.getSize(heightMeasureSpec) : 0;
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) return;

        if (gradient == null) {
            int solid = ColorUtils.withAlpha(scrimColor, 0xF2);
            int clear = ColorUtils.withAlpha(scrimColor, 0x00);
            // `solidEnd` is where the solid band stops. For example, height 100 px and fade 48 px
            // give 0.52. When the fade is longer than the view, it clamps to 0, making the whole
            // scrim a gradient.
            float solidEnd = Math.max(0f, 1f - fadeLength / (float) height);
            gradient = new LinearGradient(0, 0, 0, height,
                    new int[]{ solid, solid, clear },
                    new float[]{ 0f, solidEnd, 1f },
                    Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }

        canvas.drawRect(0, 0, width, height, paint);
    }
}
