package app.core;

import java.io.IOException;

/**
 * Defines a media extractor that checks whether an input suits it, binds to an output, reads in
 * steps and can be repositioned.
 */
public interface Extractor2 {

    boolean sniff(ExtractorInput extractorInput)
            throws IOException;

    void init(ExtractorOutput extractorOutput);

    int read(InputBuffer inputBuffer, PositionHolder positionHolder)
            throws IOException;

    void seek(long position, long time);
}
