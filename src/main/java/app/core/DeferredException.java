/*
 * Collects exceptions for a short window and then throws one. The first call stores its exception
 * and sets a deadline 100 ms later on the elapsed-realtime clock. The first call at or after that
 * deadline throws the stored exception, with the current one attached as suppressed, and then
 * clears the state. Calls in between throw nothing, and their exceptions are not kept.
 */
package app.core;

import android.os.SystemClock;

public final class DeferredException {
    public Exception firstException;
    public long deadline;

    public void throwAfterDelay(Exception exc) {
        try {
            long jElapsedRealtime = SystemClock.elapsedRealtime();
            Exception exc2 = this.firstException;
            if (exc2 == null) {
                this.firstException = exc;
                // Example: a first call at 5000 gives deadline 5100, so a call at 5050 returns and
                // a call at 5120 throws.
                this.deadline = jElapsedRealtime + 100;
                exc2 = exc;
            }
            if (jElapsedRealtime >= this.deadline) {
                if (exc2 != exc) {
                    exc2.addSuppressed(exc);
                }
                Exception exc3 = this.firstException;
                this.firstException = null;
                Throwable th = (Throwable) exc3;
                throw th;
            }
        } catch (Throwable th2) {
            // Rethrows the caught throwable as is, checked or not, without needing a throws
            // clause.
            sneakyRethrow(th2);
        }
    }

    public void throwAfterDelayCompat(Exception exc) {
        try {
            long jElapsedRealtime = SystemClock.elapsedRealtime();
            Exception exc2 = this.firstException;
            if (exc2 == null) {
                this.firstException = exc;
                this.deadline = jElapsedRealtime + 100;
                exc2 = exc;
            }
            if (jElapsedRealtime >= this.deadline) {
                if (exc2 != exc) {
                    try {
                        Class<?>[] clsArr = {Throwable.class};
                        // Calls addSuppressed through reflection; any failure is ignored and the
                        // first exception is thrown alone.
                        Throwable.class.getDeclaredMethod("addSuppressed", clsArr).invoke(exc2, exc);
                    } catch (Exception unused) {
                    }
                }
                Exception exc3 = this.firstException;
                this.firstException = null;
                Throwable th = (Throwable) exc3;
                throw th;
            }
        } catch (Throwable th2) {
            sneakyRethrow(th2);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable th) throws T {
        throw (T) th;
    }
}
