/*
 * Typed client for a remote settings service over Binder, built on BinderProxy with the service's
 * interface descriptor. Methods that return nothing go through sendTransaction. getAdapterInfos
 * and getVersionString instead use sendTransactionForReply, read the reply and then recycle it.
 * The order in which values are written into each parcel is part of the contract with the remote
 * side.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Client-side binder proxy for the IMobileAdsSettingManager interface. Each method writes its
 * arguments into a fresh parcel and sends the matching transaction code.
 */
public final class MobileAdsSettingManagerProxy extends BinderProxy implements MobileAdsSettingManager {
    public MobileAdsSettingManagerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager", 2);
    }

    @Override
    public final void initialize() {
        // Transaction codes do not follow method order; each one must match the remote method it
        // targets.
        sendTransaction(obtainData(), 1);
    }

    @Override
    public final void setAppVolume(float volume) {
        Parcel data = obtainData();
        data.writeFloat(volume);
        sendTransaction(data, 2);
    }

    @Override
    public final void setAppMuted(boolean muted) {
        Parcel data = obtainData();
        ClassLoader loader = ParcelHelper.CLASS_LOADER;
        // Booleans are sent as int 1 or 0.
        data.writeInt(muted ? 1 : 0);
        sendTransaction(data, 4);
    }

    @Override
    public final void setAppEventListener(AppEventSettings listener) {
        Parcel data = obtainData();
        // Unlike the listeners, this argument is written as a Parcelable rather than as a binder
        // interface.
        ParcelHelper.writeParcelable(data, listener);
        sendTransaction(data, 14);
    }

    @Override
    public final void setInitializationListener(InitializationListener listener) {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, listener);
        sendTransaction(data, 12);
    }

    @Override
    public final void setPlacementListener(String placementId, MetadataListener listener) {
        Parcel data = obtainData();
        // The placement id is not sent; the service always receives null here.
        data.writeString(null);
        ParcelHelper.writeInterface(data, listener);
        sendTransaction(data, 6);
    }

    @Override
    public final void setPluginName(String name) {
        Parcel data = obtainData();
        data.writeString(name);
        sendTransaction(data, 10);
    }

    @Override
    public final List getAdapterInfos() {
        // The typed list is built from the reply before the reply is recycled, because a recycled
        // parcel must not be read again.
        Parcel reply = sendTransactionForReply(obtainData(), 13);
        ArrayList infos = reply.createTypedArrayList(AdapterInfo.CREATOR);
        reply.recycle();
        return infos;
    }

    @Override
    public final String getVersionString() {
        Parcel reply = sendTransactionForReply(obtainData(), 9);
        String version = reply.readString();
        reply.recycle();
        return version;
    }

    @Override
    public final void resetSettings() {
        sendTransaction(obtainData(), 15);
    }

    @Override
    public final void setRequestConfiguration(RequestConfigurationData configuration) {
        Parcel data = obtainData();
        // The configuration is written as a binder interface, not flattened as a Parcelable.
        ParcelHelper.writeInterface(data, configuration);
        sendTransaction(data, 16);
    }

    @Override
    public final void setDebugMode(boolean enabled) {
        Parcel data = obtainData();
        ClassLoader loader = ParcelHelper.CLASS_LOADER;
        data.writeInt(enabled ? 1 : 0);
        sendTransaction(data, 17);
    }

    @Override
    public final void setAppIdListener(String appId, MetadataListener listener) {
        Parcel data = obtainData();
        // Here the listener is written before the appId, the opposite order from
        // setPlacementListener. The remote side reads fields in sequence, so swapping them would
        // misparse the call.
        ParcelHelper.writeInterface(data, listener);
        data.writeString(appId);
        sendTransaction(data, 5);
    }

    @Override
    public final void setAdUnitListener(AdUnitListener listener) {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, listener);
        sendTransaction(data, 11);
    }

    @Override
    public final void setUserId(String userId) {
        Parcel data = obtainData();
        data.writeString(userId);
        sendTransaction(data, 18);
    }
}
