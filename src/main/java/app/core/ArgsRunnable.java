package app.core;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A task with its arguments, picked by kind. Kind 27 takes a fullscreen overlay down: its root
 * leaves the container and the container leaves the activity's content.
 */
public final class ArgsRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg;

    public ArgsRunnable(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        if (kind == 27) {
            PlayerOverlay views = (PlayerOverlay) target;
            FrameLayout container = (FrameLayout) arg;
            ViewParent rootParent = views.root.getParent();
            if (rootParent instanceof ViewGroup) {
                ((ViewGroup) rootParent).removeView(views.root);
            }
            if (container != null && container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
        }
    }
}
