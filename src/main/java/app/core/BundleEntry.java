/*
 * Immutable pairing of a name with a Bundle of extras, whose constructor takes the Bundle first.
 */
package app.core;

import android.os.Bundle;

public final class BundleEntry {
   public final String name;
   public final Bundle extras;

   public BundleEntry(Bundle extras, String name) {
      this.name = name;
      this.extras = extras;
   }
}
