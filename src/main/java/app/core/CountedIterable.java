/*
 * Pairs another SourceIterable with a non-negative count, rejecting negative counts at
 * construction; each iterator call hands this wrapper to a new CountedIterator.
 */
package app.core;

import java.util.Iterator;

public final class CountedIterable implements SourceIterable {
      public final SourceIterable source;
      public final int count;

      public CountedIterable(SourceIterable source, int count) {
         this.source = source;
         this.count = count;
         // Both fields are set before the check, but a negative count still throws, so no instance
         // is ever created with one.
         if (count < 0) {
            String message = "count must be non-negative, but was " + count + ".";
            throw new IllegalArgumentException(message);
         }
      }

      @Override
      public Iterator iterator() {
         return new CountedIterator(this);
      }

}
