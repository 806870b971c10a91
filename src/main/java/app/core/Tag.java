package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Kind 12: short messages to the user as toasts, shown on the main thread from any thread.
 */
public final class Tag {
    public final Context context;
    public final int kind;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Tag(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /** longDuration picks Toast.LENGTH_LONG instead of LENGTH_SHORT. */
    public final void showMessage(String message, boolean longDuration) {
        int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, duration).show();
        } else {
            mainHandler.post(() -> Toast.makeText(context, message, duration).show());
        }
    }

    public final void show(String message, boolean longDuration) {
        showMessage(message, longDuration);
    }

    /** A long toast drawn with the given layout; its TextView android:id/message gets the text. */
    public final void showCustomToast(String message, int layoutId) {
        Runnable task = () -> {
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            TextView text = view.findViewById(android.R.id.message);
            if (text != null) {
                text.setText(message);
            }
            Toast toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
