/*
 * Contract for extracting data from a StreamReader, set up through an ExtractorOutput and
 * repositioned by byte position and time.
 */
package app.core;

import java.io.IOException;

public interface StreamExtractor {
    boolean readFrom(StreamReader input) throws IOException;

    int readChunk(StreamReader input, DurationParser timestampAdjuster) throws IOException;

    void init(ExtractorOutput output);

    void seek(long position, long timeUs);
}
