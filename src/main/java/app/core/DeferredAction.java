package app.core;

/**
 * Deferred step of a NetworkDialogManager; kind 11 starts the next queued dialog.
 */
public final class DeferredAction implements Runnable {
    public final NetworkDialogManager manager;
    public final int kind;

    public DeferredAction(NetworkDialogManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 11 && !manager.running) {
            manager.runNextPending();
        }
    }
}
