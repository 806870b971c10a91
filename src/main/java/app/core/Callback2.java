package app.core;

public interface Callback2 extends BaseCallback {

    /**
     * Receives a lifecycle owner and a tracker session; this interface adds only this method.
     */
    void handle(LifecycleOwner lifecycle,
                        Tracker session);
}
