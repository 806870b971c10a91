package app.core;

/**
 * Told when DialogDismissTask has dismissed its dialog.
 */
public interface DismissCallback {
    void onDismissed();
}
