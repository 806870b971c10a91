/*
 * Shows a message as a long-duration toast placed at the gravity given when the helper was built.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages as toasts at the given gravity.
 */
public final class MessageHelper {
    public final Context context;
    public final int gravity;

    public MessageHelper(Context context, int gravity) {
        this.context = context;
        this.gravity = gravity;
    }

    public void show(String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        // Zero x and y offsets leave the toast exactly where the gravity puts it.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
