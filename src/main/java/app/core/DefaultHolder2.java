/*
 * One shared instance, created when the class loads. It has no fields or behaviour of its own.
 */
package app.core;

public final class DefaultHolder2 {
    public static final DefaultHolder2 INSTANCE = new DefaultHolder2();
}
