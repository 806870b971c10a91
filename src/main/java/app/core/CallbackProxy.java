/*
 * Sends calls over the binder through the base class. signal transacts an empty parcel as code 1,
 * and setListener writes the listener interface and transacts code 2.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

public final class CallbackProxy extends ProxyBase implements RemoteService {
    public CallbackProxy(IBinder iBinder, String descriptor, int mode) {
        super(iBinder, descriptor, mode);
    }

    @Override
    public final void signal() {
        transact(obtainData(), 1);
    }

    @Override
    public final void setListener(RemoteListener listener) {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, listener);
        transact(data, 2);
    }
}
