/*
 * Handles item clicks from popup lists in three modes. Mode 0 selects the tapped index on a
 * SpinnerPopup's spinner, fires its click listener if one is set, then dismisses. Mode 1 resolves
 * the chosen item for a MaterialAutoCompleteTextView and passes it to gMu. It then forwards the
 * click to the view's own listener and dismisses the ListPopupWindow. Any other mode passes the
 * index to SearchView.AV.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

public final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final Object target;

    public PopupItemClickListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View selectedView, int index, long rowId) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                SpinnerPopup popup = (SpinnerPopup) target;
                AdapterView list = popup.spinner;
                // The selection is set in every case. performItemClick runs only when a listener
                // exists.
                list.setSelection(index);
                if (list.getOnItemClickListener() != null) {
                    // The row id comes from the popup's adapter, not from the rowId argument.
                    list.performItemClick(selectedView, index, popup.adapter.getItemId(index));
                }
                popup.dismiss();
                return;
            case 1:
                MaterialAutoCompleteTextView textView = (MaterialAutoCompleteTextView) target;
                ListPopupWindow popupWindow = textView.ofV;
                // A negative index means no concrete row. The item is then the popup list's
                // selected item while XKj is showing, and null otherwise.
                Object item = index < 0 ? !popupWindow.XKj.isShowing() ? null : popupWindow.Ag.getSelectedItem()
                        : textView.getAdapter().getItem(index);
                int staticState = MaterialAutoCompleteTextView.zT;
                textView.gMu(item);
                AdapterView.OnItemClickListener listener = textView.getOnItemClickListener();
                if (listener != null) {
                    // Without a concrete row, fall back to the popup's current selection
                    if (selectedView == null || index < 0) {
                        if (!popupWindow.XKj.isShowing()) {
                            selectedView = null;
                        } else {
                            selectedView = popupWindow.Ag.getSelectedView();
                        }
                        // When XKj is not showing, the listener gets a null view, index -1 and
                        // rowId Long.MIN_VALUE.
                        index = !popupWindow.XKj.isShowing() ? -1 : popupWindow.Ag.getSelectedItemPosition();
                        if (!popupWindow.XKj.isShowing()) {
                            rowId = Long.MIN_VALUE;
                        } else {
                            rowId = popupWindow.Ag.getSelectedItemId();
                        }
                    }
                    // The listener receives popupWindow.Ag as its AdapterView, not the adapterView
                    // argument.
                    listener.onItemClick(popupWindow.Ag, selectedView, index, rowId);
                }
                popupWindow.dismiss();
                return;
            default:
                ((SearchView) target).AV(index);
                return;
        }
    }
}
