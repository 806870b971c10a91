package app.core;

import android.content.Context;
import android.top.Ps2Games.R;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.QTGWymiD;

/**
 * Menu popup of a {@code QTGWymiD}: a submenu popup ({@code mode=0}) or a
 * popup for a whole menu placed at the end ({@code mode=1}).
 */
public final class OverflowMenuPopup extends MenuPopupBase {

    /** Kind: 0 = submenu popup, 1 = menu popup. */
    public final int mode;

    /** The owner whose popup state is reset on dismiss. */
    public final QTGWymiD parentMenu;

    /** Submenu popup, anchored to the given view. */
    public OverflowMenuPopup(QTGWymiD popupmenu, Context context,
                             SubMenuModel submenu, View anchor) {
        super(context, submenu, anchor,
                false, R.attr.actionOverflowMenuStyle, 0);
        mode = 0;
        this.parentMenu = popupmenu;
        // Unless the submenu's item has flag 0x20, anchor to the owner's
        // ODD view, or to its qOY view when ODD is null.
        if ((submenu.item.flags & 0x20) != 32) {
            View over = popupmenu.ODD;
            this.anchorView = over != null ? over : (View) popupmenu.qOY;
        }
        // Popup and its view share the owner's EAU as callback; when popup is null only the field
        // is set.
        OverlayCallback presenter = (OverlayCallback) popupmenu.EAU;
        this.presenterCallback = presenter;
        MenuPopupView greenPopup = this.popup;
        if (greenPopup != null) greenPopup.setCallback(presenter);
    }

    /** Menu popup, fixed GRAVITY_END placement (8388613). */
    public OverflowMenuPopup(QTGWymiD popupmenu, Context context,
                             MenuModel menu, View anchorView) {
        super(context, menu, anchorView, true, R.attr.actionOverflowMenuStyle, 0);
        mode = 1;
        this.parentMenu = popupmenu;
        // Always END, unlike the submenu popup, which keeps the base class's gravity.
        gravity = Gravity.END;
        OverlayCallback presenter = (OverlayCallback) popupmenu.EAU;
        this.presenterCallback = presenter;
        MenuPopupView popup = this.popup;
        if (popup != null) popup.setCallback(presenter);
    }

    @Override
    public final void dismiss() {
        // Each mode clears different owner fields; both paths end in MenuPopupBase.dismiss.
        switch (mode) {
            case 0: {
                // Reset the owner's state for this popup, then chain to MenuPopupBase.
                QTGWymiD pm = this.parentMenu;
                pm.vd = null;
                pm.eJ = 0;
                super.dismiss();
                break;
            }
            default: {
                // Close the owner's menu, then null the owner's
                // popup reference.
                QTGWymiD pm = this.parentMenu;
                MenuModel menuPopup = pm.Ag;
                // Ag may be null; close(true) runs only when it is set.
                if (menuPopup != null) menuPopup.close(true);
                pm.LYx = null;
                super.dismiss();
                break;
            }
        }
    }
}
