package app.core;

/**
 * The key of an Entry.
 */
public interface EntryKey {
}
