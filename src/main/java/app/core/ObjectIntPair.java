/*
 * Holds one object and one int, both fixed at construction.
 */
package app.core;

public final class ObjectIntPair {
    public final Object object;
    public final int intValue;

    public ObjectIntPair(Object obj, int i) {
        this.object = obj;
        this.intValue = i;
    }
}
