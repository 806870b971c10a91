package app.core;

import android.os.Looper;

/**
 * Kind 1: a crash of the Bazaar update check's own background thread ends only the check;
 * everything else goes on to the handler that was installed before.
 */
public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;
    public final int kind;

    public UncaughtHandler(Thread.UncaughtExceptionHandler previous, int kind) {
        this.previous = previous;
        this.kind = kind;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable error) {
        if (kind == 1 && thread != Looper.getMainLooper().getThread() && fromUpdateCheck(error)) {
            UpdateChecker.checkRunning = false;
            return;
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }

    public static boolean fromUpdateCheck(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                if (element.getClassName().startsWith(BazaarUpdates.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
