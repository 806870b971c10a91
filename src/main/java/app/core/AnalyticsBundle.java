/*
 * Wraps an Android Bundle of event parameters. It offers typed getters for currency and value,
 * lookup of any key, and iteration through BundleKeyIterator. It is parcelled as one bundle field
 * inside an object header.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

public final class AnalyticsBundle extends AbstractParcelable implements Iterable {
    public static final Parcelable.Creator<AnalyticsBundle> CREATOR = new IndexedCreator(20);
    public final Bundle bundle;

    public AnalyticsBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public final String getCurrency() {
        return this.bundle.getString("currency");
    }

    public final Double getValue() {
        // Bundle.getDouble yields 0.0 for a missing key, so this never returns null even though
        // the return type is boxed.
        return Double.valueOf(this.bundle.getDouble("value"));
    }

    public final Object getParam(String key) {
        return this.bundle.get(key);
    }

    @Override
    public final Iterator iterator() {
        return new BundleKeyIterator(this);
    }

    @Override
    public final String toString() {
        return this.bundle.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Writes the copy from toBundle rather than the live field. finishObjectHeader needs the
        // position that beginObjectHeader returned in order to close the header it opened.
        ParcelWriter.writeBundle(parcel, 2, toBundle());
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    public final Bundle toBundle() {
        return new Bundle(this.bundle);
    }
}
