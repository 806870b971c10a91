/*
 * Draws a status glyph with an optional caption below it. The glyph is either a pointer icon
 * supplied by CanvasPainter or a crossed-out network symbol with an alert badge, chosen by the
 * public mode field. The glyph is scaled from the view size and moved up when a label is set,
 * which leaves the bottom band for the text. Colours come from a ThemePalette built in the
 * constructor, and drawing borrows the shared paint and rectangle held by CanvasPainter.
 */
package android.top.Ps2Games.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.core.CanvasPainter;
import app.core.ThemePalette;

public class StateGlyphView extends View {
    /**
     * Only MODE_TOUCH selects the pointer icon; the default MODE_GAMEPAD and any other value fall
     * through to the network drawing.
     */
    private static final int MODE_TOUCH = 0, MODE_GAMEPAD = 1;
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final ThemePalette palette;
    public String label; public int mode = MODE_GAMEPAD;
    public StateGlyphView(Context c, AttributeSet a) {
        super(c, a); palette = new ThemePalette(c);
        textPaint.setTextAlign(Paint.Align.CENTER); textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(palette.primaryColor);
    }
    /**
     * A null typeface is ignored, so the bold default set in the constructor stays in place; a
     * real change forces a redraw.
     */
    public void setTypeface(Typeface tf) { if (tf != null) { textPaint.setTypeface(tf); invalidate(); } }
    /**
     * Only an UNSPECIFIED spec gets the 220x130 dp default; both EXACTLY and AT_MOST take the
     * offered size as is.
     */
    @Override public final void onMeasure(int w, int h) {
        float sc = getResources().getDisplayMetrics().density;
        setMeasuredDimension(
            MeasureSpec.getMode(w) == MeasureSpec.UNSPECIFIED ? Math.round(220 * sc) : MeasureSpec.getSize(w),
            MeasureSpec.getMode(h) == MeasureSpec.UNSPECIFIED ? Math.round(130 * sc) : MeasureSpec.getSize(h));
    }
    @Override public final void onDraw(Canvas c) {
        float w = getWidth(); float h = getHeight();
        if (w <= 0 || h <= 0) return;
        boolean hasText = label != null && !label.isEmpty();
        // The glyph is bounded by whichever axis is tighter. For example, at 440x260 px with a
        // label, size = min(272.8, 150.8) = 150.8 px.
        float size = Math.min(w * .62f, h * (hasText ? .58f : .80f));
        float cx = w / 2f; float cy = hasText ? h * .36f : h * .5f;
        if (mode == MODE_TOUCH) CanvasPainter.drawPointerIcon(c, cx, cy, size);
        else {
            int primary = palette.primaryColor; int secondary = palette.secondaryColor;
            // The paint is a shared static, so its shader and path effect are cleared first to
            // avoid inheriting state from other drawing code.
            Paint p = CanvasPainter.paint; p.setShader(null); p.setPathEffect(null); p.setStrokeCap(Paint.Cap.ROUND); p.setStyle(Paint.Style.STROKE);
            float stroke = size * .09f; p.setStrokeWidth(stroke); p.setColor(primary);
            // Three Wi-Fi-like network arcs.
            float arcCenterY = cy + size * .30f;
            // Each row holds radius factor, start angle and sweep; 225 to 315 degrees is the upper
            // quarter of the circle, so all three arcs open upward around one centre.
            for (float[] arc : new float[][]{{.66f, 225f, 90f}, {.44f, 225f, 90f}, {.22f, 225f, 90f}}) {
                float r = size * arc[0]; CanvasPainter.tempRect.set(cx - r, arcCenterY - r, cx + r, arcCenterY + r);
                c.drawArc(CanvasPainter.tempRect, arc[1], arc[2], false, p);
            }
            // The dot sits at the shared arc centre, below the arcs.
            float dotR = size * .07f; p.setStyle(Paint.Style.FILL); c.drawCircle(cx, arcCenterY, dotR, p);
            // Red strike-through line and a red badge with an exclamation mark.
            p.setStyle(Paint.Style.STROKE);
            float bw = size * .18f; p.setStrokeWidth(bw); p.setColor(secondary);
            float x0 = cx - size * .58f, y0 = cy - size * .34f, x1 = cx + size * .50f, y1 = cy + size * .50f;
            // This first pass uses the wide secondary stroke and acts as an outline behind the
            // thinner red line drawn over it.
            c.drawLine(x0, y0, x1, y1, p);
            p.setStrokeWidth(stroke); p.setColor(0xFFEF4444); c.drawLine(x0, y0, x1, y1, p);
            float bx = cx + size * .58f, by = cy - size * .40f, batR = size * .26f;
            // The secondary circle of radius .26 under the red one of .21 leaves a ring of width
            // .05 x size around the badge.
            p.setStyle(Paint.Style.FILL); p.setColor(secondary); c.drawCircle(bx, by, batR, p);
            p.setColor(0xFFEF4444); c.drawCircle(bx, by, size * .21f, p);
            // The white rounded bar and the dot below it form the exclamation mark, both sized
            // from size so they scale with the badge.
            p.setColor(0xFFFFFFFF); CanvasPainter.tempRect.set(bx - size * .028f, by - size * .12f, bx + size * .028f, by + size * .03f);
            c.drawRoundRect(CanvasPainter.tempRect, size * .03f, size * .03f, p);
            c.drawCircle(bx, by + size * .10f, size * .032f, p);
            // The cap goes back to BUTT so later users of the shared paint do not get ROUND caps.
            p.setStrokeCap(Paint.Cap.BUTT);
        }
        if (hasText) {
            float density = getResources().getDisplayMetrics().density;
            // Shrink the label until it fits the width, but not below 9px.
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, getResources().getDisplayMetrics()));
            // The label keeps an 8 dp margin on each side.
            float maxW = w - 16f * density;
            while (textPaint.measureText(label) > maxW && textPaint.getTextSize() > 9f) textPaint.setTextSize(textPaint.getTextSize() - 1f);
            // The text is centre-aligned, so x is the view centre and the baseline is 88% down.
            c.drawText(label, w / 2f, h * .88f, textPaint);
        }
    }
}
