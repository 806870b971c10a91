/*
 * Adds backward movement and index queries to an iterator over a read-only list, using the
 * inherited index field as the cursor; set and add always throw.
 */
package app.core;

import java.util.ListIterator;

public final class ReadOnlyListIterator extends ChildViewIterator implements ListIterator {

    public final ReadOnlyList list;

	public final boolean hasPrevious() {
		if (0 < index) return true;
		else return false;
	}

	public final int nextIndex() {
		return index;
	}

	public final int previousIndex() {
		return (index - 1);
	}

	public final void set(Object object) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	public final void add(Object object) {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}

	public final Object previous() {
		if (!hasPrevious()) {
			ErrorReporter.report();
			return null;
		}
		// The pre-decrement moves the cursor first, so from index 3 this returns element 2 and
		// leaves index at 2.
		return list.get(--index);
	}

    public ReadOnlyListIterator(ReadOnlyList list, int index) {
		super(list, 0);
		this.list = list;

		int size = list.size();
		// An index equal to size is accepted and places the cursor after the last element.
		if (0 <= index && index <= size) {
			this.index = index;
		} else {
			Logger2.log(Interpolation.outOfBoundsMessage(index, size, "index: ", ", size: "));
			throw null;
		}
	}
}
