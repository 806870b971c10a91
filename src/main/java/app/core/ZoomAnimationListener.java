package app.core;

import android.animation.ValueAnimator;

/**
 * Drives a double-tap zoom of ZoomImageView: the animated fraction 0..1 moves the zoom (relative
 * to the fit scale) from startScale to targetScale around the tap point, and the image is kept
 * centred or inside the view at every step.
 */
public final class ZoomAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ZoomImageView view;
    public final float startScale;
    public final float targetScale;
    public final float focusX;
    public final float focusY;

    public ZoomAnimationListener(ZoomImageView view, float startScale, float targetScale, float focusX, float focusY) {
        this.view = view;
        this.startScale = startScale;
        this.targetScale = targetScale;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        float wanted = startScale + (targetScale - startScale) * fraction;
        float current = view.getCurrentScale();
        if (current <= 0f || wanted <= 0f) {
            return;
        }
        float factor = wanted / current;
        view.matrix.postScale(factor, factor, focusX, focusY);
        view.centerImage();
        view.setImageMatrix(view.matrix);
    }
}
