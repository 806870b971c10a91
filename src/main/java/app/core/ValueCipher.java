package app.core;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the wallet's values with AES-256 keyed by SHA-256 of the given secret; the output is
 * Base64 of IV then ciphertext. The normal form is AES-GCM (written by SecureCoinStore); the
 * strict form is AES-CBC with PKCS#5 padding, read only. decrypt throws when the text was not made
 * with this key and form, so the store can try its next cipher.
 */
public final class ValueCipher {
    static final SecureRandom random = new SecureRandom();

    public final SecretKeySpec key;
    public final boolean strict;

    public ValueCipher(String secret, boolean strict) {
        this.strict = strict;
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        this.key = new SecretKeySpec(hash, "AES");
    }

    public String encrypt(String value) {
        try {
            byte[] iv = new byte[strict ? 16 : 12];
            random.nextBytes(iv);
            Cipher cipher = newCipher(Cipher.ENCRYPT_MODE, iv);
            byte[] body = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String text) throws Exception {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        int ivLength = strict ? 16 : 12;
        if (data.length <= ivLength) {
            throw new IllegalArgumentException("ciphertext too short");
        }
        byte[] iv = new byte[ivLength];
        System.arraycopy(data, 0, iv, 0, ivLength);
        Cipher cipher = newCipher(Cipher.DECRYPT_MODE, iv);
        byte[] plain = cipher.doFinal(data, ivLength, data.length - ivLength);
        return new String(plain, StandardCharsets.UTF_8);
    }

    Cipher newCipher(int mode, byte[] iv) throws Exception {
        if (strict) {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, key, new IvParameterSpec(iv));
            return cipher;
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, key, new GCMParameterSpec(128, iv));
        return cipher;
    }
}
