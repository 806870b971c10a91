/*
 * Helpers for reading and writing Parcels with null markers, and for checking that a read consumed
 * every byte.
 */
package app.core;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelUtils {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        ParcelUtils.class.getClassLoader();
    }

    public static Parcelable readNullableParcelable(Parcel parcel, Parcelable.Creator<?> creator) {
        // An int 0 marks an absent value; any other int means the creator reads the object that
        // follows.
        if (parcel.readInt() == 0) {
            return null;
        }
        return (Parcelable) creator.createFromParcel(parcel);
    }

    public static void writeNullableInterface(Parcel parcel, IInterface iInterface) {
        if (iInterface == null) {
            parcel.writeStrongBinder(null);
        } else {
            parcel.writeStrongBinder(iInterface.asBinder());
        }
    }

    public static void ensureFullyConsumed(Parcel parcel) {
        int iDataAvail = parcel.dataAvail();
        // Any bytes left after parsing raise BadParcelableException carrying the unread count.
        if (iDataAvail > 0) {
            throw new BadParcelableException(HashBuilder.concat("Parcel data not fully consumed, unread size: ", iDataAvail));
        }
    }
}
