/*
 * Runs each task by posting it to the wrapped Handler, so the work happens later on that Handler's
 * thread rather than inside execute. Every mode value, unknown ones included, posts the same way,
 * and post's result is dropped.
 */
package app.core;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final int mode;
    public final Handler handler;

    public HandlerExecutor(Handler handler2, int i) {
        this.mode = i;
        this.handler = handler2;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                this.handler.post(runnable);
                return;
            case 1:
                this.handler.post(runnable);
                return;
            default:
                this.handler.post(runnable);
                return;
        }
    }
}
