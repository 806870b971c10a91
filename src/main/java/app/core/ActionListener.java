package app.core;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.QTGWymiD;

/**
 * A screen's back callback: a back press runs the case of its kind in QTGWymiD with its owner.
 */
public final class ActionListener extends OnBackPressedCallback {
    public final Object owner;
    public final int kind;

    public ActionListener(Object owner, int kind) {
        super(true);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        QTGWymiD.handleOnBackPressed(owner, kind);
    }
}
