/*
 * Holds two shared static handler and factory instances, created at class load.
 */
package app.core;

public abstract class SharedConstants {

    public static final IndexedHandler SMALL_POOL = new IndexedHandler(4);

    public static final IndexedFactory LARGE_POOL = new IndexedFactory(7);
}
