/*
 * Runs a ContextInitializer's initialize(context) on whatever thread runs the task, while holding
 * the initializer's lock, so it cannot overlap other code synchronized on that lock. Both switch
 * branches do the same work, so the mode given at construction does not change what run does.
 */
package app.core;

import android.content.Context;

public final class ContextInitTask implements Runnable {
    public final int mode;
    public final Context context;
    public final ContextInitializer owner;

    public ContextInitTask(ContextInitializer initializer, Context context, int i) {
        this.mode = i;
        this.owner = initializer;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ContextInitializer initializer = this.owner;
                Context context = this.context;
                synchronized (initializer.lock) {
                    initializer.initialize(context);
                }
                return;
            default:
                ContextInitializer initializer2 = this.owner;
                Context context2 = this.context;
                synchronized (initializer2.lock) {
                    initializer2.initialize(context2);
                }
                return;
        }
    }
}
