/*
 * Gesture callbacks for a ZoomImageView. Double taps animate between unzoomed and zoomed scale
 * around the tap point, and confirmed single taps fade the host listener's overlay in or out.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ZoomImageView host;

    public ZoomGestureListener(ZoomImageView zoomImageView) {
        this.host = zoomImageView;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        ZoomImageView zoomImageView = this.host;
        // A scale above 1.05 counts as zoomed and returns to 1.0; otherwise it zooms to 2.6. For
        // example, scale 1.02 goes to 2.6 and scale 2.6 goes back to 1.0.
        float targetScale = zoomImageView.getCurrentScale() > 1.05f ? 1.0f : 2.6f;
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        ValueAnimator animator = zoomImageView.animator;
        // A running zoom is cancelled first so it stops sending updates before the new start scale
        // is read.
        if (animator != null) {
            animator.cancel();
        }
        float startScale = zoomImageView.getCurrentScale();
        // The animator only drives a 0-to-1 fraction over 240 ms; the update listener receives the
        // start and target scales and the tap point.
        zoomImageView.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        zoomImageView.animator.setDuration(240L);
        zoomImageView.animator.setInterpolator(new DecelerateInterpolator());
        zoomImageView.animator.addUpdateListener(new ZoomAnimationListener(zoomImageView, startScale, targetScale, x, y));
        zoomImageView.animator.start();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        ZoomImageView zoomImageView = this.host;
        SheetHelper sheetHelper = zoomImageView.listener;
        if (sheetHelper != null) {
            // The stored flag is flipped first, so the fade targets alpha 1 when the overlay
            // becomes visible and 0 when it hides, over 180 ms.
            sheetHelper.visible = !sheetHelper.visible;
            ((FrameLayout) sheetHelper.overlay).animate().alpha(sheetHelper.visible ? 1.0f : 0.0f).setDuration(180L).start();
        }
        return true;
    }
}
