/*
 * Lets a finger drag the fragment's sheet downward and decides on release whether to close it or
 * animate it back to rest; dragY is a one-element array that keeps the press point's raw Y between
 * events.
 */
package app.core;

import android.annotation.SuppressLint;
import android.top.Ps2Games.ui.ItemDetailsFragment;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drag on the details sheet's header: the sheet follows the finger downwards; released more than
 * a quarter of its height down it closes, otherwise it springs back. dragY keeps the start point.
 */
public final class SectionTouchListener implements View.OnTouchListener {
    public final ItemDetailsFragment fragment;
    public final float[] dragY;

    public SectionTouchListener(ItemDetailsFragment fragment, float[] dragY) {
        this.fragment = fragment;
        this.dragY = dragY;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        View sheet = fragment.sheet;
        if (sheet == null) {
            // Without a sheet the touch is not consumed, so no gesture is tracked.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragY[0] = event.getRawY();
                // Cancelling a running spring-back lets the finger take over from where the sheet
                // is now.
                sheet.animate().cancel();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped at zero, so dragging upward never lifts the sheet above its rest
                // position.
                sheet.setTranslationY(Math.max(0.0F, event.getRawY() - dragY[0]));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real release can close the sheet: an 800-pixel sheet must be more than
                // 200 pixels down; a cancel springs back unless the fragment is already hiding.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && sheet.getTranslationY() > sheet.getHeight() * 0.25F) {
                    fragment.hideSheet();
                }
                if (!fragment.hiding) {
                    sheet.animate().translationY(0.0F).setDuration(200L).start();
                }
                return true;
            default:
                return false;
        }
    }
}
