/*
 * Drives a horizontal swipe-to-dismiss gesture for a SwipeDismissBehavior. It captures one pointer
 * at a time, keeps vertical position fixed, limits horizontal movement by the behavior's direction
 * value, and fades the view as it moves away from where the drag began. On release it chooses to
 * dismiss or snap back, then settles the view by posting a SettleRunnable, or notifies the
 * DismissListener right away. Capture must come before release, because originalLeft and
 * activePointerId are set only in onViewCaptured.
 */
package app.core;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final class SwipeDismissDragCallback extends Collections2 {
    /**
     * A value of -1 means no pointer owns the drag; it is set on capture and reset on release.
     */
    public int activePointerId;
    public final SwipeDismissBehavior behavior;
    /**
     * The view's left edge at capture; every clamp, fade and dismiss distance is measured from it.
     */
    public int originalLeft;

    public SwipeDismissDragCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
        this.activePointerId = -1;
    }

    @Override
    public final boolean tryCaptureView(View child, int id) {
        int pointerId = this.activePointerId;
        // A view is captured only when no pointer holds it, or the same pointer asks again, and
        // behavior.AJ(child) agrees.
        return (pointerId == -1 || pointerId == id) && this.behavior.AJ(child);
    }

    @Override
    public final void onViewCaptured(View view, int pointerId) {
        this.activePointerId = pointerId;
        this.originalLeft = view.getLeft();
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            // ofV is true only while requestDisallowInterceptTouchEvent runs, then goes back to
            // false.
            swipeDismissBehavior.ofV = true;
            viewParent.requestDisallowInterceptTouchEvent(true);
            this.behavior.ofV = false;
        }
    }

    @Override
    public final void onViewReleased(View view, float xvel, float yvel) {
        boolean dismiss;
        int targetLeft;
        this.activePointerId = -1;
        int width = view.getWidth();
        // On a fling, direction 2 always dismisses; 0 dismisses on a fling toward the end (right
        // in LTR, left in RTL); 1 dismisses the other way; any other value never dismisses.
        if (xvel != 0.0f) {
            WeakHashMap weakHashMap = ViewCompatCache.tagMap;
            boolean isRtl = view.getLayoutDirection() == 1;
            int swipeDirection = this.behavior.AJ;
            if (swipeDirection == 2) {
                dismiss = true;
            } else if (swipeDirection == 0) {
                if (isRtl) {
                    dismiss = xvel < 0.0f;
                } else {
                    dismiss = xvel > 0.0f;
                }
            } else if (swipeDirection == 1) {
                if (isRtl) {
                    dismiss = xvel > 0.0f;
                } else {
                    dismiss = xvel < 0.0f;
                }
            } else {
                dismiss = false;
            }
        } else {
            int offset = view.getLeft() - this.originalLeft;
            float childWidth = (float) view.getWidth();
            this.behavior.getClass();
            // Without a fling, dismiss once dragged past half the width.
            dismiss = Math.abs(offset) >= Math.round(childWidth * 0.5f);
        }
        if (dismiss) {
            // The view goes one full width off-screen on the side of the fling or drag: with
            // originalLeft 0 and width 200 the target is -200 or 200, and with no dismiss it
            // returns to 0.
            if (xvel < 0.0f || view.getLeft() < this.originalLeft) {
                targetLeft = this.originalLeft - width;
            } else {
                targetLeft = this.originalLeft + width;
            }
        } else {
            targetLeft = this.originalLeft;
        }
        // A true result means settling goes on over later frames through SettleRunnable; otherwise
        // a dismissal is reported at once.
        if (this.behavior.l.settleCapturedViewAt(targetLeft, view.getTop())) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            SettleRunnable settleRunnable = new SettleRunnable(swipeDismissBehavior, view, dismiss);
            WeakHashMap weakHashMap2 = ViewCompatCache.tagMap;
            view.postOnAnimation(settleRunnable);
        } else if (dismiss) {
            DismissListener listener = this.behavior.Ag;
            if (listener != null) {
                listener.onDismiss(view);
            }
        }
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left) {
        int minLeft;
        WeakHashMap weakHashMap = ViewCompatCache.tagMap;
        boolean isRtl = view.getLayoutDirection() == 1;
        int swipeDirection = this.behavior.AJ;
        int width = view.getWidth();
        // The variable width is reused as the upper bound; with direction 0 in LTR the range is
        // [originalLeft, originalLeft+width], mirrored for RTL and for direction 1, and any other
        // direction allows a full width either side.
        if (swipeDirection != 0) {
            if (swipeDirection != 1) {
                minLeft = this.originalLeft - width;
                width += this.originalLeft;
            } else {
                if (isRtl) {
                    minLeft = this.originalLeft;
                } else {
                    minLeft = this.originalLeft - width;
                }
                if (isRtl) {
                    width += this.originalLeft;
                } else {
                    width = this.originalLeft;
                }
            }
        } else {
            if (isRtl) {
                minLeft = this.originalLeft - width;
            } else {
                minLeft = this.originalLeft;
            }
            width += minLeft;
        }
        return Math.min(Math.max(minLeft, left), width);
    }

    @Override
    public final int clampViewPositionVertical(View view, int top) {
        // Vertical drags always keep the current top, so the view never moves up or down.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        // Two fractions from the behavior turn the width into start and end fade distances; e.g.
        // width 200 with fractions 0.1 and 0.6 gives 20 and 120, so a distance of 70 gives alpha
        // 1-50/100 = 0.5.
        float width = ((float) view.getWidth()) * this.behavior.kL;
        float width2 = ((float) view.getWidth()) * this.behavior.qOY;
        float abs = (float) Math.abs(left - this.originalLeft);
        if (abs <= width) {
            view.setAlpha(1.0f);
        } else if (abs >= width2) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - ((abs - width) / (width2 - width))), 1.0f));
        }
    }

    @Override
    public final void onDragStateChanged(int state) {
        DismissListener listener = this.behavior.Ag;
        if (listener != null) {
            DismissTarget dismissTarget = (DismissTarget) listener.target;
            // State 0 enables PermissionState for the dismiss target's view, 1 and 2 disable it,
            // and other states leave it unchanged; nothing happens when no listener is set.
            if (state == 0) {
                PermissionState.getInstance().enable(dismissTarget.view);
            } else if (state == 1 || state == 2) {
                PermissionState.getInstance().disable(dismissTarget.view);
            }
        }
    }
}
