/*
 * Bundles an ExoPlayer TrackOutput with a ProfileInstallerHelper in one immutable holder.
 */
package app.core;

import com.google.android.exoplayer2.extractor.TrackOutput;

public final class TrackHelperPair {
    public final TrackOutput track;
    public final ProfileInstallerHelper helper;

    public TrackHelperPair(TrackOutput track, ProfileInstallerHelper helper) {
        this.track = track;
        this.helper = helper;
    }
}
