package app.core;

/** Reads SCR timestamps from MPEG program stream pack headers. */
public final class ScrReader {

  /** Creates a new SCR timestamp reader. */
  public ScrReader(final int variety) {
    super();
    this.flagC = false;
    // -9223372036854775807L marks an unset timestamp.
    this.firstTimestamp = -9223372036854775807L;
    this.lastTimestamp = -9223372036854775807L;
    this.currentTimestamp = -9223372036854775807L;
    this.buffer = new ByteReader2();
    this.timestampReader = new TimestampReader();
  }

  /**
   * Reads an SCR timestamp from a {@link ByteReader2}, returning it if valid.
   *
   * <p>The read position of the {@link ByteReader2} is restored before the method returns.
   *
   * @param packetBuffer The {@link ByteReader2}.
   * @return The timestamp, or -9223372036854775807L if fewer than 9 bytes remain or the marker
   *     bits are wrong.
   */
  public static long readScrTimestamp(final ByteReader2 packetBuffer) {
    final int startOfScr;
    startOfScr = packetBuffer.position;
    // Needs nine bytes; with fewer it returns the unset marker without reading anything.
    if (packetBuffer.bytesRemaining() < 9) {
      return -9223372036854775807L;
    }
    byte[] scrBytes = new byte[9];
	packetBuffer.peekFully(scrBytes, 0, 9);
    packetBuffer.setPosition(startOfScr);
        if ((scrBytes[0] & 196) != 68 || (scrBytes[2] & 4) != 4 || (scrBytes[4] & 4) != 4 || (scrBytes[5] & 1) != 1 || (scrBytes[8] & 3) != 3)
    {
      return -9223372036854775807L;
    }
    long scr;
    // Gathers 3+2+8+5+2+8+5 = 33 bits, so the result is never negative and never equals the unset
    // marker.
    scr = (scrBytes[0] & 0x3L) << 28 | (scrBytes[0] & 0x38L) >> 3 << 30;
    scr |= (scrBytes[1] & 0xFFL) << 20;
    scr |= (scrBytes[2] & 0xF8L) >> 3 << 15;
    scr |= (scrBytes[2] & 0x3L) << 13;
    scr |= (scrBytes[3] & 0xFFL) << 5;
    scr |= (scrBytes[4] & 0xF8L) >> 3;
    return scr;
  }

    /**
     * Big-endian: bytes {0, 0, 1, 2} at offset give 258. offset + 3 must be inside the array.
     */
    public static final int readInt(int offset, final byte[] array) {
        offset = (array[offset] & 255) << 24 | (array[offset + 1] & 255) << 16 | (array[offset + 2] & 255) << 8 | array[offset + 3] & 255;
        return offset;
    }

    /**
     * Points the buffer at Constants.payload from offset 0, sets flagA and rewinds the reader's
     * peek position.
     */
    public final void resetPayload(final StreamReader streamReader)
    {
        byte[] inputInstance;
        inputInstance = Constants.payload;
        final int inputLength = inputInstance.length;
        buffer.reset(0, inputInstance);
        flagA = true;
        streamReader.resetPeekPosition();
    }

  public final TimestampReader timestampReader;
  public boolean flagB;
  public boolean flagC;
  public boolean flagA;
  public long firstTimestamp;
  public long lastTimestamp;
  public long currentTimestamp;
  public final ByteReader2 buffer;
  
}
