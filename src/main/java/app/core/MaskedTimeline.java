/*
 * Timeline wrapper that masks one period uid and one window uid of the wrapped timeline. A period
 * whose uid equals originalPeriodId is reported with the shared REPLACED_ID, and lookups by
 * REPLACED_ID are mapped back to that uid before the wrapped timeline is asked. A matching window
 * uid is replaced with TimelineWindow.EMPTY_MARKER.
 */
package app.core;

public final class MaskedTimeline extends ForwardingMediaTimeline {
   public static final Object REPLACED_ID = new Object();
   public final Object originalPeriodId;
   public final Object originalWindowId;

   public MaskedTimeline(MediaTimeline timeline, Object originalWindowId, Object originalPeriodId) {
      super(timeline);
      this.originalWindowId = originalWindowId;
      this.originalPeriodId = originalPeriodId;
   }

   @Override
   public final int getIndexOfPeriod(Object uid) {
      Object periodId;
      // The check uses identity: only the REPLACED_ID object itself is translated, and with a null
      // originalPeriodId it is passed on unchanged.
      if(REPLACED_ID == uid) {
         periodId = this.originalPeriodId;
         if(periodId != null) {
            uid = periodId;
         }
      }

      return this.timeline.getIndexOfPeriod(uid);
   }

   @Override
   public final PeriodInfo getPeriod(int index, PeriodInfo period, boolean setIds) {
      this.timeline.getPeriod(index, period, setIds);
      // The uid is replaced only when setIds is true.
      if(ObjectUtils.areEqual(period.uid, this.originalPeriodId) && setIds) {
         period.uid = REPLACED_ID;
      }

      return period;
   }

   @Override
   public final Object getUidOfPeriod(int index) {
      Object uid = this.timeline.getUidOfPeriod(index);
      return ObjectUtils.areEqual(uid, this.originalPeriodId)?REPLACED_ID:uid;
   }

   @Override
   public final TimelineWindow getWindow(int index, TimelineWindow window, long positionProjectionUs) {
      this.timeline.getWindow(index, window, positionProjectionUs);
      // The window uid is replaced whatever positionProjectionUs is.
      if(ObjectUtils.areEqual(window.uid, this.originalWindowId)) {
         window.uid = TimelineWindow.EMPTY_MARKER;
      }

      return window;
   }
}
