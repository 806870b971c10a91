/*
 * Sends one update with the stored offset and size through the owning connection's writer. An
 * IOException is passed to the connection's fail method instead of propagating.
 */
package app.core;

import java.io.IOException;

public final class WriteTask extends QueueTask {
    public final StreamConnection owner;
    public final int offset;
    public final long size;

    public WriteTask(String name, StreamConnection connection, int offset, long size) {
        super(name, true);
        this.owner = connection;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public final long doInBackground() {
        StreamConnection connection = this.owner;
        try {
            connection.writer.sendUpdate(this.offset, this.size);
            // Both paths return -1L, so the return value never distinguishes success from failure.
            return -1L;
        } catch (IOException e) {
            connection.fail(2, 2, e);
            return -1L;
        }
    }
}
