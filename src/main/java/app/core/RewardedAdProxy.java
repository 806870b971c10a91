/*
 * Client-side binder proxy for a remote rewarded-ad interface: each method packs its arguments
 * into a parcel from obtainParcel and sends it with transact under a fixed transaction code. The
 * order of arguments in the parcel must match what the remote side reads. Only getVideoController
 * reads a reply, turning the returned binder into a VideoControllerApi through StubFactory.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

public final class RewardedAdProxy extends BinderProxy implements RewardedAdApi {
    public RewardedAdProxy(IBinder iBinder) {
        // The descriptor string names the remote interface and must match the one the service
        // declares.
        super(iBinder, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAd", 2);
    }

    @Override
    public final void showAd(ContextWrapper2 contextWrapper2, AdCallback adCallback) {
        Parcel parcel = obtainParcel();
        // The context is written before the callback; showAd and loadAd use this same layout and
        // differ only in transaction code.
        ParcelHelper.writeParcelable(parcel, contextWrapper2);
        ParcelHelper.writeBinder(parcel, adCallback);
        transact(parcel, 14);
    }

    @Override
    public final void loadAd(ContextWrapper2 contextWrapper2, AdCallback adCallback) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, contextWrapper2);
        ParcelHelper.writeBinder(parcel, adCallback);
        transact(parcel, 1);
    }

    @Override
    public final void setFullScreenCallback(FullScreenCallback fullScreenCallback) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeBinder(parcel, fullScreenCallback);
        transact(parcel, 2);
    }

    @Override
    public final void setMetadataListener(MetadataListener metadataListener) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeBinder(parcel, metadataListener);
        transact(parcel, 5);
    }

    @Override
    public final VideoControllerApi getVideoController() {
        Parcel reply = transactForReply(obtainParcel(), 12);
        VideoControllerApi controller = StubFactory.asInterface(reply.readStrongBinder());
        // The reply parcel is recycled once the binder has been read, so it is not used again.
        reply.recycle();
        return controller;
    }
}
