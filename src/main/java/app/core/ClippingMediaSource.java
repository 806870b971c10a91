/*
 * Turns each timeline from the wrapped source into a ClippedSource bounded by a computed start and
 * end. lastStartUs and lastEndUs keep those bounds as absolute positions, and each ClippedPeriod
 * copies them when it is created. While periods are alive and singleSource is false, new timelines
 * reuse the stored bounds; otherwise the bounds are recomputed and written into every live period.
 * A failure to build the clipped timeline is stored in loadError, passed to every period and
 * rethrown by maybeThrowSourceError.
 */
package app.core;

import java.util.ArrayList;

/**
 * Wraps a media source and clips its timeline to a single time range.
 */
public final class ClippingMediaSource extends BaseMediaSource {

  public final long durationUs;
  public final ArrayList<ClippedPeriod> mediaPeriods;
  public final boolean keepAlive;
  public final boolean relativeStart;
  public long lastStartUs;
  public long lastEndUs;

  public ClippedSource currentSource;
  public final long startPositionUs;
  public final WindowInfo windowInfo;

  public SourceError loadError;
  public final boolean singleSource;

  public ClippingMediaSource(SourceConfig mediaSource, long durationUs, long startPositionUs,
      boolean keepAlive, boolean singleSource, boolean relativeStart) {
    super(mediaSource);
    mediaSource.getClass();
    Checks.checkArgument(durationUs >= 0);
    this.durationUs = durationUs;
    this.startPositionUs = startPositionUs;
    this.keepAlive = keepAlive;
    this.singleSource = singleSource;
    this.relativeStart = relativeStart;
    mediaPeriods = new ArrayList<>();
    windowInfo = new WindowInfo();
  }

  @Override
  public final void prepareSourceInternal(Timeline timeline) {
    // Once an error is stored, new timelines are ignored until releaseSourceInternal clears it.
    if (loadError != null) {
      return;
    }
    refreshSourceInfo(timeline);
  }

  @Override
  public final void maybeThrowSourceError() {
    try {
      SourceError error = loadError;
      if (error != null) {
        // The stored error is thrown before the wrapped source is asked; sneakyThrow lets it leave
        // a method that declares no checked exception.
        throw error;
      }
      super.maybeThrowSourceError();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public final void releaseSourceInternal() {
    super.releaseSourceInternal();
    // Clearing currentSource makes the next refreshSourceInfo recompute the bounds instead of
    // reusing old ones.
    loadError = null;
    currentSource = null;
  }

  @Override
  public final MediaPeriod createPeriod(MediaId id, MediaRequest request,
      long startPositionUs) {

    MediaPeriod mediaPeriod = mediaSource.createPeriod(id, request, startPositionUs);
    ClippedPeriod clippedPeriod =
        new ClippedPeriod(mediaPeriod, keepAlive,
            lastStartUs, lastEndUs);
    mediaPeriods.add(clippedPeriod);
    return clippedPeriod;
  }

  @Override
  public final void releasePeriod(MediaPeriod mediaPeriod) {
    // checkState fails if the period was not created by this source or was already released.
    Checks.checkState(mediaPeriods.remove(mediaPeriod));
    mediaSource.releasePeriod(((ClippedPeriod) mediaPeriod).inner);
    // When the last period goes away, the current timeline is clipped again so the bounds are
    // recomputed.
    if (mediaPeriods.isEmpty() && !singleSource) {

      TimelineWrapper timelineWrapper = currentSource;
      timelineWrapper.getClass();
      refreshSourceInfo(timelineWrapper.timeline);
    }
  }

  // Internal methods.

  public final void refreshSourceInfo(Timeline newSource) {
    WindowInfo info = windowInfo;
    newSource.getWindow(0, info);
    long startUs = info.positionInFirstPeriodUs;
    ClippedSource clippingTimeline = currentSource;

    // Start of the clipping region relative to the start of the window.
    long relativeStartUs;
    // End of the clipping region relative to the start of the window.
    long relativeEndUs = startPositionUs;
    if (clippingTimeline == null || mediaPeriods.isEmpty() || singleSource) {
      relativeStartUs = durationUs;
      if (relativeStart) {
        // Offset the clipping region by the window's default position.
        long defaultStartPositionUs = windowInfo.defaultPositionUs;
        relativeStartUs += defaultStartPositionUs;
        relativeEndUs += defaultStartPositionUs;
      }
      // Example: window offset startUs 1,000, durationUs 2,000, startPositionUs 5,000 and
      // relativeStart false give lastStartUs 3,000 and lastEndUs 6,000; with relativeStart true
      // and a default position of 500, they become 3,500 and 6,500.
      lastStartUs = startUs + relativeStartUs;
      // Long.MIN_VALUE marks a clipping region that runs to the end of the source.
      lastEndUs = startPositionUs == Long.MIN_VALUE ? Long.MIN_VALUE : startUs + relativeEndUs;
      // Clip any periods that have been created.
      int count = mediaPeriods.size();
      for (int i = 0; i < count; i++) {
        ClippedPeriod mediaPeriod = mediaPeriods.get(i);
        mediaPeriod.startUs = lastStartUs;
        mediaPeriod.endUs = lastEndUs;
      }
    } else {
      // Keep the clipping region fixed at the previously clipped positions.
      relativeStartUs = lastStartUs - startUs;
      // Example: stored bounds 3,000 and 6,000 with a new window offset of 1,200 give relative
      // bounds 1,800 and 4,800, so the absolute clip stays unchanged.
      relativeEndUs =
          startPositionUs == Long.MIN_VALUE
              ? Long.MIN_VALUE
              : (lastEndUs - startUs);
    }
    try {
      clippingTimeline = new ClippedSource(newSource, relativeStartUs, relativeEndUs);
    } catch (SourceError e) {
      // On failure, currentSource keeps its old value and the child is not prepared.
      loadError = e;
      for (int i = 0; i < mediaPeriods.size(); i++) {
        ClippedPeriod mediaPeriod = mediaPeriods.get(i);
        mediaPeriod.sourceError = loadError;
      }
      return;
    }
    currentSource = clippingTimeline;
    prepareChildSource(currentSource);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
