package app.core;

import android.top.Ps2Games.ui.GmCounterView;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * End actions of GmCounterView's animations: kind 0 lets the pill settle back from its 1.14x bump,
 * kind 1 hides the pill once it has faded out.
 */
public final class AnimEndListener implements Runnable {
    public final GmCounterView view;
    public final int kind;

    public AnimEndListener(GmCounterView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        GmCounterView counter = this.view;
        if (kind == 0) {
            counter.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(180)
                    .setInterpolator(new OvershootInterpolator(2f))
                    .start();
        } else {
            // Back to rest for the next pop-in, which starts from alpha 0 and scale 0.6 anyway.
            counter.setVisibility(View.INVISIBLE);
            counter.setAlpha(1f);
            counter.setScaleX(1f);
            counter.setScaleY(1f);
        }
    }
}
