/*
 * Client-side binder proxy whose getters each obtain a parcel, transact with a fixed code (2 for
 * the adapter creator, 1 for the version), read the reply and recycle it.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

public final class BinderSdkProxy extends BinderProxy implements SdkInterface {

    public BinderSdkProxy(IBinder binder, String name, int transactions) {
        super(binder, name, transactions);
    }

    @Override
    public final AdapterCreator getAdapterCreator() {
        Parcel obtainParcel = obtainParcel();
        Parcel callMethod = this.transact(obtainParcel, 2);
        AdapterCreator creator = AdapterCreatorStub.asInterface(callMethod.readStrongBinder());
        // The reply is recycled only after the binder has been read out of it, so the returned
        // creator stays usable.
        callMethod.recycle();
        return creator;
    }

    @Override
    public final LiteSdkVersion getLiteSdkVersion() {
        Parcel obtainParcel = obtainParcel();
        Parcel callMethod = this.transact(obtainParcel, 1);
        LiteSdkVersion version = (LiteSdkVersion) ParcelHelper.readParcelable(callMethod, LiteSdkVersion.CREATOR);
        callMethod.recycle();
        return version;
    }
}
