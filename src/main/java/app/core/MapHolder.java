/*
 * MapBase subclass holding one insertion-ordered LinkedHashMap of entries.
 */
package app.core;

import java.util.LinkedHashMap;

public final class MapHolder
extends MapBase {
    public final LinkedHashMap entries = new LinkedHashMap();
}
