/*
 * Builds threads whose name depends on the kind given at construction. Kinds 0 to 3 give daemon
 * threads, which do not keep the JVM running; kind 4 gives a non-daemon thread.
 */
package app.core;

import java.util.concurrent.ThreadFactory;

/* Creates named threads; the kind selects the name and whether the thread is a daemon. */
public final class NamedThreadFactory implements ThreadFactory {

    public final int kind;

    public NamedThreadFactory(int kind) { this.kind = kind; }

    @Override
    public final Thread newThread(Runnable r) {
        switch (kind) {
            case 0: { Thread t = new Thread(r, "ps2-backup");   t.setDaemon(true); return t; }
            case 1: { Thread t = new Thread(r, "ps2-gift");     t.setDaemon(true); return t; }
            case 2: { Thread t = new Thread(r, "liara-data");   t.setDaemon(true); return t; }
            case 3: { Thread t = new Thread(r, "DlDns");        t.setDaemon(true); return t; }
            // Any kind other than 0 to 4, negatives included, falls to the default name and is not
            // made a daemon.
            case 4:  return new Thread(r, "SegDl-Worker");
            default: return new Thread(r, "SegDl-Meta");
        }
    }
}
