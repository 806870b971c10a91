/*
 * Turns drag helper events for one sheet into reads and calls on its behaviour. Type 0 casts the
 * behaviour to BottomSheetBehavior and any other type casts it to SideSheetBehavior, so a
 * mismatched pair throws ClassCastException at the first cast. Capture decides whether a touch may
 * grab the sheet view. Clamping pins the cross axis and bounds the drag axis. Position changes go
 * to the behaviour. On release a target state is picked from velocity and position and handed to
 * the behaviour to settle.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

/* Drag callback shared by a bottom sheet (type 0) and a side sheet (other types). */
public final class SheetDragCallback extends DragHelperCallback {

    public final int type;                              // 0 = bottom sheet, otherwise side sheet
    public final CoordinatorLayout.Behavior behavior;   // owning behaviour

    /**
     * The type is stored as given; getViewHorizontalDragRange checks for exactly 1, so a side
     * sheet built with type 2 or higher gets the super range there.
     */
    public SheetDragCallback(CoordinatorLayout.Behavior behavior, int type) {
        this.behavior = behavior;
        this.type = type;
    }

    @Override
    public final void onViewDragStateChanged(int newState) {
        switch (type) {
            case 0: {
                BottomSheetBehavior<?> b = (BottomSheetBehavior<?>) behavior;
                // Only state value 1 is forwarded, and only while Sc is true; every other state
                // change is ignored.
                if (newState == 1 && b.Sc) b.vd(1);
                break;
            }
            default: {
                final SideSheetBehavior<?> b = (SideSheetBehavior<?>) behavior;
                if (newState == 1 && b.kL) b.kL(1);
                break;
            }
        }
    }

    /* top is the captured view's new top edge (bottom sheet); left its new left edge (side sheet). */
    @Override
    public final void onViewPositionChanged(View capturedChild, int left, int top) {
        switch (type) {
            case 0: {
                BottomSheetBehavior<?> b = (BottomSheetBehavior<?>) behavior;
                // Only the new top is passed on, because the bottom sheet's left is pinned by
                // clampViewPositionHorizontal.
                b.ODD(top);
                break;
            }
            default: {
                final SideSheetBehavior<View> b = (SideSheetBehavior<View>) behavior;
                // Fit the referenced view's margins to the dragged view's edges.
                final Reference<?> sheetRef = b.Flf;
                View sheet = (sheetRef != null) ? (View) sheetRef.get() : null;
                if (sheet != null) {
                    // The cast fails with ClassCastException when the sheet's layout params are
                    // not margin params; null params skip the update.
                    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) sheet.getLayoutParams();
                    if (margins != null) {
                        b.l.t(margins, capturedChild.getLeft(), capturedChild.getRight());
                        // Setting the params back makes the view lay out again with the edited
                        // margins; changing the object alone does not request a layout.
                        sheet.setLayoutParams(margins);
                    }
                }
                final Set<?> t = b.t;
                if (!t.isEmpty()) {
                    b.l.uy(left);
                    Iterator<?> iterator = t.iterator();
                    if (iterator.hasNext()) {
                        // A registered callback ends in the error built by Concat.
                        throw Concat.nextError(iterator);
                    }
                }
                break;
            }
        }
    }

    @Override
    public int getDragRange() {
        switch (type) {
            case 0: {
                BottomSheetBehavior<?> b = (BottomSheetBehavior<?>) behavior;
                // With Kpl true the drag range ends at hGV, otherwise at VZt;
                // clampViewPositionVertical uses this value as its upper bound.
                return b.Kpl ? b.hGV : b.VZt;
            }
            default:
                return super.getDragRange();
        }
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        switch (type) {
            case 1: {
                final SideSheetBehavior<?> b = (SideSheetBehavior<?>) behavior;
                // The horizontal range is the sum of cg and IAL.
                return b.cg + b.IAL;
            }
            default:
                return super.getViewHorizontalDragRange(child);
        }
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left) {
        switch (type) {
            case 0:
                // Returning the current left pins the bottom sheet horizontally.
                return child.getLeft();
            default: {
                final SideSheetBehavior<?> b = (SideSheetBehavior<?>) behavior;
                // The new left is clamped between l.K() and l.nqz().
                return DragHelperCallback.clamp(left, b.l.K(),
                        b.l.nqz());
            }
        }
    }

    @Override
    public final int clampViewPositionVertical(View child, int top) {
        switch (type) {
            case 0: {
                BottomSheetBehavior<?> b = (BottomSheetBehavior<?>) behavior;
                int min = b.Bm();
                // Bm() and getDragRange() are the bounds passed to clamp for the new top.
                return DragHelperCallback.clamp(top, min, getDragRange());
            }
            default:
                // Returning the current top pins the side sheet vertically.
                return child.getTop();
        }
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        switch (type) {
            case 0: {
                BottomSheetBehavior<?> b = (BottomSheetBehavior<?>) behavior;
                int targetState;
                if (yvel < 0.0F) {                // Moving up.
                    if (b.UNe) { targetState = 3;    // EXPANDED
                    } else {
                        int top = releasedChild.getTop();
                        System.currentTimeMillis();
                        targetState = (top > b.H) ? 6 : 3;
                    }
                } else if (b.Kpl && b.t((View) releasedChild, yvel)) {
                    // A mostly vertical fling faster than JTx hides the sheet; otherwise the
                    // release position decides.
                    if (Math.abs(xvel) < Math.abs(yvel) && yvel > b.JTx) {
                        targetState = 5;                 // HIDDEN
                    } else {
                        int top = releasedChild.getTop();
                        int halfExpandedOffset = b.hGV;
                        // A top at or above the midpoint of Bm() and hGV keeps the sheet open. For
                        // example, Bm() 100 and hGV 900 give a midpoint of 500, so top 450 stays
                        // and top 600 hides.
                        if (top <= (b.Bm() + halfExpandedOffset) / 2) {
                            targetState = b.UNe ? 3 :   // EXPANDED
                                    ((Math.abs(releasedChild.getTop() - b.Bm())
                                            < Math.abs(releasedChild.getTop() - b.H)) ? 3 : 6);
                        } else {
                            targetState = 5;             // HIDDEN
                        }
                    }
                } else if (yvel == 0.0F || Math.abs(xvel) > Math.abs(yvel)) {
                    int top = releasedChild.getTop();
                    if (b.UNe) {
                        // The nearer of yHE and VZt wins, and equal distances give 4.
                        targetState = (Math.abs(top - b.yHE) < Math.abs(top - b.VZt)) ? 3 : 4;
                    } else {
                        int fitToContentsOffset = b.H;
                        if (top < fitToContentsOffset) {
                            targetState = (top < Math.abs(top - b.VZt)) ? 3 : 6;
                        } else {
                            targetState = Math.abs(top - fitToContentsOffset)
                                    < Math.abs(top - b.VZt) ? 6 : 4;
                        }
                    }
                } else if (b.UNe) {
                    targetState = 4;  // COLLAPSED
                } else {
                    int top = releasedChild.getTop();
                    // For example, with top 500, H 400 and VZt 800, 100 is less than 300, so the
                    // state is 6.
                    targetState = (Math.abs(top - b.H) < Math.abs(top - b.VZt)) ? 6 : 4;
                }
                // Every branch above assigns one of 3, 4, 5 or 6, so uw always gets one of those
                // four states.
                b.uw((View) releasedChild, targetState, true);
                break;
            }
            default: {
                final SideSheetBehavior<View> b = (SideSheetBehavior<View>) behavior;
                int targetState;
                // The checks run in order: kL(xvel) forces 3 first, then zT lets boZ or qOY choose
                // between hiding and staying.
                if (b.l.kL(xvel)) {
                    targetState = 3;   // EXPANDED
                } else if (b.l.zT(releasedChild, xvel)) {
                    if (b.l.boZ(xvel, yvel) || b.l.qOY(releasedChild)) {
                        targetState = 5;   // HIDDEN
                    } else {
                        targetState = 3;   // EXPANDED
                    }
                } else if (xvel == 0.0F || !(Math.abs(xvel) > Math.abs(yvel))) {
                    // For example, with left 120, AV() 0 and yAf() 300, 120 is less than 180, so
                    // the sheet settles to 3; equal distances give 5.
                    int left = releasedChild.getLeft();
                    if (Math.abs(left - b.l.AV()) >= Math.abs(left - b.l.yAf())) {
                        targetState = 5;   // HIDDEN
                    } else {
                        targetState = 3;   // EXPANDED
                    }
                } else {
                    // A fast, mostly horizontal fling that no earlier check caught hides the
                    // sheet.
                    targetState = 5;   // HIDDEN
                }
                // Every branch sets 3 or 5, so a side-sheet release never asks for any other
                // state.
                b.boZ(releasedChild, targetState, true);
                break;
            }
        }
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        switch (type) {
            case 0: {
                BottomSheetBehavior<?> b = (BottomSheetBehavior<?>) behavior;
                // Capture is refused outright while fnW is 1 or ZYa is set.
                if (b.fnW == 1 || b.ZYa) return false;
                // While expanded, leave the touch to a nested child that can still scroll up.
                if (b.fnW == 3 && b.AlC == pointerId) {
                    final Reference<?> scrollingChildRef = b.UfO;
                    View scrollingChild = (scrollingChildRef != null) ? (View) scrollingChildRef.get() : null;
                    // canScrollVertically(-1) is true when the child is not scrolled to its top,
                    // so the drag helper gives way to that scroll.
                    if (scrollingChild != null && scrollingChild.canScrollVertically(-1)) {
                        return false;
                    }
                }
                System.currentTimeMillis();
                Reference<?> ref = b.hKn;
                // Only the exact view held in hKn can be captured; a cleared reference or any
                // other child is refused.
                return ref != null && ref.get() == child;
            }
            default: {
                SideSheetBehavior<?> b = (SideSheetBehavior<?>) behavior;
                // A qOY of 1 refuses capture; otherwise only the view held in LM can be grabbed.
                if (b.qOY == 1) return false;
                Reference<?> ref = b.LM;
                return ref != null && ref.get() == child;
            }
        }
    }
}
