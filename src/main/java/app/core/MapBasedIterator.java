/*
 * Iterates over a multimap's per-key value collections or its map entries, keeping the multimap's
 * total value count correct when elements are removed. The type field picks one of six behaviours
 * for hasNext, next and remove, and each constructor sets it. Types 0 and 3 walk the backing map's
 * entries and return wrapped entries; types 1 and 4 return keys. Types 2 and 5 walk a single value
 * collection and check it for concurrent replacement before each step. The current field holds the
 * last value collection or entry, or the collection that was captured.
 */
package app.core;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class MapBasedIterator implements Iterator {
    /**
     * Behaviour selector from 0 to 5. Any value other than 0 to 4 behaves as type 5.
     */
    public final int type;
    public final Object owner;
    public final Iterator delegate;
    /**
     * Types 0 and 3 hold the value collection of the last entry, types 1 and 4 hold the last
     * entry, and types 2 and 5 hold the collection captured at construction. Nulling it after a
     * removal is what blocks a second remove without a call to next().
     */
    public Object current;

    @Override
    public final boolean hasNext() {
        switch (type) {
            case 0: return delegate.hasNext();
            case 1: return delegate.hasNext();
            // The guard runs before delegating, so a value collection replaced since construction
            // fails with ConcurrentModificationException instead of iterating stale data.
            case 2:
                checkCollection();
                return delegate.hasNext();
            case 3: return delegate.hasNext();
            case 4: return delegate.hasNext();
            default:
                checkMap();
                return delegate.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (type) {
            // Saves the entry's value collection so that remove() can later subtract its size and
            // clear it.
            case 0:
                Map.Entry e = (Map.Entry) delegate.next();
                this.current = (Collection) e.getValue();
                return ((MapBackedMultimap) this.owner).createEntry(e);
            case 1:
                Map.Entry keyEntry = (Map.Entry) delegate.next();
                this.current = keyEntry;
                return keyEntry.getKey();
            case 2:
                checkCollection();
                return delegate.next();
            case 3:
                Map.Entry mapEntry = (Map.Entry) delegate.next();
                this.current = (Collection) mapEntry.getValue();
                MapBackedMultimap multimap = (MapBackedMultimap) this.owner;
                return multimap.wrapEntry(mapEntry);
            case 4:
                Map.Entry e2 = (Map.Entry) delegate.next();
                this.current = e2;
                return e2.getKey();
            default:
                checkMap();
                return delegate.next();
        }
    }

    @Override
    public final void remove() {
        switch (type) {
            // Example: removing a key whose collection holds three values while the total count is
            // 10 leaves the count at 7 and the collection empty.
            case 0:
                boolean hasCollection = (Collection) current != null;
                Preconditions.checkState("no calls to next() since the last call to remove()", hasCollection);
                delegate.remove();
                ((SizeCounter) ((MapBackedMultimap) owner).sizeCounter).count -= ((Collection) this.current).size();
                ((Collection) this.current).clear();
                this.current = null;
                return;
            case 1:
                boolean hasKeyEntry = (Map.Entry) this.current != null;
                Preconditions.checkState("no calls to next() since the last call to remove()", hasKeyEntry);
                // The value collection is read before the delegate removes the entry, so the size
                // subtracted and the clear both apply to the collection that was mapped.
                Collection coll = (Collection) ((Map.Entry) this.current).getValue();
                delegate.remove();
                CountedOwner countedOwner = (CountedOwner) owner;
                countedOwner.counter.count -= coll.size();
                coll.clear();
                current = null;
                return;
            case 2:
                // A single value is removed, so the total count drops by exactly one before the
                // owner gets to handle a collection that may now be empty.
                delegate.remove();
                AbstractMultimap multimap3 = (AbstractMultimap) owner;
                ((SizeCounter) multimap3.sizeCounter).count--;
                multimap3.removeEmptyOwner();
                return;
            case 3:
                // Same as type 0, but checked through StateChecks and counted through a
                // CountHolder.
                boolean hasEntryValues = (Collection) current != null;
                StateChecks.checkState("no calls to next() since the last call to remove()", hasEntryValues);
                delegate.remove();

                ((CountHolder) ((MapBackedMultimap) owner).sizeCounter).count -= ((Collection) current).size();
                ((Collection)current).clear();
                
                this.current = null;
                return;
            case 4:
                // Same as type 1: the value collection is captured before removal, then its size
                // is subtracted and it is cleared.
                boolean hasMapEntry = (Map.Entry) this.current != null;
                StateChecks.checkState("no calls to next() since the last call to remove()", hasMapEntry);
                Collection coll2 = (Collection) ((Map.Entry) this.current).getValue();
                delegate.remove();
                ((OwnerWithCount) owner).counter.count -= coll2.size();
                coll2.clear();
                current = null;
                return;
            default:
                delegate.remove();
                AbstractMultimap multimap2 = (AbstractMultimap) owner;
                ((CountHolder) multimap2.sizeCounter).count--;
                multimap2.removeEmptyKey();
        }
    }

    /**
     * Type 5 over a list iterator supplied by the caller, paired with the owner's current values
     * collection for later identity checks.
     */
    public MapBasedIterator(AbstractMultimap abstractMapBasedMultimap, ListIterator iterator, byte b) {
        this.type = 5;
        this.owner = abstractMapBasedMultimap;
        this.current = abstractMapBasedMultimap.values;
        this.delegate = iterator;
    }

    public MapBasedIterator(AbstractMultimap abstractMapBasedMultimap, byte b) {
        this.type = 5;
        this.owner = abstractMapBasedMultimap;
        Collection collection = abstractMapBasedMultimap.values;
        this.current = collection;
        // Lists get a ListIterator, and other collections get a plain iterator.
        this.delegate = collection instanceof List ? ((List) collection).listIterator() : collection.iterator();
    }

    public MapBasedIterator(AbstractMultimap abstractMapBasedMultimap, ListIterator iterator) {
        this.type = 2;
        this.owner = abstractMapBasedMultimap;
        this.current = abstractMapBasedMultimap.values;
        this.delegate = iterator;
    }

    public MapBasedIterator(MapBackedMultimap multimapsListset, byte b) {
        this.type = 3;
        this.owner = multimapsListset;
        this.delegate = multimapsListset.map.entrySet().iterator();
    }

    public MapBasedIterator(MapBackedMultimap abstractMapBasedMultimap) {
        this.type = 0;
        this.owner = abstractMapBasedMultimap;
        this.delegate = abstractMapBasedMultimap.map.entrySet().iterator();
    }

    public MapBasedIterator(AbstractMultimap abstractMapBasedMultimap) {
        this.type = 2;
        this.owner = abstractMapBasedMultimap;
        Collection collection = abstractMapBasedMultimap.values;
        this.current = collection;
        this.delegate = collection instanceof List ? ((List) collection).listIterator() : collection.iterator();
    }

    /**
     * Generic form in which the caller chooses the type and supplies the iterator. Types 1 and 4
     * rely on the owner also being usable as a counted owner in remove().
     */
    public MapBasedIterator(AbstractSet abstractMapBasedMultimap, Iterator iterator, int i) {
        this.type = i;
        this.owner = abstractMapBasedMultimap;
        this.delegate = iterator;
    }

    /**
     * Refreshes the owner first, then compares by identity, so only swapping in a different
     * collection object counts as a concurrent change.
     */
    public void checkCollection() {
        AbstractMultimap multimap = (AbstractMultimap) this.owner;
        multimap.refresh();
        if (multimap.values != this.current) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Same check as checkCollection, but it refreshes through refreshMap and serves types 5 and
     * above.
     */
    public void checkMap() {
        AbstractMultimap multimap = (AbstractMultimap) this.owner;
        multimap.refreshMap();
        if (multimap.values != this.current) {
            throw new ConcurrentModificationException();
        }
    }
}
