/*
 * Builds maps from lists of KeyedValue entries, picking a map type by size, and computes HashMap
 * capacities.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapUtils extends CollectionHelpers {

    /**
     * Empty input yields the shared EmptyMap and one entry yields an immutable singleton map.
     * Larger lists fill a LinkedHashMap in list order, where a repeated key keeps its last value.
     */
    public static Map toMap(ArrayList set) {
        int size = set.size();
        if (size == 0) {
            return EmptyMap.INSTANCE;
        }
        if (size != 1) {
            LinkedHashMap linkedHashMap = new LinkedHashMap(calculateHashCapacity(set.size()));
            Iterator it = set.iterator();
            while (it.hasNext()) {
                KeyedValue entry = (KeyedValue) it.next();
                linkedHashMap.put(entry.key, entry.value);
            }
            return linkedHashMap;
        }
        KeyedValue single = (KeyedValue) set.get(0);
        single.getClass();
        Map singletonMap = Collections.singletonMap(single.key, single.value);
        singletonMap.getClass();
        return singletonMap;
    }

    /**
     * Gives a capacity that holds expectedSize entries under a 0.75 load factor: 12 gives 12 /
     * 0.75 + 1 = 17. Sizes below 3 give size + 1, negatives are returned unchanged and huge sizes
     * cap at Integer.MAX_VALUE.
     */
    public static int calculateHashCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            return (int) ((((float) expectedSize) / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }
}
