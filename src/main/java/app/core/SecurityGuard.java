package app.core;

import android.app.Activity;
import android.content.Context;

/**
 * Integrity checks in front of every coin credit and purchase. A state is a set of flags: 1 the
 * wallet's secure storage is unavailable or the environment is compromised, 2 the app has been
 * tampered with. isUnsafe checks the tampering again at the time of use.
 */
public final class SecurityGuard {
    public static final int SAFE = 0;
    public static final int WALLET_UNSAFE = 1;
    public static final int TAMPERED = 2;

    public static volatile Context appContext;

    private SecurityGuard() {
    }

    /** Runs before the screen is created, so later checks have the application context. */
    public static void install(Activity activity) {
        appContext = activity.getApplicationContext();
    }

    public static int check(Context context, SecureCoinStore store) {
        int state = SAFE;
        if (store.isCompromised()) {
            state |= WALLET_UNSAFE;
        }
        if (ProfileInstallerHelper.detectTampering(context)) {
            state |= TAMPERED;
        }
        return state;
    }

    public static boolean isUnsafe(int state) {
        if (state != SAFE) {
            return true;
        }
        Context context = appContext;
        return context != null && ProfileInstallerHelper.detectTampering(context);
    }
}
