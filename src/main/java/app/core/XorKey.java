package app.core;

/**
 * Mask XORed over the Base64-decoded pin of NativeKeys slot 10 in AppUtils2.loadKeys. The stored
 * values are not decoded here: a single zero byte passes the value through unchanged.
 */
public final class XorKey {
    public static final byte[] mask = {0};

    private XorKey() {
    }
}
