package app.core;

import android.view.View;

/**
 * Kind 1: brings a pulsed view back to its normal size.
 */
public final class ScaleResetAction implements Runnable {
    public final View target;
    public final int kind;

    public ScaleResetAction(View target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        target.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
    }
}
