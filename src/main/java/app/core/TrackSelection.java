/*
 * Holds the attributes of one track or format in public mutable fields, with a few plain setters
 * that assign without checks. The no-argument constructor starts most numeric attributes at -1 to
 * tell "never set" apart from a real 0. It also sets playback speed to 1.0 and duration to the
 * largest long. The int constructor skips all of that.
 */
package app.core;

import java.util.List;

public final class TrackSelection {
    public int bitrateIndex;
    public byte[] sampleData;
    public long durationUs;
    public int groupIndex;
    public int periodIndex;
    public int chunkIndex;
    public String mimeType;
    public int minBitrate;
    public int width;
    public String containerType;
    public String codecs;
    public int sampleRate;
    public int maxBitrate;
    public int sampleSizeBits;
    public int frameRate;
    public float playbackSpeed;
    public int roleFlags;
    public String label;
    public int selectedIndex;
    public int priority;
    public int enabledFlag;
    public SelectionCallback callback;
    public DrmInfo drmSession;
    public int previousIndex;
    public int height;
    public int retryCount;
    public List streamList;
    public FormatDescriptor format;
    public int channelCount;
    public float playbackSpeedFloat;
    public String id;
    public String language;

    /**
     * `playbackSpeed` starts at 1.0, but `playbackSpeedFloat` starts at -1. `retryCount` is set to
     * 0 explicitly, which is also its default.
     */
    public TrackSelection() {
        this.bitrateIndex = -1;
        this.selectedIndex = -1;
        this.previousIndex = -1;
        this.durationUs = Long.MAX_VALUE;
        this.channelCount = -1;
        this.sampleRate = -1;
        this.playbackSpeedFloat = -1.0f;
        this.playbackSpeed = 1.0f;
        this.minBitrate = -1;
        this.maxBitrate = -1;
        this.sampleSizeBits = -1;
        this.frameRate = -1;
        this.roleFlags = -1;
        this.priority = -1;
        this.enabledFlag = -1;
        this.retryCount = 0;
    }

    public final void setLabel(String label){
        this.label = label;
    }

    public final void setPlaybackSpeed(float playbackSpeed){
        this.playbackSpeed = playbackSpeed;
    }

    /**
     * Accepts only a `ReadOnlyList` but stores it in the raw `List` field.
     */
    public final void setStreamList(ReadOnlyList streamList){
        this.streamList = streamList;
    }

    public final void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    public final void setChannelCount(int channelCount){
        this.channelCount = channelCount;
    }

    // Leaves every field at its zero default.
    public TrackSelection(int ignored) {}
}
