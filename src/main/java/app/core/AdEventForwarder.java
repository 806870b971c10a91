/*
 * Forwards ad events to a remote listener. Both onForwardedEvent and onAdClicked call
 * dispatchEvent on whichever listener is currently set, and onIgnoredEvent does nothing. All three
 * handlers are synchronized on this instance.
 */
package app.core;

import android.os.RemoteException;

public final class AdEventForwarder implements AdClickListener, AdEventSink {
    public RemoteAdListener remoteListener;

    @Override
    public final synchronized void onForwardedEvent() {
        // The field is copied to a local so that the null check and the call use the same
        // listener.
        RemoteAdListener remoteListener = this.remoteListener;
        if (remoteListener != null) {
            try {
                remoteListener.dispatchEvent();
            } catch (RemoteException unused) {
                Config.logAtLevel(5);
            }
        }
    }

    @Override
    public final synchronized void onIgnoredEvent() {
    }

    @Override
    public final synchronized void onAdClicked() {
        RemoteAdListener remoteListener = this.remoteListener;
        if (remoteListener != null) {
            try {
                remoteListener.dispatchEvent();
            } catch (RemoteException unused) {
                Config.logAtLevel(5);
            }
        }
    }
}
