/*
 * Parameter applier that writes a fixed tag into a Bundle under "gct", plus a "de" marker when
 * debugging is enabled.
 */
package app.core;

import android.os.BaseBundle;
import android.os.Bundle;

public final class BundleTagger implements ParameterApplier {
   public final String tagValue;
   public final boolean debugFlag;

   public BundleTagger(String tagValue, boolean debugFlag) {
      this.tagValue = tagValue;
      this.debugFlag = debugFlag;
   }

   @Override
   public final void applyTo(Object target) {
      // The target must be a Bundle; any other type throws ClassCastException.
      BaseBundle bundle = (Bundle)target;
      bundle.putString("gct", tagValue);
      // When the flag is false, "de" is left untouched rather than set to "0".
      if(debugFlag) {
         bundle.putString("de", "1");
      }

   }
}
