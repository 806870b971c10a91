/*
 * AbstractList base that lets subclasses freeze a list: while mutable is false, add, addAll,
 * clear, remove, removeAll and retainAll throw UnsupportedOperationException before touching the
 * data. mutable starts true and is a public field, so whoever owns the list decides when it stops
 * changing. equals and hashCode compare element by element, as the List contract requires.
 */
package app.core;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public abstract class MutabilityGuardedList extends AbstractList implements Modifiable {
    public boolean mutable;

    public MutabilityGuardedList() {
        // Every new list starts mutable.
        this.mutable = true;
    }

    @Override
    public boolean add(Object element) {
        this.ensureMutable();
        return super.add(element);
    }

    @Override
    public boolean addAll(int index, Collection collection) {
        this.ensureMutable();
        return super.addAll(index, collection);
    }

    @Override
    public boolean addAll(Collection collection) {
        this.ensureMutable();
        return super.addAll(collection);
    }

    public final boolean isMutable() {
        return this.mutable;
    }

    @Override
    public void clear() {
        this.ensureMutable();
        super.clear();
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        }
        if(!(other instanceof List)) {
            return false;
        }
        if(!(other instanceof RandomAccess)) {
            // For lists without fast index access the AbstractList comparison, which walks
            // iterators, is used instead of the indexed loop.
            return super.equals(((List)other));
        }
        int size = this.size();
        if(size != ((List)other).size()) {
            return false;
        }
        for(int index = 0; index < size; ++index) {
            // Elements are compared with equals on this list's element, so a null element here
            // throws NullPointerException.
            if(!this.get(index).equals(((List)other).get(index))) {
                return false;
            }
        }
        return true;
    }

    // Rejects changes once the list has been made immutable.
    public final void ensureMutable() {
        // Each guarded mutator calls this before delegating to AbstractList.
        if(!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public int hashCode() {
        int hash = 1;
        int size = this.size();
        for(int index = 0; index < size; ++index) {
            // Same formula as List.hashCode: for [a, b] the result is (31 + hash(a)) * 31 +
            // hash(b).
            hash = hash * 0x1F + this.get(index).hashCode();
        }
        return hash;
    }

    @Override
    public boolean remove(Object element) {
        this.ensureMutable();
        return super.remove(element);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        this.ensureMutable();
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        this.ensureMutable();
        return super.retainAll(collection);
    }
}
