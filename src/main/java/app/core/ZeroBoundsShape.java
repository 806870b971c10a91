/*
 * Layer that reports empty bounds and draws nothing, while still letting its parent class run its
 * bounds adjustment.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public final class ZeroBoundsShape extends LayerBase {
    public ZeroBoundsShape(LoaderDrawable materialShapeDrawable, LayerModel layerModel) {
        super(materialShapeDrawable, layerModel);
    }

    @Override
    public final void adjustBounds(RectF rectF, Matrix matrix, boolean applyParents) {
        super.adjustBounds(rectF, matrix, applyParents);
        // The parent's result in rectF is overwritten with an empty rectangle at the origin,
        // whatever it computed.
        rectF.set(0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override
    public final void drawNothing(Canvas canvas, Matrix matrix, int alpha) {
    }
}
