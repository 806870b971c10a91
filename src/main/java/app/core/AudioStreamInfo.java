/*
 * Bundles a track with its sample table and output sink. It creates a TrueHdChunker only when the
 * track's MIME type is "audio/true-hd", leaving hdDecoder null for every other format.
 */
package app.core;

public final class AudioStreamInfo {
    public final SampleTable sampleTable;
    public final TrackInfo track;
    public final TrackOutputSink output;
    public final TrueHdChunker hdDecoder;
    public int index;

    public AudioStreamInfo(TrackInfo track, SampleTable sampleTable, TrackOutputSink output) {
        this.track = track;
        this.sampleTable = sampleTable;
        this.output = output;
        this.hdDecoder = "audio/true-hd".equals(track.format.mimeType) ? new TrueHdChunker(0) : null;
    }
}
