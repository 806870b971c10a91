package app.core;

/**
 * A key's name (NamedKey).
 */
public interface KeyName {
}
