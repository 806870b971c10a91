package app.core;

/** Tells a server-time listener, on the main thread, that its request failed with the given code (0: no request was made). */
public final class CallbackRunnable implements Runnable {
    public final int code;
    public final TimeSync callback;

    public CallbackRunnable(int code, TimeSync callback) {
        this.code = code;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onRequestFailed();
    }
}
