/*
 * Callback that receives a single object value through onValue.
 */
package app.core;

public interface ValueCallback {
    void onValue(Object obj);
}
