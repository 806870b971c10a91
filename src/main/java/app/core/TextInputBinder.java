/*
 * Keeps an end-icon layout bound to whichever EditText a TextInputLayout currently holds. When the
 * field changes, the shared text watcher moves from the old EditText to the new one, and the old
 * focus listener is cleared only if it belongs to the current delegate. The delegate is then given
 * the new field and the layout reapplies its focus listeners.
 */
package app.core;

import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputBinder {

    public final EndIconLayout layout;

    public TextInputBinder(EndIconLayout endIconLayout) {
        this.layout = endIconLayout;
    }

    public final void onEditTextAttached(TextInputLayout textInputLayout) {
        EndIconLayout endLayout = this.layout;
        // The same field, including both being null, needs no rebinding.
        if (endLayout.editText == textInputLayout.getEditText()) {
            return;
        }
        TextView textView = endLayout.editText;
        EditTextWatcher watcher = endLayout.textWatcher;
        if (textView != null) {
            textView.removeTextChangedListener(watcher);
            // A focus listener set by other code is left in place.
            if (endLayout.editText.getOnFocusChangeListener() == endLayout.currentDelegate().focusChangeListener()) {
                endLayout.editText.setOnFocusChangeListener(null);
            }
        }
        EditText editText = textInputLayout.getEditText();
        endLayout.editText = editText;
        if (editText != null) {
            editText.addTextChangedListener(watcher);
        }
        // This runs even when the new field is null.
        endLayout.currentDelegate().attachEditText(endLayout.editText);
        endLayout.applyFocusListeners(endLayout.currentDelegate());
    }
}
