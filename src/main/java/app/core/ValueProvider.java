package app.core;

/** Supplies a value on request; each implementation builds or looks up its own. */
public interface ValueProvider {
    Object get();
}
