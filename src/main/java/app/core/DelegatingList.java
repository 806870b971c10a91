/*
 * Presents a ListWrapper as a sequential java List. size reads the wrapper's inner list, clear
 * goes to the wrapper, and every iterator is the wrapper's iterator inside a
 * DelegatingListIterator, on which AbstractSequentialList builds get, set, add and remove.
 */
package app.core;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.ListIterator;

public final class DelegatingList extends AbstractSequentialList implements Serializable {
    public final ListWrapper delegate;

    public DelegatingList(ListWrapper delegate) {
        this.delegate = delegate;
    }

    @Override public final int size() {
        return delegate.inner.size();
    }
    @Override public final void clear() {
        delegate.clear();
    }
    @Override public final ListIterator listIterator(int index) {
        return new DelegatingListIterator(delegate.listIterator(index));
    }
}
