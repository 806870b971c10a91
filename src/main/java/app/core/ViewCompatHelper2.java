/*
 * Static one-call wrappers that set ImageDecoder allocator and memory-size policy constants, or
 * clear BottomAppBar outline shadow colors to 0.
 */
package app.core;

import android.graphics.ImageDecoder;

import com.google.android.material.bottomappbar.BottomAppBar;

public abstract class ViewCompatHelper2{
  public static void setHardwareAllocator(ImageDecoder imageDecoder) {
    imageDecoder.setAllocator(3);
  }

  public static void clearSpotShadowColor(BottomAppBar bottomAppBar) {
    bottomAppBar.setOutlineSpotShadowColor(0);
  }

  public static void clearAmbientShadowColor(BottomAppBar bottomAppBar) {
    bottomAppBar.setOutlineAmbientShadowColor(0);
  }

  public static void setSoftwareAllocator(ImageDecoder imageDecoder) {
    imageDecoder.setAllocator(1);
  }

  public static void checkImageSource(Object source) {
    // Only casts, so a non-null object that is not an ImageDecoder.Source throws
    // ClassCastException, while null passes.
    ImageDecoder.Source imageSource = (ImageDecoder.Source)source;
  }

  public static void setDefaultMemoryPolicy(ImageDecoder imageDecoder) {
    imageDecoder.setMemorySizePolicy(0);
  }
}
