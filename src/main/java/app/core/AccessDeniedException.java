package app.core;

/** The server refused a JSON fetch with 401 or 403; the temp URL may have expired. */
public final class AccessDeniedException extends RuntimeException {
    public final int code;

    public AccessDeniedException(int code) {
        super("Access denied (" + code + ")");
        this.code = code;
    }
}
