/*
 * Moves queue work onto an executor: kind 0 submits a kind-1 task to owner.executor, and any other
 * kind drains the queue on whichever thread runs it.
 */
package app.core;

public final class ExecutorTask implements Runnable {
    public final int kind;
    public final ExecutorQueue owner;

    public ExecutorTask(ExecutorQueue host, int kind) {
        this.kind = kind;
        this.owner = host;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ExecutorQueue host = owner;
                ExecutorTask task = new ExecutorTask(host, 1);
                host.executor.execute(task);
                return;
            }
            default: {
                owner.drain();
                return;
            }
        }
    }
}
