package app.core;

import android.content.Context;
import java.util.Objects;

/** The check before a dialog's content is set: the dialog needs a context. */
public final class BaseLite {
    private BaseLite() {
    }

    public static void prepare(Context context) {
        Objects.requireNonNull(context, "context");
    }
}
