package app.core;

import android.os.Handler;

/**
 * Kind 12: the Bazaar update check's answer for its StartAction (19), delivered on the main
 * handler: an update runs StartAction.execute (TaskRunner2 19), none or an error ends the check.
 */
public final class HandlerPoster {
    public final Object target;
    public final int kind;
    public final Object payload;

    public HandlerPoster(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    public final void onResult(boolean updateAvailable) {
        Handler handler = (Handler) target;
        StartAction op = (StartAction) payload;
        if (updateAvailable) {
            handler.post(new TaskRunner2(op, 19));
        } else {
            handler.post(() -> op.showError(null));
        }
    }

    public final void onError(Throwable error) {
        ((Handler) target).post(new DispatchRunnable(payload, 23, error));
    }
}
