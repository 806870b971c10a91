/*
 * Acts as a client-side binder proxy for a remote native ad view delegate. Each method gets a
 * Parcel from obtainData, writes its arguments in order and sends it with a fixed transaction
 * code. Only getAssetView reads a reply. The descriptor passed to the base class names the remote
 * interface. Codes and argument order must match the remote side, so neither can change on its
 * own.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

public final class NativeAdViewDelegateProxy extends BinderProxyBase implements NativeAdViewDelegate {
    public NativeAdViewDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate", 2);
    }

    @Override
    public final void setNativeAd(WrappedObject wrapped) {
        Parcel m = obtainData();
        ParcelHelper.writeInterface(m, wrapped);
        transactVoid(m, 3);
    }

    @Override
    public final WrappedObject getAssetView(String str) {
        Parcel m = obtainData();
        m.writeString(str);
        // This is the only call here that waits for a reply. Format.readWrapper turns the reply
        // into a WrappedObject.
        return Format.readWrapper(transactWithReply(m, 2));
    }

    @Override
    public final void setAssetView(String str, WrappedObject wrapped) {
        Parcel m = obtainData();
        m.writeString(str);
        ParcelHelper.writeInterface(m, wrapped);
        transactVoid(m, 1);
    }

    @Override
    public final void setClickConfirmingView(WrappedObject wrapped) {
        Parcel m = obtainData();
        ParcelHelper.writeInterface(m, wrapped);
        transactVoid(m, 7);
    }

    @Override
    public final void unregisterNativeAd(WrappedObject wrapped) {
        Parcel m = obtainData();
        ParcelHelper.writeInterface(m, wrapped);
        transactVoid(m, 6);
    }

    @Override
    public final void setMediaViewWrapper(WrappedObject wrapped) {
        Parcel m = obtainData();
        ParcelHelper.writeInterface(m, wrapped);
        transactVoid(m, 9);
    }

    @Override
    public final void setViewWithMode(WrappedViewHandle viewHandle, int i) {
        Parcel m = obtainData();
        ParcelHelper.writeInterface(m, viewHandle);
        // The int is written after the handle, so the remote side must read the two in that order.
        m.writeInt(i);
        transactVoid(m, 5);
    }

    @Override
    public final void setMediaContent(MediaContentHandle mediaContent) {
        Parcel m = obtainData();
        ParcelHelper.writeInterface(m, mediaContent);
        transactVoid(m, 8);
    }
}
