/*
 * Contract for an object that is prepared, draws onto a Canvas, can be copied, and is finally
 * destroyed.
 */
package app.core;

import android.graphics.Canvas;

public interface CanvasRenderer {
    void prepare();

    CanvasRenderer setAnimated(boolean canAnimate);

    void destroy();

    CanvasRenderer copy();

    boolean draw(Canvas canvas);
}
