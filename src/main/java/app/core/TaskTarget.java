package app.core;

/**
 * What DelegatingRunnable runs.
 */
public interface TaskTarget {
    void perform();
}
