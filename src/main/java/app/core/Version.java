/*
 * Represents a three-part version number with value equality, ordering and parcel support.
 * writeToParcel writes major, minor and patch as three ints, and the parcel constructor reads them
 * back in the same order, so the two must change together.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class Version implements Comparable<Object>, Parcelable, VersionSpec {
    public static final Parcelable.Creator<Version> CREATOR = new ParcelCreator(3);

    /**
     * These are base-36 strings of 0, 1 and 2, which come out as "0", "1" and "2".
     */
    public static final String FIELD_MAJOR = Integer.toString(0, 36);
    public static final String FIELD_MINOR = Integer.toString(1, 36);
    public static final String FIELD_PATCH = Integer.toString(2, 36);

    public final int major;
    public final int minor;
    public final int patch;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && Version.class == other.getClass()) {
            final Version version = (Version)other;
            if (major == version.major && minor == version.minor && patch == version.patch) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // E.g. 1.2.3 hashes to (1*31+2)*31+3 = 1026.
        return (major * 31 + minor) * 31 + patch;
    }

    @Override
    public final String toString() {
        return major + "." + minor + "." + patch;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeInt(patch);
    }

    public Version(final Parcel inputParcel) {
        major = inputParcel.readInt();
        minor = inputParcel.readInt();
        patch = inputParcel.readInt();
    }

    public Version(final int major, final int minor, final int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Override
    public final int compareTo(final Object other) {
        // Orders by major, then minor, then patch, returning the difference of the first unequal
        // part; e.g. 1.2.3 against 1.4.0 gives -2. A non-Version argument throws
        // ClassCastException.
        final Version versionState = (Version)other;
        final int compare = major - versionState.major;
        if (compare == 0) {
            final int compare2 = minor - versionState.minor;
            if (compare2 == 0) {
                return patch - versionState.patch;
            }
            return compare2;
        }
        return compare;
    }
}
