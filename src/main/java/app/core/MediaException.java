/*
 * Checked exception carrying a message and, optionally, the throwable that caused it.
 */
package app.core;

public final class MediaException extends Exception {
    public MediaException(String message) {
        super(message);
    }

    public MediaException(String message, Throwable cause) {
        super(message, cause);
    }
}
