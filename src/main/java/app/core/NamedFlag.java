/*
 * Immutable pair of a name and a boolean; the two constructors set the same fields and differ only
 * in argument order.
 */
package app.core;

public final class NamedFlag {

    public final String name;

    public final boolean value;

    public NamedFlag(String name, boolean z) {
        this.name = name;
        this.value = z;
    }

    public NamedFlag(boolean z, String str) {
        this.value = z;
        this.name = str;
    }
}
