/*
 * Contract for a resource that is prepared, which may fail with IOException, and later released.
 */
package app.core;

import java.io.IOException;

public interface ResourceHandle {
    void prepare() throws IOException;

    void release();
}
