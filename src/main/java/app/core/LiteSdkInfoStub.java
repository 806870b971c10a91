/*
 * Binder stub for a two-call SDK info interface. asInterface turns an IBinder into that interface,
 * and dispatchTransaction answers incoming calls by invoking getters left to subclasses and
 * writing their results into the reply parcel.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class LiteSdkInfoStub extends BaseBillingHandler implements LiteSdkInfoInterface {
    public static LiteSdkInfoInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A binder from the same process yields its local implementation directly; any other
        // binder gets a proxy bound to the same descriptor.
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
        if (queryLocalInterface instanceof LiteSdkInfoInterface) {
            return (LiteSdkInfoInterface) queryLocalInterface;
        }
        return new BinderSdkProxy(binder, "com.google.android.gms.ads.internal.client.ILiteSdkInfo", 2);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply) {
        // Code 1 writes the SDK version object and code 2 the adapter creator binder, each after a
        // no-exception marker; any other code returns false and is left unhandled here.
        if (code == 1) {
            SdkVersionInfo liteSdkVersion = getLiteSdkVersion();
            reply.writeNoException();
            ParcelHelper.writeParcelable(reply, liteSdkVersion);
        } else if (code != 2) {
            return false;
        } else {
            AdapterCreatorInterface adapterCreator = getAdapterCreator();
            reply.writeNoException();
            ParcelHelper.writeBinder(reply, adapterCreator);
        }
        return true;
    }

    public LiteSdkInfoStub(String descriptor) {
        super(descriptor);
    }
}
