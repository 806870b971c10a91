/*
 * Forwards ResponseListener callbacks across a binder. Each method takes a parcel from
 * obtainParcel, writes its argument with ParcelUtil.attachReply, and passes the parcel to
 * newBackend with a code: 2 for onResponse and 1 for onDescriptor.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

public final class ResponseListenerProxy extends ProxyBase implements ResponseListener {

    public ResponseListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.request.IAdsServiceResponseListener", 2);
    }

    @Override
    public final void onResponse(AdResponse response) {
        Parcel parcel = obtainParcel();

        ParcelUtil.attachReply(parcel, response);
        newBackend(parcel, 2);
    }

    @Override
    public final void onDescriptor(ParcelFileDescriptor parcelFileDescriptor) {
        Parcel parcel = obtainParcel();

        ParcelUtil.attachReply(parcel, parcelFileDescriptor);
        newBackend(parcel, 1);
    }



}
