package app.core;

import android.os.Parcelable;

/**
 * Base class for parcelable entries whose parcel carries no special objects.
 */
public abstract class ParcelableBase implements Parcelable {

  /**
   * Zero means the parcel carries no file descriptors.
   */
  @Override
  public final int describeContents() {
    return 0;
  }
}
