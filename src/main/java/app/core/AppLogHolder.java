/*
 * Holds one shared AppLogger, created when the class first loads.
 */
package app.core;

public final class AppLogHolder {
    public static final AppLogger LOG = AppLogger.create();
}
