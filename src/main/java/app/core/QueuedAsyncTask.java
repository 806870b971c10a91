/*
 * Runs AsyncTasks one after another: when a task finishes, onPostExecute hands off to the shared
 * queue, which polls the next task from its deque, records it as current and starts it on the
 * queue's executor.
 */
package app.core;

import android.os.AsyncTask;

import java.util.ArrayDeque;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class QueuedAsyncTask extends AsyncTask {
    public final ExecutorHolder executorProvider;
    public MediaCodecWrapper taskQueue;

    // Starts the next queued task, if any, once this one has finished.
    public void runNextTask(String str) {
        MediaCodecWrapper asyncTaskQueue = this.taskQueue;
        if (asyncTaskQueue != null) {
            // The current-task slot is cleared first, so it stays null when the deque is empty.
            asyncTaskQueue.outputBuffers = null;
            QueuedAsyncTask next = (QueuedAsyncTask) ((ArrayDeque) asyncTaskQueue.inputBuffers).poll();
            asyncTaskQueue.outputBuffers = next;
            if (next != null) {
                next.executeOnExecutor((ThreadPoolExecutor) asyncTaskQueue.codec);
            }
        }
    }

    public QueuedAsyncTask(ExecutorHolder executorProvider) {
        this.executorProvider = executorProvider;
    }

    @Override
    public void onPostExecute(Object obj) {
        // The result must be a String or null, or the cast throws.
        runNextTask((String) obj);
    }
}
