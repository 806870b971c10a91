/*
 * Lists retry outcomes, each with a fixed int code from 0 to 3.
 */
package app.core;

public enum RetryResult {
    UNKNOWN(0),
    SUCCESS(1),
    FAILURE(2),
    BACKOFF(3);
    
    public final int code;

    RetryResult(int code) {
        this.code = code;
    }
}
