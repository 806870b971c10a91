package app.core;

import java.io.IOException;

/** Not enough free space at the destination: the bytes required (margin included) and available. */
public final class CacheFullException extends IOException {
    public final long required;
    public final long available;

    public CacheFullException(long required, long available) {
        super("Not enough free space: required " + required + " bytes, available " + available + " bytes");
        this.required = required;
        this.available = available;
    }
}
