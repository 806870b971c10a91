/*
 * Holds the paints, path, and gradient color and position arrays used to draw a shadow, plus three
 * colors derived from one base shadow color.
 */
package app.core;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPaints {

    public static final int[] SHADOW_COLORS = new int[3];
    public static final float[] SHADOW_POSITIONS = {0.0F, 0.5F, 1.0F};
    public static final int[] AMBIENT_COLORS = new int[4];
    public static final float[] AMBIENT_POSITIONS = {0.0F, 0.0F, 0.5F, 1.0F};

    public final Paint shadowPaint;
    public final Paint clearPaint;
    public final Paint fillPaint;

    public final Path shadowPath = new Path();

    public final Paint edgePaint;

    public ShadowPaints() {
        clearPaint = new Paint();

        Paint shadowPaint = new Paint();
        this.shadowPaint = shadowPaint;
        // shadowPaint must be assigned before this call, because the call sets its color.
        applyShadowColor(-16777216);
        clearPaint.setColor(0);
        Paint edgePaint = new Paint(4);
        this.edgePaint = edgePaint;
        edgePaint.setStyle(Paint.Style.FILL);
        // fillPaint starts as a copy of edgePaint's settings.
        fillPaint = new Paint(edgePaint);
    }
    public int spotAlpha;
    public int spotOffset;
    public int ambientAlpha;

    public final void applyShadowColor(int shadowColor) {
        // Derives three variants of the base color through ColorUtils.withAlpha with 68, 20 and 0;
        // only spotAlpha is set on shadowPaint.
        spotAlpha = ColorUtils.withAlpha(shadowColor, 68);
        spotOffset = ColorUtils.withAlpha(shadowColor, 20);
        ambientAlpha = ColorUtils.withAlpha(shadowColor, 0);
        shadowPaint.setColor(spotAlpha);
    }
}
