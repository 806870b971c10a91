/*
 * One shared instance that holds two raw lists, pending and completed, with no synchronization of
 * its own.
 */
package app.core;

import java.util.ArrayList;

public final class PendingQueues {
    public static final PendingQueues INSTANCE = new PendingQueues();

    public final ArrayList pending = new ArrayList();
    public final ArrayList completed = new ArrayList();
}
