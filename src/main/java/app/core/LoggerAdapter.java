/*
 * Adapts debug logging to java.util.logging, with its behaviour chosen once at construction from
 * the mode.
 */
package app.core;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Mode 1 forwards debug messages to java.util.logging at level FINE; mode 0 drops them.
 */
public final class LoggerAdapter extends Preconditions {

    /**
     * Holds the Logger when mode is 1 and the class name string otherwise; log casts it according
     * to mode, so the two final fields are set together in the constructor.
     */
    public final Object target;
    public final int mode;

    public LoggerAdapter(String className, int mode) {
        super();
        this.mode = mode;
        switch (mode) {
            case 1:
                final Logger logger = Logger.getLogger(className);
                this.target = logger;
                break;
            default:
                this.target = className;
        }
    }

    @Override
    public final void log(String message) {
        switch (mode) {
            case 0:
                new StringBuilder(message.length() + ((String) target).length() + 1);
                break;
            default:
                ((Logger) target).logp(Level.FINE, "com.googlecode.mp4parser.util.JuliLogger", "logDebug", message);
        }
    }
}
