/*
 * Holds one shared pair of untyped lists, listeners and pending, reached through INSTANCE.
 */
package app.core;

import java.util.ArrayList;

public final class ListenerRegistry {
    public static final ListenerRegistry INSTANCE = new ListenerRegistry();

    public final ArrayList listeners = new ArrayList();
    public final ArrayList pending = new ArrayList();
}
