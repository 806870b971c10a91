/*
 * Read-only ListIterator over a ReadOnlyList. The cursor starts at the given index, and next and
 * previous move it one step each way. add and set always throw UnsupportedOperationException. The
 * size is captured once in the constructor.
 */
package app.core;

import java.util.ListIterator;

public final class ListViewIterator extends IndexedIterator implements ListIterator {
    public final ReadOnlyList list;
    /**
     * Fixed at construction. Later changes to the list's length are not seen by hasNext or next.
     */
    public final int size;
    public int cursor;

    public ListViewIterator(ReadOnlyList list, int index) {
        super(1);
        int size = list.size();
        // The start index is checked against the size before any field is stored.
        AdHelper.checkPositionIndex(index, size);

        this.size = size;
        this.cursor = index;
        this.list = list;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return cursor < size;
    }

    @Override
    public final boolean hasPrevious() {
        return cursor > 0;
    }

    public final Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int index = cursor;
            cursor = index + 1;
            return getItem(index);
        }
        // Past the end, failure goes through ErrorReporter. The null return is reached only if
        // that call returns.
        ErrorReporter.noSuchElement();
        return null;
    }

    @Override
    public final int nextIndex() {
        return cursor;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            int index = cursor - 1;
            cursor = index;
            return getItem(index);
        }
        ErrorReporter.noSuchElement();
        return null;
    }

    @Override
    public final int previousIndex() {
        // Gives -1 when the cursor is at the start.
        return cursor - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
