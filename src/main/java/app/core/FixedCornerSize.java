/*
 * Material CornerSize that gives the same size for any bounds. Equality and hashing are based on
 * that size value.
 */
package app.core;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class FixedCornerSize implements CornerSize {
   public final float size;

   public FixedCornerSize(float size) {
      this.size = size;
   }

   @Override
   public final float getCornerSize(RectF bounds) {
      return this.size;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same = true;
      if(this == other) {
         return true;
      } else {
         boolean equal;
         if(!(other instanceof FixedCornerSize)) {
            return false;
         } else {
            FixedCornerSize that = (FixedCornerSize)other;
            // Sizes are compared with float ==, so a NaN size is equal only to the very same
            // instance.
            if(this.size != that.size) {
               equal = false;
            } else {
               equal = same;
            }

            return equal;
         }
      }
   }

   @Override
   public final int hashCode() {
      return Arrays.hashCode(new Object[]{Float.valueOf(this.size)});
   }
}
