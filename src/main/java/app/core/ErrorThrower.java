package app.core;

import java.io.IOException;

/** Rethrows an error a loader has stored, if there is one that should surface now. */
public interface ErrorThrower {
    void maybeThrowError() throws IOException;
}
