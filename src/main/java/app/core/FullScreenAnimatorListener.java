package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Kind 0 ends the full screen view's fade-in: the blur overlay goes unless the progress still
 * shows (the player is loading; FullScreenStateListener removes both once it is ready).
 */
public final class FullScreenAnimatorListener extends AnimatorListenerAdapter {
    public final View overlay;
    public final int kind;
    public final View progress;

    public FullScreenAnimatorListener(View overlay, int kind, View progress) {
        this.overlay = overlay;
        this.kind = kind;
        this.progress = progress;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (kind == 0 && progress.getVisibility() != View.VISIBLE) {
            overlay.setVisibility(View.GONE);
        }
    }
}
