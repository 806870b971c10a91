package app.core;

/**
 * Result of UpdateChecker.checkForUpdate: whether the store offers a newer version.
 */
public interface UpdateCallback {
    void onUpdateChecked(boolean updateAvailable);
}
