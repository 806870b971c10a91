package app.core;

/**
 * The result a ResultListener receives.
 */
public interface ResultData {
}
