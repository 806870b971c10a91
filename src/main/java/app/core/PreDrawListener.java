/*
 * Puts a saved drawable back as a view's background just before drawing, one time only, because
 * the listener unregisters itself on its first call.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Before the first draw, puts the rounded background back if a style replaced it meanwhile.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final Drawable background;

    public PreDrawListener(View view, Drawable background) {
        this.view = view;
        this.background = background;
    }

    @Override
    public final boolean onPreDraw() {
        // Removing a listener from an observer that is no longer alive throws, so removal is
        // skipped in that case.
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        // The drawables are compared by identity. The tint is cleared first so that a tint left by
        // the other style does not recolor the restored drawable.
        if (view.getBackground() != background) {
            view.setBackgroundTintList(null);
            view.setBackground(background);
        }
        return true;
    }
}
