/*
 * Callback interface whose single method receives a listener instance as its argument.
 */
package app.core;

public interface ChangeListener {
    void onChanged(ChangeListener changeListener);
}
