package app.core;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog that sizes itself: DialogUtils neither resizes nor tracks it.
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
    }
}
