/*
 * Callback contract adding a deliver method for a single string result.
 */
package app.core;

public interface StringResultCallback extends BaseCallback2, ErrorCallback {
    void deliver(String str);
}
