/*
 * Wraps a ValueSource so that its string form is the source's current toString result.
 */
package app.core;

public final class DelegatingLabel {
   public final ValueSource value;

   public DelegatingLabel(ValueSource source) {
      this.value = source;
   }

   @Override
   public final String toString() {
      return this.value.toString();
   }
}
