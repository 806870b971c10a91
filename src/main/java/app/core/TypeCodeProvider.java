package app.core;

/**
 * Gives a type's four-character code as an int.
 */
public interface TypeCodeProvider {
    int getTypeCode();
}
