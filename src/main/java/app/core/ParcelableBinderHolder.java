/*
 * Holds a flag and a binder and writes them to a parcel as two numbered fields inside a header
 * that finishHeader closes from the recorded start position.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableBinderHolder extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableBinderHolder> CREATOR = new BinderHolderCreator(12);
    public final boolean enabled;
    public final IBinder binder;

    public ParcelableBinderHolder(boolean enabled, IBinder binder) {
        this.enabled = enabled;
        this.binder = binder;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.beginHeader(dest, 20293);
        // Field 1 is declared as 4 bytes, matching the single int that encodes the flag as 1 or 0.
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeBinder(dest, 2, this.binder);
        ParcelWriter.finishHeader(dest, start);
    }
}
