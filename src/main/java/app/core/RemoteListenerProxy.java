/*
 * Sends a ResponseInfoParcel over a Binder by writing it into a parcel obtained from the base
 * class, then transacting with code 1.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

public final class RemoteListenerProxy extends BinderProxy implements RemoteListener {
    @Override
    public final void registerListener(ResponseInfoParcel ResponseInfoParcel) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, ResponseInfoParcel);
        transact(data, 1);
    }

    public RemoteListenerProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
