/*
 * Callback interface that receives a name and a value, one pair per call.
 */
package app.core;

public interface OnHeaderListener {
    void onPair(String name, String value);
}
