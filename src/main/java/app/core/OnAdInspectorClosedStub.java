/*
 * Receives binder transactions for the ad inspector closed listener and turns transaction code 1
 * into a call to onAdInspectorClosed with the error read from the parcel.
 */
package app.core;

import android.os.Parcel;

public abstract class OnAdInspectorClosedStub extends BinderStub implements
    OnAdInspectorClosedListener {

  public OnAdInspectorClosedStub() {
    super("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
  }

  @Override
  public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
    // Any other code returns false without reading the parcel.
    if (i == 1) {
      AdErrorParcel error = (AdErrorParcel) ParcelHelper.readParcelable(parcel, AdErrorParcel.CREATOR);
      ParcelHelper.enforceNoDataAvail(parcel);
      onAdInspectorClosed(error);
      parcel2.writeNoException();
      return true;
    } else {
      return false;
    }
  }

}
