/*
 * IOException with a message and an optional cause, both passed straight to the superclass.
 */
package app.core;

import java.io.IOException;

public final class WrappedIOException extends IOException {
    public WrappedIOException(String str) {
        super(str);
    }

    public WrappedIOException(String str, Throwable cause) {
        super(str, cause);
    }
}
