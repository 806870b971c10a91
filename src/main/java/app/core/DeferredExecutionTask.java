/*
 * Runnable that either hops onto the owner's executor or drains the owner's pending work. Mode 0
 * wraps the same owner in a new mode-1 task and submits it to owner.executor, so runPending ends
 * up running on that executor's thread instead of the caller's.
 */
package app.core;

public final class DeferredExecutionTask implements Runnable {
    public final int mode;
    public final ExecutorTask owner;

    public DeferredExecutionTask(ExecutorTask outerTask, int mode) {
        this.mode = mode;
        this.owner = outerTask;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ExecutorTask task = this.owner;
        switch (mode) {
            case 0:
                DeferredExecutionTask nTask = new DeferredExecutionTask(task, 1);
                task.executor.execute(nTask);
                return;
            default:
                // Any mode other than 0 calls runPending directly on the current thread.
                task.runPending();
                return;
        }
    }
}
