package app.core;

import android.app.Dialog;

/**
 * Builds one dialog of the dialog queue when its turn comes; null when it can't be shown.
 */
public interface DialogFactory {
    Dialog build();
}
