/*
 * Probes once, at class load, for a libcore memory class and the Robolectric test framework, and
 * caches both results so isAndroidDevice answers without further reflection.
 */
package app.core;

public abstract class PlatformChecks {
   public static final Class memoryClass;
   public static final boolean robolectricPresent;
   static {
      Class memory;
      try {
         memory = Class.forName("libcore.io.Memory");
      } catch (Throwable ignored) {
         memory = null;
      }

      memoryClass = memory;

      Class robolectric;
      try {
         robolectric = Class.forName("org.robolectric.Robolectric");
      } catch (Throwable ignored) {
         robolectric = null;
      }

      robolectricPresent = robolectric != null;
   }

   // True on a real Android runtime, false under Robolectric or a plain JVM.
   public static boolean isAndroidDevice() {
      return memoryClass != null && !robolectricPresent;
   }
}
