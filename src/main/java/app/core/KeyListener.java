/*
 * Handles the back key on the details sheet, where leaving fullscreen takes priority over closing
 * the sheet.
 */
package app.core;

import android.top.Ps2Games.ui.ItemDetailsFragment;
import android.view.KeyEvent;
import android.view.View;

/**
 * Back key on the details sheet (kind 0): leaves fullscreen first, otherwise closes the sheet.
 */
public final class KeyListener implements View.OnKeyListener {
    public final ItemDetailsFragment fragment;
    public final int kind;

    public KeyListener(ItemDetailsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Other keys return false so the view handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Acts only on key up but returns true for key down too, so both events are consumed and
        // one press acts once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (fragment.fullscreen) {
                fragment.exitFullscreen(true);
            } else {
                fragment.hideSheet();
            }
        }
        return true;
    }
}
