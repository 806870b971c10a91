package app.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Identifies this device for SecureCoinStore's device binding: SHA-256 (hex) over the Android ID
 * and fixed hardware fields, so a wallet file copied to another device fails its binding check.
 * Callers cache the result in cachedId under the class lock.
 */
public final class DeviceFingerprint {
    public static String cachedId;

    private DeviceFingerprint() {
    }

    public static String compute(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        String base = (androidId != null ? androidId : "") + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|"
                + Build.BOARD + "|" + Build.HARDWARE;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(base.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return base;
        }
    }
}
