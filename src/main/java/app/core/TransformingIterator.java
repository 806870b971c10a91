/*
 * Wraps another iterator and passes each element it yields through transform, which subclasses
 * supply. hasNext and remove go straight to the wrapped iterator, so only next changes what
 * callers see.
 */
package app.core;

import java.util.Iterator;

public abstract class TransformingIterator implements Iterator {
    public final Iterator delegate;

    public TransformingIterator(Iterator it) {
        // A null iterator fails here, at construction, rather than on the first call.
        if (it == null) {
            throw new NullPointerException();
        }
        this.delegate = it;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        return transform(this.delegate.next());
    }

    @Override // java.util.Iterator
    public final void remove() {
        this.delegate.remove();
    }

    public abstract Object transform(Object obj);
}
