/*
 * Mutable description of one playback window: its media item, optional manifest, timing values,
 * flags and indices. A new window starts with EMPTY_MARKER as uid and the placeholder media item.
 * set() overwrites every field in one step, so a reused object keeps nothing from its earlier
 * contents. equals and hashCode cover the same fields, so equal windows hash alike.
 */
package app.core;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public final class TimelineWindow {
    /**
     * Default uid assigned by the constructor and by every set() call.
     */
    public static final Object EMPTY_MARKER = new Object();
    public static final MediaEntry PLACEHOLDER_TIMELINE;
    public boolean hasManifest;
    public ManifestInfo manifest;

    public int firstPeriodIndex;
    public long defaultPositionUs;
    public boolean isDynamic;
    public long durationUs;
    public long windowStartTimeMs;
    public MediaEntry mediaItem;
    public long presentationStartTimeMs;
    public Object uid;
    public int repeatMode;
    public boolean isPlaceholder;
    public boolean isSeekable;

    public TimelineWindow() {
        this.uid = EMPTY_MARKER;
        this.mediaItem = PLACEHOLDER_TIMELINE;
    }

    public final void set(MediaEntry mediaItem, boolean isDynamic, boolean isSeekable, ManifestInfo manifest, long defaultPositionUs) {
        // set() always resets uid to EMPTY_MARKER; callers who need another uid must assign it
        // afterward.
        this.uid = EMPTY_MARKER;
        // A null media item becomes PLACEHOLDER_TIMELINE, which keeps mediaItem non-null for
        // hashCode.
        this.mediaItem = mediaItem == null ? PLACEHOLDER_TIMELINE : mediaItem;
        // All three time fields get the same large negative constant, so no timing from an earlier
        // set() carries over.
        this.presentationStartTimeMs = -9223372036854775807L;
        this.durationUs = -9223372036854775807L;
        this.windowStartTimeMs = -9223372036854775807L;
        this.isDynamic = isDynamic;
        this.isSeekable = isSeekable;
        // hasManifest records whether a manifest was supplied; hasMediaItems later checks that it
        // still agrees with manifest.
        this.hasManifest = manifest != null;
        this.manifest = manifest;
        this.defaultPositionUs = defaultPositionUs;
        this.firstPeriodIndex = 0;
        this.repeatMode = 0;
        this.isPlaceholder = false;
    }

    public final boolean hasMediaItems() {
        boolean z = false;
        // If hasManifest and manifest were changed separately so that they disagree, checkState
        // receives false before the result is returned.
        if (this.hasManifest == (this.manifest != null)) {
            z = true;
        }
        StateChecks.checkState(z);
        return this.manifest != null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TimelineWindow.class != obj.getClass()) {
            return false;
        }
        TimelineWindow other = (TimelineWindow) obj;
        return Constants.areEqual(this.uid, other.uid) &&
                Constants.areEqual(this.mediaItem, other.mediaItem) &&
                Constants.areEqual(this.manifest, other.manifest) &&
                this.presentationStartTimeMs == other.presentationStartTimeMs &&
                this.durationUs == other.durationUs &&
                this.windowStartTimeMs == other.windowStartTimeMs &&
                this.isDynamic == other.isDynamic &&
                this.isSeekable == other.isSeekable &&
                this.isPlaceholder == other.isPlaceholder &&
                this.defaultPositionUs == other.defaultPositionUs &&
                this.firstPeriodIndex == other.firstPeriodIndex &&
                this.repeatMode == other.repeatMode;
    }

    @Override
    public final int hashCode() {
        // The hash starts from 7 * 31 = 217 plus uid's hash and folds in each field with factor
        // 31; 961 is 31 squared and applies two multiply steps at once. uid and mediaItem must be
        // non-null here, since their hashCode is called directly.
        int result = (this.uid.hashCode() + 217) * 31 + this.mediaItem.hashCode();
        ManifestInfo manifestInfo = this.manifest;
        int withManifest = (result * 961 + (manifestInfo == null ? 0 : manifestInfo.hashCode())) * 31;
        long presentationStart = this.presentationStartTimeMs;
        long duration = this.durationUs;
        long windowStart = this.windowStartTimeMs;
        // Each long folds to an int by XOR of its high and low halves; for example 0x100000001
        // folds to 0.
        int withFlags = (((((withManifest + (int) (presentationStart ^ presentationStart >>> 32)) * 31
                + (int) (duration ^ duration >>> 32)) * 31 + (int) (windowStart ^ windowStart >>> 32))
                * 31 + (this.isDynamic ? 1 : 0)) * 31 + (this.isSeekable ? 1 : 0)) * 31 + (this.isPlaceholder ? 1 : 0);
        long defaultPosition = this.defaultPositionUs;
        return (((withFlags * 961 + (int) (defaultPosition ^ defaultPosition >>> 32)) * 31 + this.firstPeriodIndex) * 31
                + this.repeatMode) * 31;
    }

    static {
        ListViewIterator iterator = IteratorDefaults.EMPTY;
        EntryList fieldA = EntryList.EMPTY;
        List emptyList = Collections.EMPTY_LIST;
        EntryList fieldB = EntryList.EMPTY;
        TrackGroupSet trackSet = TrackGroupSet.EMPTY;
        Uri uri = Uri.EMPTY;
        LocalMediaInfo localInfo = uri != null ? new LocalMediaInfo(uri, fieldB) : null;
        // Placeholder media item used whenever no item is given; it is built once when the class
        // loads.
        PLACEHOLDER_TIMELINE = new MediaEntry("androidx.media3.common.Timeline", new ClipSettings(), localInfo, new ManifestInfo(), EntryMetadata.EMPTY);
        Integer.toString(1, 36);
        Integer.toString(2, 36);
        Integer.toString(3, 36);
        Integer.toString(4, 36);
        Integer.toString(5, 36);
        Integer.toString(6, 36);
        Integer.toString(7, 36);
        Integer.toString(8, 36);
        Integer.toString(9, 36);
        Integer.toString(10, 36);
        Integer.toString(11, 36);
        Integer.toString(12, 36);
        Integer.toString(13, 36);
    }
}
