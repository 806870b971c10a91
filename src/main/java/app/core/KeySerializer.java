/*
 * Converts between an AnimationHolder and a byte array; reading bytes back may fail with a
 * GeneralSecurityException.
 */
package app.core;

import java.security.GeneralSecurityException;

public interface KeySerializer {
    public abstract AnimationHolder deserialize(byte[] bytes) throws GeneralSecurityException;

    public abstract byte[] serialize();
}
