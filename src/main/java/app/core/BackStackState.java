/*
 * Captures a fragment back-stack record as flat, parcelable data so it can be saved and rebuilt
 * later. The record constructor flattens each operation into parallel arrays. Fragments are kept
 * only by tag and enum values only by ordinal. writeToParcel writes every field in a fixed order,
 * and the Parcel constructor reads them back in exactly that order, so the two must change
 * together.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public final class BackStackState implements Parcelable {
   /**
    * Five ints per operation, so the length is five times the operation count and operation i
    * starts at index 5*i.
    */
   public final int[] opData;
   /**
    * Holds null for an operation without a fragment, which keeps its indices aligned with
    * commandTypes and oldStates.
    */
   public final ArrayList fragmentTags;
   /**
    * Stored as enum ordinals, so reordering those enum constants changes how saved data is read
    * back.
    */
   public final int[] commandTypes;
   public final int[] oldStates;
   public final int transition;
   public final CharSequence breadCrumbTitle;
   public final String name;
   public final int index;
   public final int breadCrumbTitleRes;
   public final int breadCrumbShortTitleRes;
   public final CharSequence breadCrumbShortTitle;
   public final ArrayList sharedElementSources;
   public final ArrayList sharedElementTargets;
   public final boolean reorderingAllowed;
   public static final Creator<BackStackState> CREATOR = new ParcelCreatorFactory(5);

   public BackStackState(BackStackRecord bse) {

      int numOps = bse.ops.size();
      this.opData = new int[numOps * 5];
      // Only records added to the back stack can be saved; any other record is logged and rejected
      // by throw null, which raises a NullPointerException.
      if (!bse.addToBackStack) {
         Logger2.log("Not on back stack");
         throw null;
      }
      this.fragmentTags = new ArrayList<>(numOps);
      this.commandTypes = new int[numOps];
      this.oldStates = new int[numOps];

      // Each op is packed as five ints: cmd, enterAnim, exitAnim, popEnterAnim, popExitAnim.
      int pos = 0;
      for(int i = 0; i < numOps; ++i) {
         BackStackOp op = (BackStackOp)bse.ops.get(i);
         // Example: for the second op pos is 5, so cmd goes to index 5, the four animations to 6
         // through 9, and pos ends at 10.
         int dataPos = pos + 1;
         this.opData[pos] = op.cmd;
         this.fragmentTags.add(op.fragment != null ? op.fragment.tag : null);
         this.opData[dataPos++] = op.enterAnim;
         this.opData[dataPos++] = op.exitAnim;
         this.opData[dataPos++] = op.popEnterAnim;
         this.opData[dataPos++] = op.popExitAnim;
         this.commandTypes[i] = op.commandType.ordinal();
         this.oldStates[i] = op.oldState.ordinal();
         pos = dataPos;
      }
      this.transition = bse.transition;
      this.name = bse.name;
      this.index = bse.index;
      this.breadCrumbTitleRes = bse.breadCrumbTitleRes;
      this.breadCrumbTitle = bse.breadCrumbTitle;
      this.breadCrumbShortTitleRes = bse.breadCrumbShortTitleRes;
      this.breadCrumbShortTitle = bse.breadCrumbShortTitle;
      // The same list objects as the record are held, not copies.
      this.sharedElementSources = bse.sharedElementSourceNames;
      this.sharedElementTargets = bse.sharedElementTargetNames;
      this.reorderingAllowed = bse.reorderingAllowed;
   }

   @Override
   public final int describeContents() {
     // No file descriptors or other special objects are written.
     return 0;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
     dest.writeIntArray(this.opData);
     dest.writeStringList(this.fragmentTags);
     dest.writeIntArray(this.commandTypes);
     dest.writeIntArray(this.oldStates);
     dest.writeInt(this.transition);
     dest.writeString(this.name);
     dest.writeInt(this.index);
     dest.writeInt(this.breadCrumbTitleRes);
     // TextUtils keeps CharSequence styling and accepts null, matching CHAR_SEQUENCE_CREATOR on
     // read.
     TextUtils.writeToParcel(this.breadCrumbTitle, dest, 0);
     dest.writeInt(this.breadCrumbShortTitleRes);
     TextUtils.writeToParcel(this.breadCrumbShortTitle, dest, 0);
     dest.writeStringList(this.sharedElementSources);
     dest.writeStringList(this.sharedElementTargets);
     // Stored as 1 or 0; the reader treats any nonzero int as true.
     dest.writeInt(this.reorderingAllowed ? 1 : 0);
   }

   public BackStackState(Parcel in) {
     this.opData = in.createIntArray();
     this.fragmentTags = in.createStringArrayList();
     this.commandTypes = in.createIntArray();
     this.oldStates = in.createIntArray();
     this.transition = in.readInt();
     this.name = in.readString();
     this.index = in.readInt();
     this.breadCrumbTitleRes = in.readInt();
     this.breadCrumbTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
     this.breadCrumbShortTitleRes = in.readInt();
     this.breadCrumbShortTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
     this.sharedElementSources = in.createStringArrayList();
     this.sharedElementTargets = in.createStringArrayList();
     this.reorderingAllowed = in.readInt() != 0;
   }
}
