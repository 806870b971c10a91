package app.core;

import android.view.View;

/**
 * Told which list position was long-pressed; returns whether it was handled.
 */
public interface ItemLongClickHandler {
    boolean onItemLongClick(View view, int position);
}
