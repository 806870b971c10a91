/*
 * A single-line pill label whose text size and padding scale with both the display density and the
 * caller's scale. setColors restyles the shared rounded background, setLabel sets the text and
 * reserves left padding for the dot, and onDraw paints the dot after the text. A dot is shown only
 * when dotColor has non-zero alpha, and setLabel and onDraw use the same 8dp×scale inset so the
 * dot lands in the reserved gap.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small pill label of the data cards (price, size, "free", "bought"): fill, outline and text
 * colour are set together; a label may carry a coloured dot in front (the coin colour for prices,
 * TRANSPARENT for none).
 */
public final class BadgeView extends AppCompatTextView {
    public final float scale;
    public final float density;
    public final GradientDrawable background = new GradientDrawable();
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int dotColor = Color.TRANSPARENT;

    public BadgeView(float scale, Context context) {
        super(context);
        this.scale = scale;
        this.density = context.getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setTextSize(10.5F * scale);
        int padH = Math.round(8.0F * density * scale);
        int padV = Math.round(3.0F * density * scale);
        setPadding(padH, padV, padH, padV);
        background.setCornerRadius(12.0F * density);
        setBackground(background);
    }

    public final void setColors(int fill, int stroke, int text) {
        background.setColor(fill);
        // The stroke is about 1dp wide and never thinner than 1px.
        background.setStroke(Math.max(1, Math.round(density)), stroke);
        setTextColor(text);
    }

    public final void setLabel(String text, int dotColor) {
        this.dotColor = dotColor;
        int padH = Math.round(8.0F * density * scale);
        // A colour with zero alpha means no dot, so no extra space is added. With density 2 and
        // scale 1, a dot adds 16px to the 16px base left padding, for 32px in all.
        int dotSpace = Color.alpha(dotColor) == 0 ? 0 : Math.round(8.0F * density * scale);
        setPadding(padH + dotSpace, getPaddingTop(), padH, getPaddingBottom());
        setText(text);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Color.alpha(dotColor) != 0) {
            float r = 3.0F * density * scale;
            dotPaint.setColor(dotColor);
            // The dot's centre sits r past the base padding, inside the gap that setLabel
            // reserved, and is centred vertically.
            canvas.drawCircle(Math.round(8.0F * density * scale) + r, getHeight() / 2.0F, r, dotPaint);
        }
    }
}
