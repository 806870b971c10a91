/*
 * Wraps a keyset so that callers see a single AEAD primitive. Encryption always uses the primary
 * key and puts its output prefix in front of the ciphertext. Decryption first tries every key
 * registered under the ciphertext's first five bytes, then every key with an empty prefix applied
 * to the whole input. It reports failure only when none of them succeeds.
 */
package app.core;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class PrefixMatchingAead implements ProviderType {
    public TopicQueue keyset;

    @Override
    public final byte[] decrypt(byte[] ciphertext, byte[] associatedData) {
        TopicQueue topicQueue = this.keyset;
        // The first 5 bytes are the key's output prefix; try every key registered under it
        if (ciphertext.length > 5) {
            byte[] prefix = Arrays.copyOfRange(ciphertext, 0, 5);
            byte[] body = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
            for (KeyEntry entry : (List<KeyEntry>) topicQueue.getPrimitives(prefix)) {
                try {
                    // The first key that decrypts without an exception wins. Later keys under the
                    // same prefix are not tried.
                    return ((ProviderType) entry.primitive).decrypt(body, associatedData);
                } catch (GeneralSecurityException e) {
                    ProviderFactory3.LOGGER.info("ciphertext prefix matches a key, but cannot decrypt: " + e.toString());
                }
            }
        }
        // Fall back to keys without an output prefix
        for (KeyEntry entry : (List<KeyEntry>) topicQueue.getPrimitives(CryptoPrefixes.EMPTY)) {
            try {
                // Keys without an output prefix receive the full ciphertext, because it carries no
                // prefix to remove.
                return ((ProviderType) entry.primitive).decrypt(ciphertext, associatedData);
            } catch (GeneralSecurityException e) {
            }
        }
        // Reached only after every candidate key has failed or when no key matched.
        BillingLog.fail("decryption failed");
        return null;
    }

    @Override
    public final byte[] encrypt(byte[] plaintext, byte[] associatedData) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[][] parts = new byte[2][];
        TopicQueue topicQueue = this.keyset;
        parts[0] = ((KeyEntry) topicQueue.primary).getOutputPrefix();
        parts[1] = ((ProviderType) ((KeyEntry) topicQueue.primary).primitive).encrypt(plaintext, associatedData);
        // The output is the primary key's prefix followed by its ciphertext, which is the layout
        // decrypt() expects.
        return ByteArrays.concat(parts);
    }
}
