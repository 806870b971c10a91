package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.top.Ps2Games.service.NativeKeys;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Checks that the installed app is signed with the publisher's certificate: the SHA-256 of each
 * signing certificate must match one of the pins NativeKeys.VSD(10) or VSD(18). The result is
 * stored in the "integrity" preferences; a missing pin or any failure counts as not verified.
 */
public final class IntegrityGuard {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private IntegrityGuard() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("integrity", Context.MODE_PRIVATE);
    }

    /** True until the first check has been stored. */
    public static boolean isFirstRun(Context context) {
        return !prefs(context).getBoolean("initialized", false);
    }

    /** Runs the check now, stores its result and marks the first run done; then runs onDone. */
    public static void initializeIntegrity(Context context, Runnable onDone) {
        verify(context);
        prefs(context).edit().putBoolean("initialized", true).apply();
        if (onDone != null) {
            onDone.run();
        }
    }

    public static boolean verify(Context context) {
        boolean verified = false;
        try {
            String pinA = NativeKeys.VSD(10);
            String pinB = NativeKeys.VSD(18);
            for (String hash : certificateHashes(context)) {
                if ((pinA != null && !pinA.isEmpty() && pinA.equalsIgnoreCase(hash))
                        || (pinB != null && !pinB.isEmpty() && pinB.equalsIgnoreCase(hash))) {
                    verified = true;
                    break;
                }
            }
        } catch (Throwable t) {
            verified = false;
        }
        prefs(context).edit().putBoolean("verified", verified).apply();
        return verified;
    }

    public static boolean isVerified(Context context) {
        return prefs(context).getBoolean("verified", false);
    }

    @SuppressWarnings("deprecation")
    public static String[] certificateHashes(Context context) throws Exception {
        PackageManager pm = context.getPackageManager();
        Signature[] signatures;
        if (Build.VERSION.SDK_INT >= 28) {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
        } else {
            signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        }
        if (signatures == null) {
            return new String[0];
        }
        String[] hashes = new String[signatures.length];
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        for (int i = 0; i < signatures.length; i++) {
            byte[] bytes = digest.digest(signatures[i].toByteArray());
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(String.format(Locale.ROOT, "%02x", b & 0xFF));
            }
            hashes[i] = hex.toString();
        }
        return hashes;
    }
}
