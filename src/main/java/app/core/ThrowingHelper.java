/*
 * Collects static helpers that always throw a specific exception with a formatted message. The
 * class also implements four SDK callback interfaces whose methods forward to static SDK
 * functions, and kind chooses the a_4 branch.
 */
package app.core;

public final class ThrowingHelper implements com.adivery.sdk.bc, com.adivery.sdk.da.a, com.adivery.sdk.ac, com.adivery.sdk.dc {
    public final int kind;

    public ThrowingHelper(int kind) {
        this.kind = kind;
    }

    /**
     * ch is printed as a character, so 65 at index 3 gives "Failed writing A at index 3".
     */
    public static void throwWriteError(int ch, int index) {
        throw new ArrayIndexOutOfBoundsException("Failed writing " + ((char) ch) + " at index " + index);
    }

    public static void wrapIllegalState(Throwable cause) {
        throw new IllegalStateException(cause);
    }

    public static void throwParseError(String message) throws ParseException3 {
        throw new ParseException3(message);
    }

    public static void throwNullSubfield(int subfield, Object source) {
        // source must be non-null because toString is called on it.
        throw new IllegalStateException("Source subfield " + subfield + " is present but null: " + source.toString());
    }

    @Override
    public final void a_4(Object value) {
        switch (this.kind) {
            // Kind 1 treats value as an s7; every other kind passes it on cast to Void.
            case 1:
                com.adivery.sdk.v9.a((com.adivery.sdk.s7) value);
                return;
            default:
                com.adivery.sdk.y0.a((Void) value);
                return;
        }
    }

    @Override
    public final Object get() {
        return com.adivery.sdk.z1.o();
    }

    @Override
    public final Object a(Object value) {
        return com.adivery.sdk.v1.a((com.adivery.sdk.f.a) value);
    }
}
