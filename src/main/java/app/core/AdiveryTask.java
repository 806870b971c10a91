/*
 * Runnable that, when run, hands its stored manager to one of two static methods on the manager's
 * class, chosen by the type value fixed at construction.
 */
package app.core;

import com.adivery.sdk.m0;

public final class AdiveryTask implements Runnable {
    public final int type;
    public final m0 adManager;

    public AdiveryTask(m0 manager, int i) {
        this.type = i;
        this.adManager = manager;
    }

    @Override
    public final void run() {
        int type = this.type;
        m0 manager = this.adManager;
        // Type 0 picks the first method; every other value, negative ones included, falls through
        // to the second.
        switch (type) {
            case 0:
                m0.a(manager);
                return;
            default:
                m0.b(manager);
                return;
        }
    }
}
