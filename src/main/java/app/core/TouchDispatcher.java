/*
 * One touch listener whose mode decides what the target is and how touches reach it. Every branch
 * returns false, so the view's own touch handling still runs. Mode 0 schedules and cancels a
 * ListPopupWindow's resize runnable. Mode 1 feeds a GestureDetector while the view is checked.
 * Mode 2 sets a touch flag and performs a click, and any other mode forwards events to an optional
 * gesture helper.
 */
package app.core;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public TouchDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                ListPopupWindow listPopupWindow = (ListPopupWindow) target;
                PopupLayoutRunnable resizeRunnable = listPopupWindow.mResizePopupRunnable;
                Handler handler = listPopupWindow.mHandler;
                PopupWindow popupWindow = listPopupWindow.mPopup;
                int action = motionEvent.getAction();
                int iX = (int) motionEvent.getX();
                int iY = (int) motionEvent.getY();
                // A press (ACTION_DOWN, 0) inside the showing popup's bounds schedules the resize
                // runnable after 250 ms. For a 300x200 popup, a press at (299,199) qualifies but
                // one at (300,0) does not, because the upper bounds are exclusive.
                if (action == 0 && popupWindow != null && popupWindow.isShowing() && iX >= 0 && iX < popupWindow.getWidth() && iY >= 0 && iY < popupWindow.getHeight()) {
                    handler.postDelayed(resizeRunnable, 250L);
                    return false;
                }
                if (action == 1) {
                    // A release (ACTION_UP, 1) cancels the pending resize, so the runnable runs
                    // only for a press held 250 ms. Other actions leave it queued.
                    handler.removeCallbacks(resizeRunnable);
                }
                return false;
            case 1:
                // The view must implement Checkable or this cast throws. The detector's result is
                // returned only while the view is checked.
                if (((Checkable) view).isChecked()) {
                    return ((GestureDetector) target).onTouchEvent(motionEvent);
                }
                return false;
            case 2:
                TouchClickTarget clickTarget = (TouchClickTarget) target;
                // The flag is set before performClick, so click listeners already see touched as
                // true. A null view still sets the flag.
                clickTarget.touchState.touched = true;
                if (view != null) {
                    view.performClick();
                }
                return false;
            default:
                GestureHelper helper = ((TouchOwner) target).gestureHelper;
                // With a null gestureHelper, touches in this mode are ignored.
                if (helper != null) {
                    helper.detector.handleTouch(motionEvent);
                    return false;
                }
                return false;
        }
    }
}
