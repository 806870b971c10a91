/*
 * Parcelable result holder that writes itself as a binder stub, letting the receiving side call
 * back. The stub is made lazily at first write and kept, and `notifyListener` forwards results to
 * it when present, dropping any RemoteException.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public class BundleResultHolder implements Parcelable {

    public static final Parcelable.Creator<BundleResultHolder> CREATOR = new ParcelCreator(24);
    public ResultListener listener;

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Empty hook for subclasses to receive results.
     */
    public void onCallback(int resultCode, Bundle resultData) {
    }

    public final void notifyListener(int resultCode, Bundle resultData) {
        ResultListener l = this.listener;
        if (l != null) {
            try {
                l.onResult(resultCode, resultData);
            } catch (RemoteException e) {

            }
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Locking makes concurrent writes share one stub rather than each creating its own.
        synchronized (this) {
            ResultListener l = listener;
            if (l == null) {
                l = new ResultStub(this);
                listener = l;
            }
            dest.writeStrongBinder(l.asBinder());
        }
    }
}
