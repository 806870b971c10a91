package app.core;

import java.io.IOException;

/**
 * A JSON fetch that failed. The reason tells where: 1 access denied with a fresh temp URL,
 * 2 file not found on the server, 3 network or response error, 4 temp URL request.
 */
public final class FetchException extends IOException {
    public final int reason;

    public FetchException(int reason, Throwable cause, String message) {
        super(message, cause);
        this.reason = reason;
    }
}
