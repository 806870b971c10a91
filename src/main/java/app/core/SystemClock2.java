/*
 * One shared instance that returns wall-clock time in milliseconds from System.currentTimeMillis.
 */
package app.core;

public final class SystemClock2 {
    public static final SystemClock2 INSTANCE = new SystemClock2();

    public final long nowMillis() {
        return System.currentTimeMillis();
    }
}
