/*
 * Groups SchemeEntry items under an optional scheme type and serves as the Comparator that orders
 * them. The varargs constructor sorts the array in place, cloning it first only when asked.
 * Parcels carry the type and then the typed array, and the Parcel constructor reads them back in
 * that order. Equality and the cached hash use the type plus the array contents in their stored
 * order.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

/** DRM initialization data for one or more protection schemes. */
public final class DrmInitData implements Comparator, Parcelable {

  /**
   * Holds the computed hash; 0 means not yet computed, so a hash that is itself 0 is recomputed on
   * every call.
   */
  public int cachedHash;
  public final int schemeCount;

  public final SchemeEntry[] schemeDatas;
  public final String schemeType;

  public static final Creator<DrmInitData> CREATOR =
      new ParcelableCreator(19);

  public DrmInitData(Parcel parcel) {
    this.schemeType = parcel.readString();
    SchemeEntry[] datas = parcel.createTypedArray(SchemeEntry.CREATOR);
    int unused = Util.apiLevel;
    schemeDatas = datas;
    schemeCount = schemeDatas.length;
  }

  public final DrmInitData withSchemeType(String str) {
    if (Util.areEqual(this.schemeType, str)) {
      return this;
    }
    // Passes false, so the new instance shares this array instead of cloning it.
    return new DrmInitData(str, false, this.schemeDatas);
  }

  @Override // java.util.Comparator
  public final int compare(Object obj, Object obj2) {
    SchemeEntry data = (SchemeEntry) obj;
    UUID uuid = MediaConstants.UUID_NIL;
    // If the first uuid is not UUID_NIL, the uuids are compared with UUID.compareTo; otherwise the
    // result is 1 when the second uuid is not UUID_NIL, and 0 when both are.
    return !uuid.equals(data.uuid) ? data.uuid.compareTo(((SchemeEntry) obj2).uuid) : !uuid.equals(((SchemeEntry) obj2).uuid) ? 1 : 0;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override // java.lang.Object
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj != null && DrmInitData.class == obj.getClass()) {
      DrmInitData drmInitData = (DrmInitData) obj;
      if (Util.areEqual(this.schemeType, drmInitData.schemeType) && Arrays.equals(this.schemeDatas, drmInitData.schemeDatas)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int i = this.cachedHash;
    if (i != 0) {
      return i;
    }
    String str = this.schemeType;
    int hashCode = ((str == null ? 0 : str.hashCode()) * 31) + Arrays.hashCode(this.schemeDatas);
    this.cachedHash = hashCode;
    return hashCode;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(this.schemeType);
    parcel.writeTypedArray(this.schemeDatas, 0);
  }

  public DrmInitData(String str, boolean z, SchemeEntry... datas) {
    this.schemeType = str;
    // With z true the array is cloned, so the sort below leaves the caller's order alone; with
    // false the caller's own array is sorted and kept.
    if (z) {
      datas = (SchemeEntry[]) datas.clone();
    }
    this.schemeDatas = datas;
    this.schemeCount = datas.length;
    Arrays.sort(datas, this);
  }
}
