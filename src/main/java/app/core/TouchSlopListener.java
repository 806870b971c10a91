package app.core;

import android.top.Ps2Games.Activityse.GMddd;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * On the tab list: once a touch moves sideways further than the touch slop (and more than up or
 * down), the parents may no longer take the gesture, so a sideways swipe always scrolls the tabs.
 */
public final class TouchSlopListener implements RecyclerView.OnItemTouchListener {
    public final GMddd activity;
    public final int touchSlop;
    public float downX;
    public float downY;

    public TouchSlopListener(GMddd activity, int touchSlop) {
        this.activity = activity;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                if (dx > touchSlop && dx > dy) {
                    ViewParent parent = recyclerView.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
