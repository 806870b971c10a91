/*
 * Defers a hop onto a TaskDispatcher. When run, it wraps the stored task and GameSettingsHolder in
 * a DispatchedTask and hands that to the dispatcher's executor, so the work happens on whatever
 * thread that executor uses.
 */
package app.core;

public final class ExecutorRunnable implements Runnable {
    public final int mode;
    public final TaskDispatcher executor;
    public final Runnable task;
    public final GameSettingsHolder callback;

    public ExecutorRunnable(TaskDispatcher executor, Runnable task, GameSettingsHolder callback, int mode) {
        this.mode = mode;
        this.executor = executor;
        this.task = task;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The mode is remapped, not passed through: 0 stays 0, 1 becomes 2, and any other value
        // becomes 1. For example, mode 5 builds a DispatchedTask with mode 1.
        switch (mode) {
            case 0: {
                TaskDispatcher exec = this.executor;
                DispatchedTask wrapped = new DispatchedTask(this.task, this.callback, 0);
                exec.executor.execute(wrapped);
                return;
            }
            case 1: {
                TaskDispatcher exec = this.executor;
                DispatchedTask wrapped = new DispatchedTask(this.task, this.callback, 2);
                exec.executor.execute(wrapped);
                return;
            }
            default: {
                TaskDispatcher exec = this.executor;
                DispatchedTask wrapped = new DispatchedTask(this.task, this.callback, 1);
                exec.executor.execute(wrapped);
                return;
            }
        }
    }
}
