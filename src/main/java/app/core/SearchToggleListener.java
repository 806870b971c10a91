package app.core;

import android.view.View;

/**
 * The search bar's confirm button (kind 0): searches for the typed text and hides the keyboard.
 */
public final class SearchToggleListener implements View.OnClickListener {
    public final SearchBarController controller;
    public final int kind;

    public SearchToggleListener(SearchBarController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SearchBarController controller = this.controller;
        controller.search(String.valueOf(controller.searchView.getQuery()));
        controller.hideKeyboard();
    }
}
