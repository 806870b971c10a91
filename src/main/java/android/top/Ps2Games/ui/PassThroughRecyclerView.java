/*
 * Lets touches that start in the top padding, and hit no item, fall through to the views behind
 * the list. The choice is made on ACTION_DOWN and held for the rest of the gesture.
 */
package android.top.Ps2Games.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class PassThroughRecyclerView extends RecyclerView {
    public boolean passingThrough = false;

    public PassThroughRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Touches in the top padding that hit no child are left to the views behind the list.
            passingThrough = ev.getY() < getPaddingTop()
                    && findChildViewUnder(ev.getX(), ev.getY()) == null;
        }
        if (passingThrough) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP
                    || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                passingThrough = false;
            }
            // Returning false leaves the event unhandled, so the parent can offer it to the views
            // beneath.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
