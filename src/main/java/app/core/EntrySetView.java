/*
 * Read-only set that answers membership by a ReadOnlyMap lookup, while iteration, array copying
 * and the list view all come from a KeyList; size is read from the map, so map and list are
 * expected to agree.
 */
package app.core;

import java.util.Iterator;

public final class EntrySetView extends ReadOnlySet {

	public final transient ReadOnlyMap map;
	public final transient KeyList list;

	public EntrySetView(ReadOnlyMap map, KeyList list) {
		this.map = map;
		this.list = list;
	}

	@Override
	public final boolean contains(Object o) {
		// An object the map returns null for counts as absent.
		return map.get(o) != null;
	}

	@Override
	public final int copyIntoArray(int i, Object[] objArr) {
		return list.copyIntoArray(i, objArr);
	}

	@Override
	public final Iterator iterator() {
		return list.listIterator(0);
	}

	@Override
	public final int size() {
		return map.size;
	}

	@Override
	public final ReadOnlyList asList() {
		return list;
	}

	@Override
	public final ReadOnlyIterator readOnlyIterator() {
		return list.listIterator(0);
	}
}
