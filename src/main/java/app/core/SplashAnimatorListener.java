/*
 * Once the logo fade ends, starts the splash's next step by posting TaskRunner2 kind 15 to the
 * view's message queue.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * When the logo has faded in, the title and subtitle animations start (TaskRunner2 15).
 */
public final class SplashAnimatorListener extends AnimatorListenerAdapter {
    public final AppCompatActivity activity;
    public final View view;

    public SplashAnimatorListener(AppCompatActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The animation can end after the user has left the splash, so the next step is skipped
        // rather than run against a finished activity.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        view.post(new TaskRunner2(this, 15));
    }
}
