package app.core;

import android.view.View;

/**
 * The search bar's confirm button (kind 0): searches for the typed text and hides the keyboard.
 */
public final class SearchToggleListener implements View.OnClickListener {
    public final SearchController controller;
    public final int kind;

    public SearchToggleListener(SearchController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SearchController controller = this.controller;
        controller.search(String.valueOf(controller.searchView.getQuery()));
        controller.hideKeyboard();
    }
}
