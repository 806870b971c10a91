package app.core;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Kind 21 pads a view by the system bars and display cutout, so edge-to-edge content stays clear
 * of them; kind 22 stands for "no tab callback". The static helpers fail with a message made of
 * their parts, or report an error that must not stop the caller.
 */
public final class ArgumentGuard implements OnApplyWindowInsetsListener {
    public final int kind;

    public ArgumentGuard(int kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        if (kind == 21) {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        }
        return insets;
    }

    /** Throws IllegalStateException with the parts joined; a trailing Throwable becomes the cause. */
    public static void fail(Object... parts) {
        StringBuilder message = new StringBuilder();
        Throwable cause = null;
        for (int i = 0; i < parts.length; i++) {
            if (i == parts.length - 1 && parts[i] instanceof Throwable) {
                cause = (Throwable) parts[i];
            } else {
                message.append(parts[i]);
            }
        }
        throw new IllegalStateException(message.toString(), cause);
    }

    public static void report(Throwable error) {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, error);
        } else {
            error.printStackTrace();
        }
    }
}
