/*
 * Supplier that, with the only type the constructor sets (0), returns a new random 12-byte value
 * as a URL-safe Base64 string without line breaks.
 */
package app.core;

import android.util.Base64;

public final class TokenSupplier implements ObjectSupplier {
    public final int type;

    public TokenSupplier() {
        type = 0;
    }

    @Override
    public final Object get() {
        switch (type) {
            case 0: {
                // 12 random bytes, encoded with URL_SAFE | NO_WRAP
                byte[] bytes = new byte[12];
                // 12 bytes encode to exactly 16 characters, with no padding.
                RandomHolder.random.nextBytes(bytes);
                return Base64.encodeToString(bytes, 10);
            }
            default:
                return new SuppliedInstance();
        }
    }
}
