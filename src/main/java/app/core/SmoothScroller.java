/*
 * Drives a RecyclerView smooth scroll one step at a time toward targetPosition, writing each step
 * into a shared ScrollAction. While the target view is not laid out it consumes an interim
 * distance and, when that is spent, aims a new 10000-pixel run along the normalized scroll vector,
 * or falls back to a jump when there is no vector. When the target view is found, onTargetFound
 * fills the action for the final approach and reset detaches the scroller from its RecyclerView
 * and layout manager.
 */
package app.core;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SmoothScroller {

    public boolean started;

    /**
     * The action starts with no jump position (-1), zero offsets and Integer.MIN_VALUE as
     * duration.
     */
    public SmoothScroller() {
        ScrollAction scrollAction = new ScrollAction();
        scrollAction.jumpToPosition = -1;
        scrollAction.changed = false;
        scrollAction.dx = 0;
        scrollAction.dy = 0;
        scrollAction.duration = Integer.MIN_VALUE;
        scrollAction.interpolator = null;
        action = scrollAction;
    }

    /**
     * Called for each scroll step with the dx and dy just scrolled.
     */
    public final void onSeekTargetStep(int dx, int dy) {
        final RecyclerView recyclerView = this.recyclerView;
        if (targetPosition == RecyclerView.NO_POSITION || recyclerView == null) {
            reset();
        }

        // While running with the target still off screen, a one-pixel step along the sign of the
        // scroll vector makes the layout manager lay out more children in that direction.
        if (isRunning && targetView == null && layoutManager != null) {
            PointF pointF = computeScrollVectorForPosition(targetPosition);
            if (pointF != null && (pointF.x != 0 || pointF.y != 0)) {
                recyclerView.scrollStep((int) Math.signum(pointF.x), (int) Math.signum(pointF.y), null);
            }
        }

        isRunning = false;

        if (targetView != null) {
            RecyclerView.ViewHolder holder = RecyclerView.getChildViewHolderInt(targetView);
            // A target view whose layout position no longer matches is dropped so it is looked up
            // again.
            if ((holder != null ? holder.getLayoutPosition() : RecyclerView.NO_POSITION) == targetPosition) {
                onTargetFound(targetView, action);
                action.runIfNecessary(recyclerView);
                reset();
            } else {
                targetView = null;
            }
        }

        if (started) {
            // Treats itself as a LinearSmoothScroller to read and update that class's interim
            // target and vector fields.
            LinearSmoothScroller scroller = (LinearSmoothScroller) this;
            if (scroller.recyclerView.mLayout.getChildCount() == 0) {
                reset();
            } else {
                // Consume the interim target; once it is used up, aim a new one along the scroll vector.
                int interimDx = scroller.mInterimTargetDx - dx;
                // A product of zero or less means the step used up or overshot the remainder:
                // interim 500 with dx 120 leaves 380, but dx 600 gives -100, which becomes 0.
                if (scroller.mInterimTargetDx * interimDx <= 0) {
                    interimDx = 0;
                }
                scroller.mInterimTargetDx = interimDx;
                int interimDy = scroller.mInterimTargetDy - dy;
                if (scroller.mInterimTargetDy * interimDy <= 0) {
                    interimDy = 0;
                }
                scroller.mInterimTargetDy = interimDy;
                if (interimDx == 0 && interimDy == 0) {
                    PointF vector = scroller.computeScrollVectorForPosition(scroller.targetPosition);
                    if (vector != null && (vector.x != 0 || vector.y != 0)) {
                        // Normalizing makes the vector unit length, so (0, 3) becomes (0, 1), an
                        // interim dy of 10000, an action dy of 12000 and a duration 1.2 times the
                        // time for 10000 pixels.
                        float magnitude = (float) Math.sqrt(vector.y * vector.y + vector.x * vector.x);
                        vector.x /= magnitude;
                        vector.y /= magnitude;
                        scroller.mTargetVector = vector;
                        scroller.mInterimTargetDx = (int) (vector.x * 10000.0F);
                        scroller.mInterimTargetDy = (int) (vector.y * 10000.0F);
                        int time = scroller.calculateTimeForScrolling(10000);
                        action.dx = (int) (scroller.mInterimTargetDx * 1.2F);
                        action.dy = (int) (scroller.mInterimTargetDy * 1.2F);
                        action.duration = (int) (time * 1.2F);
                        action.interpolator = scroller.mLinearInterpolator;
                        action.changed = true;
                    } else {
                        // Without a usable vector the scroll becomes a jump to the target, and
                        // reset clears started so no further frame is posted below.
                        action.jumpToPosition = scroller.targetPosition;
                        scroller.reset();
                    }
                }
            }

            // Captured before the action runs so the check below uses the value this step
            // produced.
            final boolean hasTarget = action.jumpToPosition >= 0;
            action.runIfNecessary(recyclerView);

            if (hasTarget && started) {
                isRunning = true;
                recyclerView.mViewFlinger.postOnAnimation();
            }
        }
    }
    
    public abstract void onTargetFound(View targetView, ScrollAction action);

    /**
     * Returns at once when not started, so repeated calls are harmless; the layout manager's
     * scroller slot is cleared only if it still holds this instance.
     */
    public final void reset() {
        if (!started) return;
        started = false;
        LinearSmoothScroller scroller = (LinearSmoothScroller) this;
        scroller.mInterimTargetDy = 0;
        scroller.mInterimTargetDx = 0;
        scroller.mTargetVector = null;
        recyclerView.mState.targetPosition = -1;
        targetView = null;
        targetPosition = RecyclerView.NO_POSITION;
        isRunning = false;
        RecyclerView.LayoutManager lm = layoutManager;
        if (lm.mSmoothScroller == this) {
            lm.mSmoothScroller = null;
        }
        layoutManager = null;
        recyclerView = null;
    }

    /**
     * Returns null when the layout manager does not implement ScrollVectorProvider, which skips
     * the nudge and leads onSeekTargetStep to jump instead of scrolling.
     */
    public PointF computeScrollVectorForPosition(int targetPosition) {
        RecyclerView.LayoutManager layoutManager = this.layoutManager;
        if (layoutManager instanceof ScrollVectorProvider) {
            return ((ScrollVectorProvider) layoutManager).computeScrollVectorForPosition(targetPosition);
        }
        return null;
    }

    public RecyclerView recyclerView;

    public RecyclerView.LayoutManager layoutManager;
    public View targetView;
    public final ScrollAction action;
    public boolean isRunning;
    public int targetPosition = RecyclerView.NO_POSITION;


}
