package app.core;

/**
 * Takes one value (a Bundle for BundleWriter).
 */
public interface ValueConsumer {
    void accept(Object obj);
}
