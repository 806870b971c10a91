/*
 * Reacts to connectivity changes by walking every active network session under the shared session
 * lock. When the new state is offline, it cancels the owning session of each listener entry
 * registered on those sessions.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class SessionListener implements StateListener {
    public static final AtomicReference lock = new AtomicReference<>();

    @Override
    public final void onStateChanged(final boolean isOnline) {
        synchronized (NetworkSession.lock) {
            // Iterates a copy of the session map's values, so the loop never walks the live map
            // itself.
            final Iterator sessionIterator = new ArrayList(NetworkSession.sessions.values()).iterator();
            while (sessionIterator.hasNext()) {
                final NetworkSession session = (NetworkSession)sessionIterator.next();
                if (session.active.get()) {
                    final Iterator listenerIterator = session.listeners.iterator();
                    while (listenerIterator.hasNext()) {
                        final ListenerEntry entry = (ListenerEntry)listenerIterator.next();
                        final NetworkSession owner = entry.session;
                        // Going online changes nothing; the loop only acts when the state is
                        // offline.
                        if (!isOnline) {
                            ((Cancellable) owner.cancelRef.get()).cancel();
                        }
                    }
                }
            }
        }
    }
}
