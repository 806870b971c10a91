/*
 * Builds a ChaCha20-Poly1305 AEAD cipher whose encrypting and decrypting engines share one key.
 * Construction fails with an exception after logging when DialogUtils.isAllowed(1) is false. Mode
 * 0, versus any other mode, picks the engine's last argument.
 */
package app.core;

public final class ChaCha20Poly1305Cipher extends AeadCipherBase {
    public final int mode;

    public ChaCha20Poly1305Cipher(int mode, byte[] key) {
        super();
        this.mode = mode;
        if (!DialogUtils.isAllowed(1)) {
            BillingLog.fail("Can not use ChaCha20Poly1305 in FIPS-mode.");
            throw null;
        } else {
            // Operation 1 makes the encrypter and 0 the decrypter; createEngine reads mode, so
            // mode must be assigned before these calls.
            this.encrypter = createEngine(1, key);
            this.decrypter = createEngine(0, key);
        }
    }

    @Override
    public final AeadEngine createEngine(int operation, byte[] key) {
        switch (this.mode) {
            case 0:
                return new ChaCha20Poly1305Engine(key, operation, 0);
            default:
                return new ChaCha20Poly1305Engine(key, operation, 1);
        }
    }
}
