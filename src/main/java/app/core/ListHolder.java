/*
 * Pairs one combined source with a mutable, initially empty list of items.
 */
package app.core;

import java.util.ArrayList;

public final class ListHolder {
    public final CombinedSource source;
    public final ArrayList<Object> items = new ArrayList<>();

    public ListHolder(CombinedSource source) {
        this.source = source;
    }
}
