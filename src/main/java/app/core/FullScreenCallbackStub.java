/*
 * Receives full-screen ad content events over a Binder interface and forwards each one to an
 * optional AdContentCallback, doing nothing when that callback is null. onTransact maps
 * transaction codes 1 to 5 onto the five event methods, so remote calls and direct calls end up in
 * the same handlers.
 */
package app.core;

import android.os.Parcel;

public final class FullScreenCallbackStub extends BaseBillingHandler implements FullScreenContentListener {
    public final AdContentCallback listener;

    public FullScreenCallbackStub(AdContentCallback callback) {
        // The descriptor passed up names the Binder interface this stub answers to.
        super("com.google.android.gms.ads.internal.client.IFullScreenContentCallback");
        this.listener = callback;
    }

    @Override
    public final void onAdClicked() {
        AdContentCallback callback = this.listener;
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        AdContentCallback callback = this.listener;
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(ResponseInfoParcel responseInfoParcel) {
        AdContentCallback callback = this.listener;
        if (callback != null) {
            // The parcel form of the error is converted to an adapter error before it reaches the
            // callback.
            callback.onAdFailedToShowFullScreenContent(responseInfoParcel.toAdapterError());
        }
    }

    @Override
    public final void onAdImpression() {
        AdContentCallback callback = this.listener;
        if (callback != null) {
            callback.onAdImpression();
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        AdContentCallback callback = this.listener;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        switch (i) {
            case 1:
                // Only code 1 carries a payload. The typed error object is read first, and the
                // parcel is then checked to have no data left.
                ResponseInfoParcel responseInfoParcel = (ResponseInfoParcel) ParcelHelper.readTypedObject(parcel, ResponseInfoParcel.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                onAdFailedToShowFullScreenContent(responseInfoParcel);
                break;
            case 2:
                onAdShowedFullScreenContent();
                break;
            case 3:
                onAdDismissedFullScreenContent();
                break;
            case 4:
                onAdImpression();
                break;
            case 5:
                onAdClicked();
                break;
            default:
                return false;
        }
        // Handled codes write an empty reply and return true; any other code returns false to
        // signal it was not handled here.
        parcel2.writeNoException();
        return true;
    }
}
