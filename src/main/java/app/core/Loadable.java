/*
 * A cancellable unit of loading work whose load step may throw IOException.
 */
package app.core;

import java.io.IOException;

public interface Loadable {
    void cancel();

    void load() throws IOException;
}
