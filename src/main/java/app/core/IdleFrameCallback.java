package app.core;

import android.os.Looper;
import android.os.SystemClock;
import android.top.Ps2Games.Activityse.CoinFreeActivity;
import android.view.Choreographer;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Checks each frame and hands IdleFrameHandler to the message queue once the screen settles or six
 * seconds pass. Being posted again only when the check fails, the callback's work runs at most
 * once.
 */
public final class IdleFrameCallback implements Choreographer.FrameCallback {
    public final long startUptimeMillis;
    public long lastFrameTimeNanos;
    public int smoothFrameCount;
    public final CoinFreeActivity activity;

    public IdleFrameCallback(CoinFreeActivity activity, long startUptimeMillis) {
        this.activity = activity;
        this.startUptimeMillis = startUptimeMillis;
        this.lastFrameTimeNanos = 0L;
        this.smoothFrameCount = 0;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        // Not posted again, so the frame callback chain stops for a finishing activity.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Count consecutive frames that arrive less than 24 ms apart; a longer gap resets the count.
        if (lastFrameTimeNanos != 0L) {
            long frameDelta = frameTimeNanos - lastFrameTimeNanos;
            if (frameDelta < 24_000_000L) {
                smoothFrameCount++;
            } else {
                smoothFrameCount = 0;
            }
        }
        // The first frame only records its time, since there is no earlier frame to compare.
        lastFrameTimeNanos = frameTimeNanos;

        // Time since startUptimeMillis: work can start from 1500 ms and always starts by 6000 ms.
        long elapsedMs = SystemClock.uptimeMillis() - startUptimeMillis;

        // The list counts as idle when it is missing, has no item animator, or it is not running.
        RecyclerView rv = activity.recyclerView;
        boolean recyclerIdle = (rv == null || rv.getItemAnimator() == null || !rv.getItemAnimator().isRunning());

        boolean shouldRun;
        if (elapsedMs >= 6000L) {
            // Hard cap: run regardless of the other conditions.
            shouldRun = true;
        } else if (elapsedMs >= 1500L && recyclerIdle && smoothFrameCount >= 12) {
            // After the minimum delay, once the list is idle and twelve smooth frames came in a row.
            shouldRun = true;
        } else {
            shouldRun = false;
        }

        if (shouldRun) {
            // Run the pending work once the main message queue is idle.
            Looper.myQueue().addIdleHandler(new IdleFrameHandler(this));
        } else {
            // Check again on the next frame.
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
