/*
 * Saved view state that adds one boolean after the base state. The boolean is written as int 1 or
 * 0 and read back in the same order, and any value other than 1 restores as false.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class BoolSavedState extends SavedStateBase {
    public static final Parcelable.Creator<BoolSavedState> CREATOR = new SavedStateCreator(7);
    public boolean flag;

    public BoolSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            getClass().getClassLoader();
        }
        this.flag = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.flag ? 1 : 0);
    }

    public BoolSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
