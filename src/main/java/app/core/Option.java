package app.core;

/**
 * One option of an OptionArray.
 */
public interface Option {
}
