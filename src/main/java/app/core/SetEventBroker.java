/*
 * Turns entry-listener callbacks into calls dispatched through the inherited PlayerCapabilities
 * over the given set, wrapping the EntryInfo on additions and the EntryRef on removals.
 */
package app.core;

import java.util.Set;

public final class SetEventBroker extends PlayerCapabilities implements EntryListener {
    @Override
    public final void onEntryAdded(EntryInfo entry) {
        dispatch(new EntryInfoCall(entry, 13));
    }

    @Override
    public final void onEntryRemoved(EntryRef ref) {
        dispatch(new EntryRefCall(ref, 9));
    }

    public SetEventBroker(Set set) {
        super(set);
    }
}
