/*
 * Value type describing a period by uid, id, window index, duration and placeholder flag; ad
 * lookups, equality and hashing all also go through the shared EmptyTimeline.EMPTY rather than any
 * per-instance timeline.
 */
package app.core;

public final class PeriodInfo {
    static {
        // The results are discarded; these conversions only run once, when the class loads.
        Integer.toString(0, 36);
        Integer.toString(1, 36);
        Integer.toString(2, 36);
        Integer.toString(3, 36);
        Integer.toString(4, 36);
    }
    public Object uid;
    public Object id;
    public int windowIndex;
    public long durationUs;
    public boolean isPlaceholder;

    public PeriodInfo() {
        EmptyTimeline adPlaybackState = EmptyTimeline.EMPTY;
    }

    public final void getPeriod(int adGroupIndex) {
        EmptyTimeline.EMPTY.getAdGroup(adGroupIndex);
    }

    public final long getAdDurationUs(int adGroupIndex, int adIndexInAdGroup) {
        PeriodData adGroup = EmptyTimeline.EMPTY.getAdGroup(adGroupIndex);
        // When the group's adCount is -1 the duration array is not indexed and the fixed value
        // -9223372036854775807 (Long.MIN_VALUE + 1) is returned instead.
        return adGroup.adCount != -1 ? adGroup.adDurationsUs[adIndexInAdGroup] : -9223372036854775807L;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Requires the exact same class, so only PeriodInfo instances can compare equal.
        if (other == null || !PeriodInfo.class.equals(other.getClass())) {
            return false;
        }
        PeriodInfo that = (PeriodInfo) other;
        return Constants.objectsEqual(this.id, that.id)
                && Constants.objectsEqual(this.uid, that.uid)
                && this.windowIndex == that.windowIndex
                && this.durationUs == that.durationUs
                && this.isPlaceholder == that.isPlaceholder
                && EmptyTimeline.EMPTY.equals(EmptyTimeline.EMPTY);
    }

    @Override
    public final int hashCode() {
        int idHash = id == null ? 0 : id.hashCode();
        int uidHash = uid == null ? 0 : uid.hashCode();
        int windowIndexHash = windowIndex;
        long durationHash = durationUs;
        int durationUsHash = (int) (durationHash ^ (durationHash >>> 32));
        int placeholderHash = isPlaceholder ? 1 : 0;
        // 961 is 31 squared, so that step acts as two rounds of the usual multiply-by-31; all of
        // this arithmetic wraps on int overflow.
        int result = ((((((217 + idHash) * 31 + uidHash) * 31 + windowIndexHash) * 31 + durationUsHash) * 961 + placeholderHash) * 31);
        return EmptyTimeline.EMPTY.hashCode() + result;
    }
}
