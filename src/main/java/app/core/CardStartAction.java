package app.core;

import android.view.View;
import android.view.Window;

/**
 * After the dialog's first layout: content taller than maxHeight is capped there (it scrolls),
 * shorter content keeps its own height.
 */
public final class CardStartAction implements Runnable {
    public final View content;
    public final int maxHeight;
    public final Window window;
    public final int width;

    public CardStartAction(View content, int maxHeight, Window window, int width) {
        this.content = content;
        this.maxHeight = maxHeight;
        this.window = window;
        this.width = width;
    }

    @Override
    public final void run() {
        if (content.getHeight() > maxHeight) {
            window.setLayout(width, maxHeight);
        }
    }
}
