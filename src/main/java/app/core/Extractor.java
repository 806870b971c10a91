/*
 * Declares a media extractor that sniffs an input, is initialised with an output, reads, seeks and
 * is released.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;

public interface Extractor {
    int read(MediaInput input, DurationParser positionHolder) throws IOException;
    boolean sniff(MediaInput input) throws EOFException;
    void release();
    void init(MediaOutput output);
    void seek(long position, long timeUs);
}
