package app.core;

import android.util.Log;
import android.view.View;

/**
 * Log notices under one tag; kind 11 is the free-coins cards' long-press listener, which does nothing.
 */
public final class Logger2 implements OnCardLongClickListener {
    static final String TAG = "Logger2";
    public final int kind;

    public Logger2(int kind) {
        this.kind = kind;
    }

    public static void fatal(String message) {
        Log.wtf(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    @Override
    public final void onLongClickCard(View view, int position, CardItem item) {
    }
}
