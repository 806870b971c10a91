/*
 * Content that reports its bounds under a matrix and draws itself onto a canvas.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface RectRenderer extends ContentModel {
    void transformRect(RectF rectF, Matrix matrix, boolean z);

    void drawContent(Canvas canvas, Matrix matrix, int i);
}
