/*
 * Client proxy for a binder interface. Each method gets a parcel from ProxyBase, writes its
 * arguments in order and sends it with a fixed transaction code.
 */
package app.core;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

public final class OfflineUtilsProxy extends ProxyBase implements OfflineUtils {
    public OfflineUtilsProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.offline.IOfflineUtils", 2);
    }

    @Override
    public final void sendOfflineEvent(WrappedObject iObjectWrapper, String string, String string2) {
        Parcel parcel = this.obtainParcel();
        ParcelHelper.writeBinder(parcel, iObjectWrapper);
        parcel.writeString(string);
        parcel.writeString(string2);
        this.transact(parcel, 2);
    }

    @Override
    public final void refresh() {
        // Code 3 sends an empty parcel with no arguments.
        Parcel parcel = this.obtainParcel();
        this.transact(parcel, 3);
    }

    @Override
    public final void launchIntent(Intent intent) {
        // Code 1 carries only the intent, written as a parcelable.
        Parcel parcel = this.obtainParcel();
        ParcelHelper.writeParcelable(parcel, intent);
        this.transact(parcel, 1);
    }
}
