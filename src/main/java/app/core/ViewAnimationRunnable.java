/*
 * Runs one step of a chained pulse-and-shake animation on a view; each step lasts 500 ms on an
 * accelerate-decelerate curve. Steps 0 and 1 use the view's property animator and, through
 * withEndAction, start the next step as a new instance. A single run of phase 0 therefore plays
 * for about 1.5 s in total and stops after the shake.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Animation steps for a view: phase 0 grows it and continues with phase 1, phase 1 shrinks it
 * and continues with phase 2, and any other phase shakes it horizontally.
 */
public final class ViewAnimationRunnable implements Runnable {
    public final int phase;
    public final CoinStoreActivity activity;
    public final View target;

    public ViewAnimationRunnable(CoinStoreActivity coinStoreActivity, View view, int phase) {
        this.phase = phase;
        this.activity = coinStoreActivity;
        this.target = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int phase = this.phase;
        View view = this.target;
        CoinStoreActivity coinStoreActivity = this.activity;
        switch (phase) {
            case 0: {
                String[] keys = CoinStoreActivity.DISCOUNT_PERCENT_KEYS;
                coinStoreActivity.getClass();
                // withEndAction does not run if the animation is cancelled, so cancelling here
                // stops the chain before the later phases.
                view.animate().scaleX(1.05f).scaleY(1.05f).setDuration(500L).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new ViewAnimationRunnable(coinStoreActivity, view, 1)).start();
                return;
            }
            case 1: {
                String[] keys = CoinStoreActivity.DISCOUNT_PERCENT_KEYS;
                coinStoreActivity.getClass();
                // The view is left at 0.97 scale; nothing in this class returns it to 1.
                view.animate().scaleX(0.97f).scaleY(0.97f).setDuration(500L).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new ViewAnimationRunnable(coinStoreActivity, view, 2)).start();
                return;
            }
            default: {
                String[] keys = CoinStoreActivity.DISCOUNT_PERCENT_KEYS;
                coinStoreActivity.getClass();
                // The keyframes swing 15 px each way, then 7 px, and end at 0, so the view
                // finishes at its original horizontal position.
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "translationX", 0.0f, 15.0f, -15.0f, 15.0f, -15.0f, 7.0f, -7.0f, 0.0f);
                ofFloat.setDuration(500L);
                ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
                ofFloat.start();
                return;
            }
        }
    }
}
