/*
 * Mutable holder for one boolean flag, which starts out false.
 */
package app.core;

public final class FlagHolder {
    public boolean enabled;
}
