package app.core;

import android.app.Dialog;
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

    /** Kind 1: the rating stars' callback of a rating dialog (target the dialog, payload the rate action). */
    public HandlerPoster(DialogUtils host, Dialog dialog, Runnable rateAction) {
        this(dialog, 1, rateAction);
    }

    /** Kind 1: a star was picked; the dialog closes and the rate action runs. */
    public final void onRate(int rating) {
        DialogUtils.dismissSafely((Dialog) target);
        ((Runnable) payload).run();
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
