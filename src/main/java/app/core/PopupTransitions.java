/*
 * Static helpers that pass a Transition straight to a PopupWindow's enter or exit transition
 * setter.
 */
package app.core;

import android.transition.Transition;
import android.widget.PopupWindow;

public abstract class PopupTransitions {
    public static void setEnterTransition(PopupWindow popupWindow, Transition enterTransition) {
        popupWindow.setEnterTransition(enterTransition);
    }

    public static void setExitTransition(PopupWindow popupWindow, Transition exitTransition) {
        popupWindow.setExitTransition(exitTransition);
    }
}
