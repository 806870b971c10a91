/*
 * After its own item-change notification, this NestedMenu also forwards the same flag to
 * parentMenu so the enclosing menu is notified too.
 */
package app.core;

import android.content.Context;

public final class ShowHidePopup extends NestedMenu {
    @Override
    public final void notifyItemsChanged(boolean z) {
        super.notifyItemsChanged(z);
        parentMenu.notifyItemsChanged(z);
    }

    public ShowHidePopup(Context context, MenuModel menu, MenuEntry item) {
        super(context, menu, item);
    }
}
