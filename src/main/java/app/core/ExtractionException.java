package app.core;

/** An archive that cannot be extracted as it is (missing entries, sizes that do not match). */
public final class ExtractionException extends Exception {
    public ExtractionException(String message) {
        super(message);
    }
}
