/*
 * Timeline with exactly one window and one period for a single media item. The window is flagged
 * as a placeholder, and its times are set to the constant -9223372036854775807. The lone period is
 * identified by the shared TimelineUids.PERIOD_UID.
 */
package app.core;

public final class SinglePeriodTimeline extends MediaTimeline {
    public final MediaItemSpec source;

    public SinglePeriodTimeline(MediaItemSpec mediaItem) {
        this.source = mediaItem;
    }

    @Override
    public final Object getPeriodUid(int periodIndex) {
        return TimelineUids.PERIOD_UID;
    }

    @Override
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow window, long positionProjectionUs) {
        window.set(TimelineWindow.SINGLE_WINDOW_UID, this.source, null, -9223372036854775807L, -9223372036854775807L, -9223372036854775807L, false, true, null, 0, -9223372036854775807L, 0, 0, 0);
        window.isPlaceholder = true;
        return window;
    }

    @Override
    public final int getWindowCount() {
        return 1;
    }

    @Override
    public final int getIndexOfPeriod(Object obj) {
        // The match is by reference, so only the PERIOD_UID object itself gives index 0, not an
        // object that merely equals it.
        return obj == TimelineUids.PERIOD_UID ? 0 : -1;
    }

    @Override
    public final TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds) {
        Integer num;
        Object uid;
        // With setIds false, both the id and the uid are left null.
        if (setIds) {
            num = 0;
        } else {
            num = null;
        }
        if (setIds) {
            uid = TimelineUids.PERIOD_UID;
        } else {
            uid = null;
        }
        period.set(num, uid, 0, -9223372036854775807L, 0, AdState.NONE, true);
        return period;
    }

    @Override
    public final int getPeriodCount() {
        return 1;
    }
}
