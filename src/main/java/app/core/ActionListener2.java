package app.core;

/**
 * Receives the result code of a finished background action, on the main thread.
 */
public interface ActionListener2 {
    void onAction(int result);
}
