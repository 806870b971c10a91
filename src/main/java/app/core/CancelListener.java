package app.core;

/** Told when an animation or an operation it waits on is cancelled. */
public interface CancelListener {
    void onCancel();
}
