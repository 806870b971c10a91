/*
 * Holds a constant zero flag; loading the class also requests a Logger named after it.
 */
package app.core;

import java.util.logging.Logger;

public abstract class LoggingConstants {
    public static final int TAG_ENABLED;

    static {
        TAG_ENABLED = 0;
        Logger.getLogger(LoggingConstants.class.getName());
    }
}
