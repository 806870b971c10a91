/*
 * Implements the controller stub with only the delegate reference usable. getDelegate and
 * setDelegate read and write it under a private lock, while every other method unconditionally
 * throws RemoteException. Callers must therefore treat any query or command on this stub as a
 * remote failure and catch it.
 */
package app.core;

import android.os.RemoteException;

public final class RemoteStub extends ControllerStub {
    /**
     * The field is volatile as well as lock-guarded, so a direct read outside the accessors still
     * sees the latest delegate written.
     */
    public volatile ControllerDelegate delegate;
    public final Object lock = new Object();

    @Override
    public final boolean isActive() throws RemoteException {
        // The exception carries no message, so callers learn nothing beyond its type.
        throw new RemoteException();
    }

    @Override
    public final void setDelegate(ControllerDelegate delegate) {
        synchronized (this.lock) {
            this.delegate = delegate;
        }
    }

    @Override
    public final void reset() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final boolean isEnabled() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final void start() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final float getScale() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final float getX() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final float getY() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final ControllerDelegate getDelegate() {
        synchronized (this.lock) {
            return this.delegate;
        }
    }

    @Override
    public final void setEnabled(boolean enabled) throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final boolean isReady() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final int getCount() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final void stop() throws RemoteException {
        throw new RemoteException();
    }
}
