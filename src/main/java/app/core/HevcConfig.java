package app.core;

import java.util.Collections;
import java.util.List;

/** HEVC configuration data. */
public final class HevcConfig {

  private static final int H265_NAL_TYPE_SPS = 33;

  /** The initialization data: all parameter set NAL units, each preceded by a start code. */
  public final List<byte[]> initializationData;
  /** The length of the NAL unit length field preceding each NAL unit in the sample data, in bytes. */
  public final int nalUnitLengthFieldLength;
  /** The width of each decoded frame. */
  public final int width;
  /** The height of each decoded frame. */
  public final int height;
  /** The bit depth of the video. */
  public final int bitDepth;
  /** The pixel width to height ratio. */
  public final float pixelAspectRatio;
  /** The codecs. */
  public final String codecs;

  public HevcConfig(List<byte[]> initializationData,
      int nalUnitLengthFieldLength, int width, int height, int bitDepth, float pixelAspectRatio,
      String codecs) {
    this.initializationData = initializationData;
    this.nalUnitLengthFieldLength = nalUnitLengthFieldLength;
    this.width = width;
    this.height = height;
    this.bitDepth = bitDepth;
    this.pixelAspectRatio = pixelAspectRatio;
    this.codecs = codecs;
  }

  /** Parse HEVCDecoderConfigurationRecord */
  public static HevcConfig parse(ByteParser data) throws  ParsingException {
    try {
      // Skips the 21 bytes ahead of the byte whose low 2 bits hold the length field size minus
      // one.
      data.skipBytes(21);
      // Holds 0 to 3, so nalUnitLengthFieldLength is always 1 to 4.
      int lengthSizeMinusOne = data.readUnsignedByte() & 0x03; // unsigned 2 bit

      int numberOfArrays = data.readUnsignedByte();
      int csdLength = 0;
      // The first pass only sums sizes so the buffer can be allocated once; the position is
      // restored afterwards so the second pass reads the same arrays again.
      int csdStartPosition = data.position;
      for (int i = 0; i < numberOfArrays; i++) {
        data.skipBytes(1); // skip array completeness, reserved bit and NAL unit type
        int numberOfCSDsInArray = data.readUnsignedShort();
        for (int j = 0; j < numberOfCSDsInArray; j++) {
          int nalUnitLength = data.readUnsignedShort();
          // For example, NAL units of 20 and 8 bytes give csdLength 4 + 20 + 4 + 8 = 36.
          csdLength += 4 + nalUnitLength; // Start code and NAL unit.
          data.skipBytes(nalUnitLength);
        }
      }
      data.setPosition(csdStartPosition);

      byte[] buffer = new byte[csdLength];
      int bufferPosition = 0;

      int width = -1;
      int height = -1;
      int bitDepth = -1;
      float pixelAspectRatio = 1;
      String codecs = null;
      for (int i = 0; i < numberOfArrays; i++) {
        int nalUnitType = data.readUnsignedByte() & 0x3F; // lower 6 bits are the NAL unit type
        int numberOfCSDsInArray = data.readUnsignedShort();
        for (int j = 0; j < numberOfCSDsInArray; j++) {
          int nalUnitLength = data.readUnsignedShort();
          System.arraycopy(NalUnitParser.START_CODE, 0, buffer, bufferPosition, 4);
          bufferPosition += 4;
          // Copied before parsing because the SPS is parsed from buffer, not from data.
          System.arraycopy(data.data, data.position, buffer, bufferPosition, nalUnitLength);
          // Only the first NAL unit of an SPS array is parsed. Without one, width, height and
          // bitDepth stay -1, codecs stays null and pixelAspectRatio stays 1.
          if (nalUnitType == H265_NAL_TYPE_SPS && j == 0) {
            final H265SpsInfo spsData =
                NalUnitParser.parseH265Sps(buffer, bufferPosition, bufferPosition + nalUnitLength);
            width = spsData.width;
            height = spsData.height;
            bitDepth = spsData.bitDepth;
            pixelAspectRatio = spsData.pixelAspectRatio;
            codecs =
                NalUnitParser.buildHevcCodecString(
                    spsData.profileSpace,
                    spsData.tierFlag,
                    spsData.profileIdc,
                    spsData.profileCompatibilityFlags,
                    spsData.constraintBytes,
                    spsData.levelIdc);
          }
          bufferPosition += nalUnitLength;
          data.skipBytes(nalUnitLength);
        }
      }
      // With no NAL units the list is empty rather than holding a zero-length array.
      List<byte[]> initializationData = csdLength == 0 ? Collections.emptyList()
          : Collections.singletonList(buffer);
      return new HevcConfig(initializationData, lengthSizeMinusOne + 1, width, height, bitDepth,
          pixelAspectRatio, codecs);
    } catch (ArrayIndexOutOfBoundsException e) {
      // Reading past the end of a truncated record ends up here and is rethrown as a parsing
      // error.
      throw ParsingException.forMalformedData("Error parsing HEVC config", e);
    }
  }

}
