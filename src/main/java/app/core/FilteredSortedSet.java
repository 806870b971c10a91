/*
 * Presents the elements of a wrapped sorted set that pass a predicate as a sorted set of its own.
 * Range views wrap the matching range of the backing set with the same predicate, and ordering
 * comes from the backing set's comparator.
 */
package app.core;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;

public final class FilteredSortedSet extends FilteringCollection implements SortedSet {
    @Override
    public final Comparator comparator() {
        return ((SortedSet) this.unfiltered).comparator();
    }

    @Override
    public final Object first() {
        // Walks in ascending order and returns the first match. If nothing passes,
        // ErrorReporter.reportNoSuchElement is called, and null is returned only if that call
        // comes back.
        Iterator it = this.unfiltered.iterator();
        it.getClass();
        while (it.hasNext()) {
            Object next = it.next();
            if (this.predicate.apply(next)) return next;
        }
        ErrorReporter.reportNoSuchElement();
        return null;
    }

    @Override
    public final SortedSet headSet(Object obj) {
        return new FilteredSortedSet(((SortedSet) this.unfiltered).headSet(obj), this.predicate);
    }

    @Override
    public final Object last() {
        // Narrows to the headSet below each rejected last element. For {1,2,3} with an odd test, 3
        // is returned at once; with an even test, 3 is rejected and then 2 is returned. With no
        // match at all, last() on the emptied view throws NoSuchElementException.
        SortedSet sortedSet = (SortedSet) this.unfiltered;
        while (true) {
            Object last = sortedSet.last();
            if (this.predicate.apply(last)) return last;
            sortedSet = sortedSet.headSet(last);
        }
    }

    @Override
    public final SortedSet subSet(Object obj, Object obj2) {
        return new FilteredSortedSet(((SortedSet) this.unfiltered).subSet(obj, obj2), this.predicate);
    }

    @Override
    public final SortedSet tailSet(Object obj) {
        return new FilteredSortedSet(((SortedSet) this.unfiltered).tailSet(obj), this.predicate);
    }

    public FilteredSortedSet(Collection collection, ObjectFilter objectFilter) {
        super(collection, objectFilter);
    }
}
