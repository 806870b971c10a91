package app.core;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Parses the duration (in milliseconds) of the media stored in a sequence of ISO BMFF (MP4)
 * boxes.
 */
public final class DurationParser {

  public long cachedDurationMillis;

  public DurationParser(SampleBox sampleBox) {
    NullChecks.checkNotNull(sampleBox);
  }

  public DurationParser() {}

  /**
   * Returns the duration (in milliseconds) of the media stored in a sequence of ISO BMFF (MP4)
   * boxes.
   *
   * <p>This method may return 0 if the duration cannot be parsed.
   *
   * <p>Once a positive duration has been parsed it is cached and returned by later calls.
   *
   * @return The duration in milliseconds.
   */
  public long parseDuration(ByteBuffer sampleData) {
    if (cachedDurationMillis > 0) {
      return cachedDurationMillis;
    }

    try {
      if (false) {
        throw (IOException) null;
      }
      ByteBuffer sampleDataCopy = sampleData.duplicate();
      ((Buffer) sampleDataCopy).flip();
      BufferDataSource inputData = new BufferDataSource(sampleDataCopy);
      BoxContainer isoFile = new BoxParser(inputData, ByteOrderKind.BIG_ENDIAN);
      ArrayList topBoxes = isoFile.boxes;
      // Boxes still to be read from the data source are loaded lazily.
      Iterator topIterator = (isoFile.dataSource != null && isoFile.lastBox != BoxContainer.END_MARKER
          ? new LazyBoxList(topBoxes, isoFile) : topBoxes).iterator();
      BoxContainer moov = null;
      while (topIterator.hasNext()) {
        BoxNode b = (BoxNode) topIterator.next();
        if (b instanceof MovieBox) {
          moov = (MovieBox) b;
          break;
        }
      }
      ArrayList moovBoxes = moov.boxes;
      Iterator moovIterator = (moov.dataSource != null && moov.lastBox != BoxContainer.END_MARKER
          ? new LazyBoxList(moovBoxes, moov) : moovBoxes).iterator();
      MediaHeaderBox mvhd = null;
      while (moovIterator.hasNext()) {
        BoxNode b = (BoxNode) moovIterator.next();
        if (b instanceof MediaHeaderBox) {
          mvhd = (MediaHeaderBox) b;
          break;
        }
      }
      // Timescale is time units per second, while duration is in time units.
      return cachedDurationMillis = mvhd.duration * 1_000L / mvhd.timescale;
    } catch (RuntimeException | IOException e) {
      return 0L;
    }
  }
}
