package app.core;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Holds one implementation chosen at construction; impl is final and never replaced.
 */
public final class WindowInsetsControllerCompat {

    public final androidx.core.view.WindowInsetsControllerCompat impl;

    public WindowInsetsControllerCompat(WindowInsetsController windowInsetsController) {
        this.impl =
                androidx.core.view.WindowInsetsControllerCompat.toWindowInsetsControllerCompat(
                        windowInsetsController);
    }

    /**
     * On API 30 and later this wraps the window's own insets controller and keeps the window;
     * older levels use the legacy implementation (androidx picks one).
     */
    public WindowInsetsControllerCompat(Window window, View view) {
        this.impl = new androidx.core.view.WindowInsetsControllerCompat(window, view);
    }
}
