/*
 * Filter whose test depends on mode: mode 0 accepts map entries with a non-null key, any other
 * mode accepts non-null strings; two shared instances cover both modes.
 */
package app.core;

import java.util.Map;

public final class NonNullFilter implements ValueFilter {

    public final int mode;

    public NonNullFilter(int mode) {
        this.mode = mode;
    }

    public static final NonNullFilter entryKeyFilter = new NonNullFilter(0);
    public static final NonNullFilter stringFilter = new NonNullFilter(1);

    @Override
    public final boolean accept(Object input) {
        int i = this.mode;
        if (i == 0) {
            return ((Map.Entry) input).getKey() != null;
        }

        // Applies to mode 1 and any other non-zero mode; a non-String input throws
        // ClassCastException.
        return ((String) input) != null;
    }
}
