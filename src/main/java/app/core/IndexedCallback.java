/*
 * Callback receiving an item together with its integer index.
 */
package app.core;

public interface IndexedCallback {
    void onItem(int index, Object item);
}
