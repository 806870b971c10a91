/*
 * Adds the system bar and display cutout sizes to a view's padding through a window-insets
 * listener, then asks for an insets pass straight away.
 */
package app.core;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a screen's content by the system bars and the display cutout, on top of its own padding.
 */
public final class ContentInsets {
    private ContentInsets() {
    }

    public static void apply(Activity activity, View content) {
        if (content == null) {
            return;
        }
        // The starting padding is captured once, so every insets pass adds to it: with a top
        // padding of 8 and a 24 px status bar the top stays 32, not 56 on a second pass.
        final int left = content.getPaddingLeft();
        final int top = content.getPaddingTop();
        final int right = content.getPaddingRight();
        final int bottom = content.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(content);
    }
}
