/*
 * Parcelable that holds an enabled flag, a label and a row and column index, written as numbered
 * fields through ParcelWriter. CREATOR is an IndexedCreator built with 14.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableStatus extends AbstractParcelable {
   public final boolean enabled;
   public final String label;
   public final int rowIndex;
   public final int columnIndex;
   public static final Parcelable.Creator<ParcelableStatus> CREATOR = new IndexedCreator(14);

   public ParcelableStatus(int row, int column, String label, boolean enabled) {
      this.enabled = enabled;
      this.label = label;
      // Each stored index is one less than the looked-up value, so a value of 3 is stored as 2.
      this.rowIndex = AppUtils3.findMatchingValue(row) - 1;
      this.columnIndex = DialogUtils.resolveValue(column) - 1;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // Field ids 1 to 4 identify each value, and each boolean and int gets a header with size 4.
      int start = ParcelWriter.beginObjectHeader(parcel, 20293);
      ParcelWriter.writeHeader(parcel, 1, 4);
      parcel.writeInt(this.enabled ? 1 : 0);
      ParcelWriter.writeString(parcel, 2, this.label);
      ParcelWriter.writeHeader(parcel, 3, 4);
      parcel.writeInt(this.rowIndex);
      ParcelWriter.writeHeader(parcel, 4, 4);
      parcel.writeInt(this.columnIndex);
      // Closes the object header that was opened at start.
      ParcelWriter.finishObjectHeader(parcel, start);
   }
}
