/*
 * Read-only set of map entries backed by a FrozenMap. Membership is answered by looking the key up
 * in the map. Copying and iteration go through the list view built by createList, and the size is
 * the length given at construction.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;

public final class ImmutableEntrySet extends FrozenSet {
    public final transient FrozenMap map;
    public final transient Object[] items;
    public final transient int length;

    public ImmutableEntrySet(FrozenMap frozenMap, Object[] objArr, int i) {
        this.map = frozenMap;
        this.items = objArr;
        this.length = i;
    }

    @Override
    public final FrozenCollection createList() {
        return new EntryListView(this);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry matches only when its value is non-null and equals the map's value for its
            // key, so an entry with a null value is never reported as present.
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int copyInto(int i, Object[] objArr) {
        return asList().copyInto(i, objArr);
    }

    @Override
    public final ReadOnlyIterator readOnlyIterator() {
        return asList().listIterator(0);
    }

    @Override
    public final Iterator iterator() {
        return asList().listIterator(0);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
