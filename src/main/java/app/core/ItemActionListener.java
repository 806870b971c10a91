package app.core;

/**
 * Told which list position was tapped.
 */
public interface ItemActionListener {
    void handleAction(int position);
}
