package app.core;

import android.animation.ValueAnimator;
import android.view.ScaleGestureDetector;

/**
 * Pinch zoom of ZoomImageView around the fingers' focus. The zoom, relative to the fit scale,
 * stays between 1 (the whole image) and MAX_SCALE; a running double-tap zoom is cancelled first.
 */
public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public static final float MAX_SCALE = 4.0f;
    public final ZoomImageView view;

    public ZoomScaleListener(ZoomImageView view) {
        this.view = view;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        ValueAnimator animator = view.animator;
        if (animator != null) {
            animator.cancel();
            view.animator = null;
        }
        view.setParentInterceptDisallowed(true);
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float current = view.getCurrentScale();
        if (current <= 0f) {
            return true;
        }
        float wanted = Math.max(1.0f, Math.min(MAX_SCALE, current * detector.getScaleFactor()));
        float factor = wanted / current;
        view.matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        view.centerImage();
        view.setImageMatrix(view.matrix);
        return true;
    }
}
