/*
 * Value object holding a key size in bytes and a variant symbol in final fields. Equality, hashing
 * and text are all built from exactly those two fields, so two instances with the same pair
 * compare equal and hash alike.
 */
package app.core;

import java.util.Arrays;

public final class AesGcmSivParameters extends CipherParams {
    public final int keySizeBytes;
    public final Symbol variant;

    public AesGcmSivParameters(int keySizeBytes, Symbol variant) {
        this.keySizeBytes = keySizeBytes;
        this.variant = variant;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof AesGcmSivParameters) {
            AesGcmSivParameters other = (AesGcmSivParameters) o;
            // The variant is compared by reference, so two instances are equal only when they hold
            // the same Symbol object.
            return other.keySizeBytes == this.keySizeBytes && other.variant == this.variant;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash uses the same two fields that equals compares, which keeps the hashes of equal
        // instances equal; the int is boxed to fit the Object array.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.keySizeBytes), this.variant});
    }

    @Override
    public final String toString() {
        return "AesGcmSiv Parameters (variant: " + this.variant + ", " + this.keySizeBytes + "-byte key)";
    }
}
