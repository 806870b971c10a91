/*
 * Static pass-throughs that set a popup window's epicenter bounds and whether it is clipped to the
 * screen.
 */
package app.core;

import android.graphics.Rect;
import android.widget.PopupWindow;

public abstract class PopupWindowCompatHelper {
    public static void setEpicenterBounds(PopupWindow popup, Rect bounds) {
        popup.setEpicenterBounds(bounds);
    }

    public static void setClippedToScreen(PopupWindow popup, boolean clippedToScreen) {
        popup.setIsClippedToScreen(clippedToScreen);
    }
}
