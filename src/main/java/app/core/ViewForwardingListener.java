/*
 * Adapts one touch-forwarding listener to three kinds of host view, chosen by mode: 0 expects an
 * ActionMenuItemView, 1 a ChooserHost with a popup helper, and other values an
 * ActivityChooserView. The base class gets the view that receives touches, while this.view is the
 * one cast and queried. The single-argument constructor uses the same view for both.
 */
package app.core;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActivityChooserView;

public final class ViewForwardingListener extends ListenerBase {

    public final View view;
    public final int mode;

    public ViewForwardingListener(ActionMenuItemView view) {
        super(view);
        this.mode = 0;
        this.view = view;
    }

    /**
     * view2 goes to the base as the touch source, and view is only cast later per mode, so a view
     * of the wrong class for the mode fails with ClassCastException on first use.
     */
    public ViewForwardingListener(View view, View view2, int mode) {
        super(view2);
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final boolean isPopupShowing() {
        View view = this.view;
        boolean z = false;
        switch (this.mode) {
            case 0:
                // Mode 0 reports true only when the item's container says the item is visible and
                // a popup exists and is showing.
                if (((ActionMenuItemView) view).CT != null && ((ActionMenuItemView) view).CT.isItemVisible(((ActionMenuItemView) view).qOY)) {
                    PopupLike popup = getPopup();
                    if (popup != null && popup.isShowing()) {
                        z = true;
                    }
                }
                return z;
            // Mode 1 returns true unconditionally after invoking the helper.
            case 1:
                ((ChooserHost) view).popupHelper.AV();
                return true;
            default:
                // False comes back only on the path that also logs the warning; every other
                // chooser-view case returns true.
                if (!((ActivityChooserView) view).l() && ((ActivityChooserView) view).CT) {
                    ((ActivityChooserView) view).l.getClass();
                    Logger2.warn("No data model. Did you call #setDataModel?");
                } else {
                    z = true;
                }
                return z;
        }
    }

    @Override
    public final PopupLike getPopup() {
        View view = this.view;
        PopupWindowLike popupWindowLike = null;
        switch (this.mode) {
            case 0:
                MenuItemHost menuItemHost = ((ActionMenuItemView) view).zT;
                if (menuItemHost != null) {
                    // A host with no presenter popup yields null, as does a missing host below.
                    MenuPopupBase menuPopupBase = ((MenuHostImpl) menuItemHost).presenter.popup;
                    if (menuPopupBase != null) {
                        popupWindowLike = menuPopupBase.getPopupModel();
                    }
                    return popupWindowLike;
                }
                return null;
            case 1:
                // Null when the helper currently has no popup.
                MenuPopupBase menuPopupBase2 = ((ChooserHost) view).popupHelper.LYx;
                if (menuPopupBase2 != null) {
                    popupWindowLike = menuPopupBase2.getPopupModel();
                }
                return popupWindowLike;
            default:
                return ((ActivityChooserView) view).getListPopupWindow();
        }
    }

    @Override
    public boolean onTouchForwarded() {
        View view = this.view;
        switch (this.mode) {
            case 1:
                androidx.appcompat.widget.QTGWymiD helper = ((ChooserHost) view).popupHelper;
                // If the helper's t field is already set, the forwarded touch is declined by
                // returning false and fuG is not called.
                if (helper.t != null) {
                    return false;
                }
                helper.fuG();
                return true;
            case 2:
                ((ActivityChooserView) view).VSD();
                return true;
            default:
                // Mode 0 and any value other than 1 and 2 fall back to the base class behaviour.
                return super.onTouchForwarded();
        }
    }
}
