/*
 * Content observer whose behaviour depends on kind. Kind 0 requeries a CursorListAdapter's cursor,
 * kind 1 raises a ChangeFlagHolder's flag, and any other value clears a ContentTracker's cached
 * value and reruns its refresh task. The target must be the class its kind expects, or onChange
 * fails with a ClassCastException.
 */
package app.core;

import android.database.ContentObserver;
import android.os.Handler;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ObserverAdapter extends ContentObserver {

    public final int kind;
    public final Object target;

    /**
     * A null handler makes onChange run directly on the notifying thread.
     */
    public ObserverAdapter(Object target, int kind) {
        super(null);
        this.kind = kind;
        this.target = target;
    }

    /**
     * Uses a Handler on the constructing thread's looper, so the cursor requery runs on that
     * thread.
     */
    public ObserverAdapter(CursorListAdapter callback) {
        super(new Handler());
        this.kind = 0;
        this.target = callback;
    }

    @Override public boolean deliverSelfNotifications() {
        switch (kind) {
            // Kind 0 also reacts to changes caused by the adapter's own cursor.
            case 0: return true;
            default: return super.deliverSelfNotifications();
        }
    }

    @Override public final void onChange(boolean selfChange) {
        switch (kind) {
            case 0: {
                final CursorListAdapter adapter = (CursorListAdapter)target;
                // A closed cursor, or one with auto requery off, is left alone, and dataValid
                // keeps its previous value.
                if (adapter.autoRequery && adapter.cursor != null) {
                    if (!adapter.cursor.isClosed()) {
                        adapter.dataValid = adapter.cursor.requery();
                    }
                    break;
                }
                break;
            }
            case 1: {
                ((AtomicBoolean)((ChangeFlagHolder)target).flag).set(true);
                break;
            }
            default: {
                final ContentTracker tracker = (ContentTracker)target;
                // Clearing and refreshing happen together under tracker.lock; the observer check
                // below uses the tracker's own monitor instead.
                synchronized (tracker.lock) {
                    tracker.cachedValue = null;
                    tracker.refreshTask.run();
                }
                synchronized (tracker) {
                    // No entries are expected: a null entry fails with a NullPointerException, any other with a ClassCastException.
                    Iterator iterator = tracker.observers.iterator();
                    if (iterator.hasNext()) {
                        if (iterator.next() == null) {
                            throw null;
                        }
                        throw new ClassCastException();
                    }
                }
                break;
            }
        }
    }
}
