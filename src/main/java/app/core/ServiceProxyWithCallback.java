/*
 * Forwards event callbacks across a binder: each dispatched event is written into a parcel from
 * obtainParcel and sent with transaction code 1.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

public final class ServiceProxyWithCallback extends ProxyBase implements EventCallback {
    @Override
    public final void dispatchEvent(EventData eventData) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeValue(parcel, eventData);
        transact(parcel, 1);
    }

    public ServiceProxyWithCallback(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
