package app.core;

import android.view.Window;

/**
 * API 29 window calls: the system keeps no contrast scrim behind the transparent bars.
 */
public final class WindowApi29 {
    public static void apply(Window window) {
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
