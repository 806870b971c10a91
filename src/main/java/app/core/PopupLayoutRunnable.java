/*
 * Runs one of two layout actions on a ListPopupWindow chosen by caseId. Case 0 hides the list
 * selection and asks the list to lay out again; every other value re-shows the popup with input
 * method mode 2 (PopupWindow.INPUT_METHOD_NOT_NEEDED) when the attached list has more items than
 * child views, as long as its child count stays within mListItemExpandMaximum.
 */
package app.core;

import android.view.View;

import androidx.appcompat.widget.DropDownListView;
import androidx.appcompat.widget.ListPopupWindow;

import java.util.WeakHashMap;

public final class PopupLayoutRunnable implements Runnable {

    public final ListPopupWindow popup;
    public final int caseId;

    public PopupLayoutRunnable(ListPopupWindow popup, int caseId) {
        this.caseId = caseId;
        this.popup = popup;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0: {
                ListPopupWindow popup = this.popup;
                DropDownListView list = popup.mDropDownList;
                if (list != null) {
                    list.setListSelectionHidden(true);
                    list.requestLayout();
                }
                break;
            }
            default: {
                View view = this.popup.mDropDownList;
                if (view == null) {
                    return;
                }

                WeakHashMap map = ViewCompatHelper.viewInfoStore;
                // Re-showing happens only when some items have no views yet, for example 20 items
                // with 8 children and a maximum of 10.
                if (view.isAttachedToWindow() && this.popup.mDropDownList.getCount() > this.popup.mDropDownList.getChildCount()) {
                    int childCount = this.popup.mDropDownList.getChildCount();
                    int maxVisible = this.popup.mListItemExpandMaximum;
                    if (childCount <= maxVisible) {
                        this.popup.mPopup.setInputMethodMode(2);
                        this.popup.show();
                    }
                }
            }
        }
    }
}
