/*
 * Runnable that forwards run() to the owner's perform(). The variant picks a switch branch, but
 * both branches make the same call, so it has no effect on behaviour.
 */
package app.core;

public final class DelegatingRunnable implements Runnable {
    public final int variant;
    public final TaskTarget owner;

    public DelegatingRunnable(TaskTarget owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int variant = this.variant;
        TaskTarget owner = this.owner;
        switch (variant) {
            case 0:
                owner.perform();
                return;
            default:
                owner.perform();
                return;
        }
    }
}
