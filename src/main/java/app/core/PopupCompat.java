/*
 * Static pass-through to PopupWindow.getMaxAvailableHeight, forwarding the bottom-decorations flag
 * unchanged.
 */
package app.core;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupCompat {

    public static int maxAvailableHeight(PopupWindow popupWindow, View anchor, int yOff, boolean ignoreBottomDecorations){
        return popupWindow.getMaxAvailableHeight(anchor, yOff, ignoreBottomDecorations);
    }

}
