package app.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen window the content does not shrink for the keyboard; this keeps the content's
 * child as tall as the visible part of the window. release() stops it.
 */
public final class AppState implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Activity activity;
    public final View content;
    public int usableHeightPrevious;

    public AppState(Activity activity, View content) {
        this.activity = activity;
        this.content = content;
        if (content != null) {
            content.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (!(content instanceof ViewGroup) || ((ViewGroup) content).getChildCount() == 0) {
            return;
        }
        View child = ((ViewGroup) content).getChildAt(0);
        Rect visible = new Rect();
        child.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom - visible.top;
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        int fullHeight = child.getRootView().getHeight();
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            return;
        }
        // The keyboard is taken as shown when it hides more than a quarter of the window.
        params.height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : FrameLayout.LayoutParams.MATCH_PARENT;
        child.requestLayout();
        usableHeightPrevious = usableHeight;
    }

    public void release() {
        if (content != null) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
