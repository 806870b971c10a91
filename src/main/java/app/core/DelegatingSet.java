/*
 * ListenerSet over the given set that adds no behavior of its own.
 */
package app.core;

import java.util.Set;

public final class DelegatingSet extends ListenerSet {

    public DelegatingSet(Set delegate) {
        super(delegate);
    }
}
