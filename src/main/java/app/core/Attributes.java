/*
 * Wraps a map so that equality, hash code and string form all come straight from that map; EMPTY
 * is a shared instance over an unmodifiable empty map, and the constructor stores the given map
 * without copying it.
 */
package app.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Attributes {

    public static final Attributes EMPTY;
    public final Map entries;

    static {
        HashMap emptyMap = new HashMap();
        EMPTY = new Attributes(Collections.unmodifiableMap(emptyMap));
    }

    public Attributes(Map map) {
        this.entries = map;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Attributes)) {
            return false;
        }
        // Two instances are equal whenever their maps are equal, even if they hold different map
        // objects.
        return this.entries.equals(((Attributes) obj).entries);
    }

    @Override
    public final int hashCode() {
        return this.entries.hashCode();
    }

    @Override
    public final String toString() {
        return this.entries.toString();
    }
}
