/*
 * Immutable holder of a sample's index, timeUs value and key-frame flag, all set in the
 * constructor.
 */
package app.core;

public final class SampleMetadata {
  public final int index;
  public final long timeUs;
  public final boolean keyFrame;
  public SampleMetadata(int sampleIndex, long timeUs, boolean keyFrame) {
    this.timeUs = timeUs;
    this.keyFrame = keyFrame;
    this.index = sampleIndex;
  }
}
