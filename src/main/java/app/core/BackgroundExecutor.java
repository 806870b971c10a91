package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared single-thread background executor: one worker thread draining a
 * FIFO queue.
 */
public abstract class BackgroundExecutor {

    /** The shared executor. */
    public static final ExecutorService executor =
            Executors.newSingleThreadExecutor();
}
