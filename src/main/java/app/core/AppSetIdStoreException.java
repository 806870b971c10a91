package app.core;

/** The app set id's last-used time could not be written to its preferences. */
public final class AppSetIdStoreException extends Exception {
    public AppSetIdStoreException(String message) {
        super(message);
    }
}
