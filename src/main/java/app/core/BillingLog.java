package app.core;

import android.util.Log;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Kind 8: keeps an edge-to-edge screen's content clear of the status and navigation bars by
 * padding it with their insets. The static helpers report a failed check: warn logs it, fail and
 * raise throw a GeneralSecurityException, raiseRuntime an IllegalStateException.
 */
public final class BillingLog implements OnApplyWindowInsetsListener {
    public final int kind;

    public BillingLog(int kind) {
        this.kind = kind;
    }

    public static void warn(String message) {
        Log.w("BillingLog", message);
    }

    public static void fail(String message) {
        BillingLog.<RuntimeException>throwUnchecked(new java.security.GeneralSecurityException(message));
    }

    public static void raise(String message) {
        BillingLog.<RuntimeException>throwUnchecked(new java.security.GeneralSecurityException(message));
    }

    /** Throws error as it is; callers that do not declare it still propagate it. */
    @SuppressWarnings("unchecked")
    public static <T extends Throwable> void throwUnchecked(Throwable error) throws T {
        throw (T) error;
    }

    public static void raiseRuntime(String message) {
        throw new IllegalStateException(message);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
