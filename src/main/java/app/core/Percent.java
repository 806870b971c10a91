/*
 * Percentage value from 0 to 100 inclusive, compared and hashed by that value. The no-argument
 * constructor makes an unset instance that holds -1. FIELD_PERCENT is the key produced by
 * Integer.toString(1, 36).
 */
package app.core;

import java.util.Arrays;

public final class Percent extends BundleKeys {
   public final float percent;
   public static final String FIELD_PERCENT;
   public static final ProtocolUtil CREATOR2;

   static {
      int sdkInt = ColorConstants.SDK_INT;
      FIELD_PERCENT = Integer.toString(1, 36);
      CREATOR2 = new ProtocolUtil(2);
   }

   public Percent(float percent) {
      boolean outside = false;
      boolean inRange = outside;
      // NaN fails both comparisons, so it is rejected along with values below 0 or above 100;
      // 100.0 passes and 100.5 fails.
      if(percent >= 0.0F) {
         inRange = outside;
         if(percent <= 100.0F) {
            inRange = true;
         }
      }

      Checks.checkArgument("percent must be in the range of [0, 100]", inRange);
      this.percent = percent;
   }

   @Override
   public final boolean equals(Object other) {
      if(!(other instanceof Percent)) {
         return false;
      } else {
         boolean equal;
         // Values are compared with float ==, so any two unset instances holding -1 are equal.
         if(this.percent == ((Percent)other).percent) {
            equal = true;
         } else {
            equal = false;
         }

         return equal;
      }
   }

   @Override
   public final int hashCode() {
      return Arrays.hashCode(new Object[]{Float.valueOf(this.percent)});
   }

   // Unset rating
   public Percent() {
      // This constructor skips the range check, so -1 cannot be mistaken for a valid value.
      this.percent = -1.0F;
   }
}
