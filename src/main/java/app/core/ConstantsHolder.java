/*
 * Empty final class with a public no-argument constructor and no members.
 */
package app.core;

public final class ConstantsHolder {
    public ConstantsHolder() {
    }
}
