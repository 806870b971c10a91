/*
 * Mutable builder for TrackFormat: callers set the public fields directly, then build hands this
 * object to the TrackFormat constructor. The copy constructor loads every field from an existing
 * TrackFormat, so a caller can change a few values and build again. The list, array, metadata and
 * DRM references are assigned, not copied, so both objects point at the same instances.
 */
package app.core;

import java.util.List;

public final class MediaFormat2 {
    public DrmInitData drmInitData;
    /**
     * Numeric fields that start at -1, or -1.0F for frameRate, keep that value until a caller sets
     * them; pixelRatio starts at 1.0F and durationUs at Long.MAX_VALUE instead.
     */
    public int endPosition = -1;
    public String id;
    public String language;
    public String sampleMimeType;
    public String codecs;
    public float frameRate = -1.0F;
    public int selectionFlags;
    public int groupId;
    public int channelCount = -1;
    public String label;
    /**
     * Stores the number as decimal text, so 3 becomes "3".
     */
    public final void setIdFromInt(int value) {
        id = Integer.toString(value);
    }
    public MetadataBundle metadata;
    public List initializationData;
    public int sampleRate = -1;
    public int encoderPadding = -1;
    public float pixelRatio = 1.0F;
    public int rotationDegrees;
    public int height = -1;
    public ColorSpec colorInfo;
    public long durationUs = Long.MAX_VALUE;
    public int bitrate = -1;

    public MediaFormat2() {
    }

    /**
     * Each call creates a new TrackFormat from the field values as they are at that moment.
     */
    public final TrackFormat build() {
        return new TrackFormat(this);
    }

    public int accessibilityFlags = -1;
    public int encoderDelay = -1;
    public int startPosition = -1;
    public byte[] projectionData;
    public int width = -1;
    public int stereoMode;
    public int maxInputSize;

    public MediaFormat2(TrackFormat tw) {
        this.id = tw.id;
        this.label = tw.label;
        this.language = tw.language;
        this.groupId = tw.groupId;
        this.startPosition = tw.startPosition;
        this.endPosition = tw.endPosition;
        this.containerMimeType = tw.containerMimeType;
        this.metadata = tw.metadata;
        this.sampleMimeType = tw.sampleMimeType;
        this.codecs = tw.codecs;
        this.width = tw.width;
        this.initializationData = tw.initializationData;
        this.drmInitData = tw.drmInitData;
        this.durationUs = tw.durationUs;
        this.height = tw.height;
        this.channelCount = tw.channelCount;
        this.frameRate = tw.frameRate;
        this.rotationDegrees = tw.rotationDegrees;
        this.pixelRatio = tw.pixelRatio;
        this.projectionData = tw.projectionData;
        this.bitrate = tw.bitrate;
        this.colorInfo = tw.colorInfo;
        this.sampleRate = tw.sampleRate;
        this.encoderDelay = tw.encoderDelay;
        this.encoderPadding = tw.encoderPadding;
        this.stereoMode = tw.stereoMode;
        this.maxInputSize = tw.maxInputSize;
        this.accessibilityFlags = tw.accessibilityFlags;
        this.selectionFlags = tw.selectionFlags;
    }

    public String containerMimeType;
}
