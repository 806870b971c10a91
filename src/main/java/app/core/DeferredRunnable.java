/*
 * A posted retry that calls MainActivity.runWhenStarted again with the same task.
 */
package app.core;

import android.top.Ps2Games.Activityse.MainActivity;

/**
 * Kind 6: tries MainActivity.runWhenStarted again, with one attempt fewer left.
 */
public final class DeferredRunnable implements Runnable {
    public final MainActivity activity;
    public final Runnable task;
    /**
     * This instance's count; run passes one less, so 3 becomes 2.
     */
    public final int attemptsLeft;
    public final int kind;

    public DeferredRunnable(MainActivity activity, Runnable task, int attemptsLeft, int kind) {
        this.activity = activity;
        this.task = task;
        this.attemptsLeft = attemptsLeft;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.runWhenStarted(task, attemptsLeft - 1);
    }
}
