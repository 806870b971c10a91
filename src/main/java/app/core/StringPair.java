/*
 * Immutable pair of two strings with value equality.
 */
package app.core;

public final class StringPair {
   public final String first;
   public final String second;

   public StringPair(String first, String second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof StringPair)) {
         return false;
      } else {
         StringPair that = (StringPair)other;
         // A null first or second in this pair makes equals throw NullPointerException, while
         // hashCode turns null into "null".
         return this.first.equals(that.first) && this.second.equals(that.second);
      }
   }

   @Override
   public final int hashCode() {
      // The hash is taken over the joined strings, so ("ab","c") and ("a","bc") share a hash, yet
      // equals still tells them apart.
      return String.valueOf(this.first).concat(String.valueOf(this.second)).hashCode();
   }
}
