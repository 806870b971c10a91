package app.core;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Ends one login check of NetUtils.bindLicenseService. The first result wins (the binder reply of
 * TaskRunner 6, a dead or lost binding from LoginServiceConnection, the timeout of SwitchRunnable
 * 4, or a refused bind); it cancels the timeout, unbinds the service and goes to the listener on
 * the main thread. Later results are dropped.
 */
public final class LoginCallback {
    public final AtomicBoolean finished;
    public final Handler handler;
    public final Runnable[] timeout;
    public final ServiceConnection[] connection;
    public final Context context;
    public final LicenseListener listener;

    public LoginCallback(AtomicBoolean finished, Handler handler, Runnable[] timeout,
                         ServiceConnection[] connection, Context context, LicenseListener listener) {
        this.finished = finished;
        this.handler = handler;
        this.timeout = timeout;
        this.connection = connection;
        this.context = context;
        this.listener = listener;
    }

    public final void invoke(int code) {
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        Runnable pending = timeout[0];
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        ServiceConnection conn = connection[0];
        if (conn != null) {
            try {
                context.unbindService(conn);
            } catch (Exception ignored) {
                // A bind that never succeeded has nothing to unbind.
            }
        }
        if (listener != null) {
            handler.post(() -> listener.onResult(code));
        }
    }

    public final void report(int code) {
        invoke(code);
    }

    public final void notifyState(int code) {
        invoke(code);
    }

    public final void onResult(int code) {
        invoke(code);
    }
}
