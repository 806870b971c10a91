package app.core;

import android.os.IBinder;

/**
 * asBinder returns whatever binder has been assigned, or null before assignment.
 */
public final class BinderHolder implements RemoteInterface {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
