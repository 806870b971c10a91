package app.core;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Holds one implementation chosen at construction; impl is final and never replaced.
 */
public final class WindowInsetsControllerCompat {

    public final ConstantsHolder impl;

    public WindowInsetsControllerCompat(WindowInsetsController windowInsetsController) {
        this.impl =
                new InsetsControllerApi30(
                        windowInsetsController, new DelegateHolder(windowInsetsController));
    }

    /**
     * On API 30 and later this wraps the window's own insets controller and keeps the window;
     * older levels use the legacy implementation. Both share a DelegateHolder built from the view.
     */
    public WindowInsetsControllerCompat(Window window, View view) {
        DelegateHolder delegateHolder = new DelegateHolder(view);
        ConstantsHolder impl;
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsControllerApi30 inner =
                    new InsetsControllerApi30(window.getInsetsController(), delegateHolder);
            inner.window = window;
            impl = inner;
        } else {
            impl = new InsetsControllerLegacy(window, delegateHolder);
        }
        this.impl = impl;
    }
}
