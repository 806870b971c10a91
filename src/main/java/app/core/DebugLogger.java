/*
 * Wraps a debug-logging target chosen by kind. Kind 1 routes messages to a java.util.logging
 * Logger at FINE level, under a fixed source class and method name, while kind 0 drops them.
 */
package app.core;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class DebugLogger extends Preconditions {
    public final int kind;
    public final Object target;

    /**
     * Kind 1 stores the Logger registered under the given name; any other kind keeps the name
     * string itself as the target.
     */
    public DebugLogger(String target, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.target = Logger.getLogger(target);
                break;
            default:
                this.target = target;
                break;
        }
    }

    @Override
    public final void logDebug(String message) {
        switch (this.kind) {
            case 0:
                // This variant only sizes a message buffer and discards it.
                int length = String.valueOf((String) this.target).length();
                int length2 = String.valueOf(message).length();
                new StringBuilder(length + 1 + length2);
                return;
            default:
                ((Logger) this.target).logp(Level.FINE, "com.googlecode.mp4parser.util.JuliLogger", "logDebug", message);
                return;
        }
    }
}
