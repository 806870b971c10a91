/*
 * Ties a reveal animation's start and end to cache and radius updates on a RevealView.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Kind 0 builds the view's reveal cache on start and clears it on end; any
 * other kind resets the reveal radius on end.
 */
public final class RevealAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final RevealView view;

    public RevealAnimatorListener(RevealView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (this.kind) {
            case 0:
                this.view.buildCache();
                return;
            default:
                // For kinds other than 0, start does only the adapter's default behaviour.
                super.onAnimationStart(animation);
                return;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        RevealView revealView = this.view;
        switch (this.kind) {
            case 0:
                revealView.clearCache();
                return;
            default:
                // The info is changed and then handed back through setRevealInfo so the view
                // receives the new radius.
                RevealInfo info = revealView.getRevealInfo();
                info.radius = Float.MAX_VALUE;
                revealView.setRevealInfo(info);
                return;
        }
    }
}
