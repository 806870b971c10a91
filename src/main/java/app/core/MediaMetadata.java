/*
 * Holds media metadata as public nullable fields that callers fill in directly; only artwork has a
 * setter, and that setter applies a preference between artwork types.
 */
package app.core;

import android.net.Uri;
import android.os.Bundle;

public final class MediaMetadata {
    public Integer artworkDataType;
    public byte[] artworkData;
    public Uri artworkUri;
    public CharSequence albumArtist;
    public Integer recordingYear;
    public Integer recordingMonth;
    public Integer recordingDay;
    public Integer releaseYear;
    public Integer releaseMonth;
    public Integer releaseDay;
    public CharSequence writer;
    public CharSequence albumTitle;
    public CharSequence station;
    public Integer trackNumber;
    public Integer totalTrackCount;
    public CharSequence compilation;
    public Integer discNumber;
    public Integer totalDiscCount;
    public CharSequence composer;
    public CharSequence conductor;
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence genre;
    public Boolean isBrowsable;
    public Boolean isPlayable;
    public CharSequence displayTitle;
    public Integer mediaType;
    public BundleKeys userRating;
    public BundleKeys overallRating;
    public Integer folderType;
    public CharSequence description;
    public CharSequence artist;
    public Bundle extras;

    // Artwork of type 3 is only replaced by other artwork of type 3.
    public final void setArtworkData(int artworkType, byte[] artworkData) {
        Integer preferredType = 3;
        // With no artwork stored, any type is accepted. Example: stored type 3 and incoming 4 is
        // ignored; stored type 4 and incoming 3 replaces it.
        if (this.artworkData != null) {
            Integer type = artworkType;
            if (!type.equals(preferredType) && MediaUtil.areEqual(this.artworkDataType, preferredType)) {
                return;
            }
        }

        // Clones the array so later changes to the caller's array don't alter the stored artwork;
        // a null array throws a NullPointerException here.
        this.artworkData = artworkData.clone();
        this.artworkDataType = artworkType;
    }
}
