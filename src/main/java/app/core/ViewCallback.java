package app.core;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Kind 5: pads the view by the system bars. Kind 4: long presses on the older free-coins list,
 * which are not handled.
 */
public final class ViewCallback implements OnApplyWindowInsetsListener, ItemLongClickHandler {
    public final int kind;

    public ViewCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }
}
