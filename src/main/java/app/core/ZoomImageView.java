/*
 * Shows a drawable through an image matrix fitted to the view, with pinch-zoom, panning and, when
 * not zoomed, a vertical drag to dismiss. resetBaseMatrix stores the fitted scale as baseScale
 * whenever the size or drawable changes, and getCurrentScale measures zoom relative to it.
 * onTouchEvent feeds every event to the scale and gesture detectors, whose listeners get this
 * view, then decides per event whether the parent may intercept, so a horizontal swipe at an image
 * edge still reaches it. Drag progress and closing go to listener.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public final class ZoomImageView extends AppCompatImageView {

	/**
	 * Fit-to-view scale from resetBaseMatrix; stays 1.0 until a drawable and a laid-out size are
	 * both known.
	 */
	public float baseScale;
	public ValueAnimator animator;
	public SheetHelper listener;
	/**
	 * Scratch buffer for Matrix.getValues, reused so scale checks allocate nothing.
	 */
	public final float[] matrixValues;
	public final int touchSlop;
	public final Matrix matrix;
    public final ScaleGestureDetector scaleDetector;
	public final GestureDetector gestureDetector;
	/**
	 * Reused scratch rectangle for the drawable's bounds after mapping through matrix.
	 */
	public final RectF imageBounds;
	/**
	 * Previous pointer position, the base for per-move pan deltas.
	 */
	public float lastX;
	public float lastY;
	public boolean dragging;
	/**
	 * Position at ACTION_DOWN; drag-to-close measures total travel from here.
	 */
	public float downX;
    public float downY;
	
    public ZoomImageView(Context context) {
        super(context, null);
		matrix = new Matrix();
		matrixValues = new float[9];
		imageBounds = new RectF();
		baseScale = 1.0F;
        setScaleType(ImageView.ScaleType.MATRIX);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
		gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));
	}

	public final void setParentInterceptDisallowed(boolean disallowed) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowed);
        }
    }
	
	/**
	 * Stops running animations, clears the drag offset and returns matrix to identity with
	 * baseScale 1.
	 */
	public final void resetZoom() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		animate().cancel();
		setTranslationY(0.0F);
		dragging = false;
		matrix.reset();
		baseScale = 1.0F;
	}

	// Centers the image along an axis where it fits, otherwise keeps its edges from leaving the view
	public final void centerImage() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		float width = drawable.getIntrinsicWidth();
		float height = drawable.getIntrinsicHeight();
		imageBounds.set(0.0F, 0.0F, width, height);
		matrix.mapRect(imageBounds);
        // width is reused as the horizontal shift and f as the vertical shift, both starting at
        // zero.
        float f = 0.0F;
		width = 0.0F;
		int w = getWidth();
		int h = getHeight();
		if (imageBounds.width() <= w) {
			// With a 1000 px wide view and a mapped image 600 wide at left 100, the shift is
			// (1000-600)/2-100 = 100, moving the image to left 200.
			width = (w - imageBounds.width()) / 2.0F - imageBounds.left;
		} else if (imageBounds.left > 0.0F) {
			// A wider image whose left edge sits inside the view, say at 50, is pulled back by 50
			// so no gap remains.
			width = -imageBounds.left;
		} else if (imageBounds.right < w) {
			width = w - imageBounds.right;
		}
		if (imageBounds.height() <= h) {
			f = (h - imageBounds.height()) / 2.0F - imageBounds.top;
		} else if (imageBounds.top > 0.0F) {
			f = -imageBounds.top;
		} else if (imageBounds.bottom < h) {
			f = h - imageBounds.bottom;
		}
		matrix.postTranslate(width, f);
    }
	
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetBaseMatrix();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);

        // During a pinch or with several fingers only the last position is updated, so the next
        // single-finger move starts from here without a jump.
        boolean isMultiTouch = scaleDetector.isInProgress() || ev.getPointerCount() > 1;
        if (isMultiTouch) {
            setParentInterceptDisallowed(true); // keep the gesture away from the parent
            lastX = ev.getX();
            lastY = ev.getY();
            return true;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = ev.getX();
                lastY = ev.getY();
                downX = lastX;
                downY = lastY;
                dragging = false;
                // If zoomed in, STAY as the child; otherwise let parent know we may need it
                setParentInterceptDisallowed(getCurrentScale() > 1.02F);
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - lastX;
                float dy = ev.getY() - lastY;
                lastX = ev.getX();
                lastY = ev.getY();

                // Scales within 2% of the fitted one count as not zoomed, here and on ACTION_DOWN.
                if (getCurrentScale() > 1.02F) {
                    // Panning while zoomed
                    final Drawable drawable = getDrawable();
                    final RectF rect = imageBounds;
                    final Matrix sMatrix = matrix;
                    if (drawable != null) {
                        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        sMatrix.mapRect(rect);
                    }

                    // One pixel of tolerance counts an edge as reached despite rounding.
                    boolean atLeftEdge  = rect.left  >= -1f;
                    boolean atRightEdge = rect.right <= getWidth() + 1f;

                    // If user swipes past edge horizontally, let the parent take it
                    if (Math.abs(dx) > Math.abs(dy) &&
                        ((dx > 0 && atLeftEdge) || (dx < 0 && atRightEdge))) {
                        setParentInterceptDisallowed(false);
                        return true;
                    }

                    // Otherwise pan within image
                    setParentInterceptDisallowed(true);
                    sMatrix.postTranslate(dx, dy);
                    // centerImage runs after the pan, clamping it so the image cannot be dragged
                    // past its edges, or off center on an axis where it fits.
                    centerImage();
                    setImageMatrix(sMatrix);
                    return true;
                } else {
                    // Not zoomed: vertical drag-to-close logic
                    float totalDx = ev.getX() - downX;
                    float totalDy = ev.getY() - downY;

                    // Dragging starts only once vertical travel from the down point exceeds touch
                    // slop and outweighs horizontal travel.
                    if (!dragging && Math.abs(totalDy) > touchSlop && Math.abs(totalDy) > Math.abs(totalDx)) {
                        dragging = true;
                        setParentInterceptDisallowed(true);
                    }

                    if (dragging) {
                        setTranslationY(totalDy);
                        // report drag progress
                        if (listener != null) {
                            // Progress is travel over half the view height, capped at 1; with a
                            // 1000 px view a 250 px drag gives 0.5.
                            float pct = Math.min(1f, Math.abs(totalDy) / (getHeight() * 0.50f));
                            listener.setDragProgress(pct);
                        }
                        return true;
                    }
                    // While not dragging and not zoomed, DO NOT intercept horizontal swipes.
                    return true;
                }
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (dragging) {
                    dragging = false;
                    // Only a release, not a cancel, can close; with a 1000 px view the offset must
                    // exceed 180 px, otherwise the view animates back to 0 over 200 ms and
                    // progress resets.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(getTranslationY()) > getHeight() * 0.18f
                            && listener != null) {
                        listener.close(true);
                        return true;
                    } else {
                        animate().translationY(0f).setDuration(200).start();
                        if (listener != null) listener.setDragProgress(0f);
                    }
                }
                return true;
            }
        }
        return true;
    }

    public final float getCurrentScale() {
        matrix.getValues(matrixValues);
        float s = matrixValues[Matrix.MSCALE_X];
        // Matrix X scale divided by baseScale; with baseScale 0.5 and matrix scale 1.0 this
        // returns 2.0.
        return baseScale > 0 ? (s / baseScale) : 1f;
    }

    @Override
    public final void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetBaseMatrix();
    }

    public final void resetBaseMatrix() {
        final Drawable d = getDrawable();
        final int vw = getWidth(), vh = getHeight();
        // Fitting waits until the view has a size and a drawable, which is why onSizeChanged and
        // setImageDrawable both call this.
        if (d == null || vw <= 0 || vh <= 0) return;

        final float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) return;

        // A 2000x1000 drawable in a 1080x1920 view gives baseScale min(0.54, 1.92) = 0.54, a
        // 1080x540 image, translated by (0, 690) to center it.
        baseScale = Math.min(vw / dw, vh / dh);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((vw - dw * baseScale) / 2f, (vh - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }
	
}
