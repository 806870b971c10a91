/*
 * Future that tracks an input ticket and a scheduled timeout. Once done, it passes cancellation on
 * to the input, cancels the timeout without interrupting it and drops both references. While
 * pending, its description names the input and, while time remains, the delay left in
 * milliseconds.
 */
package app.core;

import java.util.concurrent.Delayed;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TimeoutFuture extends ListenableFutureBase {

    public Ticket inputFuture;

    public ScheduledFuture scheduledTimeout;

    @Override
    public final void afterDone() {
        maybePropagateCancellationTo(this.inputFuture);
        Future future = this.scheduledTimeout;
        if (future != null) {
            // false cancels the timer without interrupting it if it is already running.
            future.cancel(false);
        }
        // Clearing both after completion releases them and makes pendingToString return null.
        this.inputFuture = null;
        this.scheduledTimeout = null;
    }

    @Override
    public final String pendingToString() {
        Ticket ticket = this.inputFuture;
        Delayed scheduledFuture = this.scheduledTimeout;
        if (ticket != null) {
            String description = Concat.wrap("inputFuture=[", ticket.toString(), "]");
            if (scheduledFuture != null) {
                long delay = scheduledFuture.getDelay(TimeUnit.MILLISECONDS);
                // A delay of zero or less is left out, leaving only the input description.
                if (delay > 0) {
                    return new StringBuilder(description).append(", remaining delay=[").append(delay).append("").toString();
                }
                return description;
            }
            return description;
        }
        return null;
    }
}
