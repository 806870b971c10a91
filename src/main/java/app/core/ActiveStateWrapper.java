/*
 * Tracks whether one observer entry is active and keeps a shared count on the counter object in
 * step with it. Each real change of the active flag adds or subtracts one from counter.gMu, and
 * becoming active passes this wrapper to counter.gMu(this). Subclasses supply isReady, and version
 * starts at -1.
 */
package app.core;

public abstract class ActiveStateWrapper {
    public final androidx.lifecycle.UWjVrxvBq counter;
    public final MultiTypeHolder observer;
    public boolean active;
    public int version;

    public ActiveStateWrapper(androidx.lifecycle.UWjVrxvBq counter, MultiTypeHolder observer) {
        this.counter = counter;
        this.version = -1;
        this.observer = observer;
    }

    public abstract boolean isReady();

    public void onActive() {
    }

    public final void setActive(boolean active) {
        // Calls that repeat the current value return at once, so the count moves by at most one
        // for each actual change.
        if (active != this.active) {
            this.active = active;
            int change = active ? 1 : -1;
            androidx.lifecycle.UWjVrxvBq counter = this.counter;
            int previousCount = counter.gMu;
            counter.gMu = change + previousCount;
            // Settle the active count until it stops changing during the update
            if (!counter.fmm) {
                // fmm marks that a settle loop is running, so a nested call made during it only
                // adjusts gMu and leaves the re-reading to the outer loop. It is cleared on both
                // exit paths.
                counter.fmm = true;
                while (true) {
                    int currentCount;
                    try {
                        currentCount = counter.gMu;
                    } catch (Throwable e) {
                        counter.fmm = false;
                        throw e;
                    }
                    if (previousCount == currentCount) {
                        counter.fmm = false;
                        break;
                    }
                    previousCount = currentCount;
                }
            }
            if (this.active) {
                counter.gMu(this);
            }
        }
    }
}
