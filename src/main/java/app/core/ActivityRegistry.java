package app.core;

import java.util.ArrayList;

/**
 * The screens in the foreground that show the coin balance or purchases (added in onResume,
 * removed in onPause, both under the class lock). refreshAll asks each to redraw, for instance
 * after coins were credited in the background.
 */
public final class ActivityRegistry {
    public static final ArrayList<RefreshListener> listeners = new ArrayList<>();

    public static void refreshAll() {
        ArrayList<RefreshListener> current;
        synchronized (ActivityRegistry.class) {
            current = new ArrayList<>(listeners);
        }
        for (RefreshListener listener : current) {
            listener.onRefresh();
        }
    }
}
