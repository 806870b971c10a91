package app.core;

import android.os.Build;
import android.view.Window;

import androidx.annotation.RequiresApi;

/**
 * From API 29 the system draws a scrim behind transparent bars unless told not to; the app's
 * edge-to-edge screens turn it off.
 */
@RequiresApi(Build.VERSION_CODES.Q)
public final class WindowCompatQ {
    private WindowCompatQ() {
    }

    public static void apply(Window window) {
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
