/*
 * Wraps an IBinder that callers assign, as an IInterface whose asBinder returns it unchanged.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderHolder implements IInterface {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
