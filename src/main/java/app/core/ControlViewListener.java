/*
 * Forwards player events, time-bar scrubbing and button clicks to one PlayerControlView, reading
 * and writing that view's fields directly. Seeks and commands go through the view's controller
 * VZt, cast to Downloader, and onSeekFinished and onClick do nothing when it is null. onScrubStart
 * and onPositionUpdate show a formatted time in the view's text field. onSeekFinished turns a
 * time-bar position into a window seek followed by cH().
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerControlView;

public final class ControlViewListener implements PlayerEventListener, ScrubListener, View.OnClickListener {
    public final PlayerControlView controlView;

    public ControlViewListener(PlayerControlView playerControlView) {
        this.controlView = playerControlView;
    }

    /**
     * Sc is reset on every call, but the seek itself happens only when z is false and a controller
     * exists. When AE is true and the timeline has windows, j is walked across the windows;
     * otherwise the current window index is kept and j is used unchanged.
     */
    @Override
    public void onSeekFinished(boolean z, long j) {
        PlaybackController controller;
        PlayerControlView playerControlView = this.controlView;
        playerControlView.Sc = false;
        if (!z && (controller = playerControlView.VZt) != null) {
            Timeline timeline = ((Downloader) controller).getTimeline();
            int windowIndex;
            if (playerControlView.AE && !timeline.isEmpty()) {
                // Map the position on the combined time bar to a window and an offset inside it.
                int windowCount = timeline.getWindowCount();
                windowIndex = 0;
                while (true) {
                    long windowDurationMs = ColorConstants.usToMs(timeline.getWindow(windowIndex, playerControlView.ZJI, 0L).durationUs);
                    // Example with windows of 10000 and 5000 ms: j = 12000 passes window 0 and
                    // leaves 2000, which lands in window 1 at 2000. j = 20000 reaches the last
                    // window with 10000 left and is clamped to 5000.
                    if (j < windowDurationMs) {
                        break;
                    }
                    if (windowIndex == windowCount - 1) {
                        j = windowDurationMs;
                        break;
                    } else {
                        j -= windowDurationMs;
                        windowIndex++;
                    }
                }
            } else {
                windowIndex = ((Downloader) controller).getCurrentWindowIndex();
            }
            ((Downloader) controller).seekToWindow(windowIndex, j, false);
            playerControlView.cH();
        }
    }

    /**
     * Each check refreshes one part of the view through its own method. A single event set can
     * match several checks, and the matching refreshes then run in the order written.
     */
    @Override
    public void onEventsChanged(PlayerEvents events) {
        PlayerControlView playerControlView;
        EventFlagSet flagSet = events.flags;
        if (events.containsAny(4, 5)) {
            int i = PlayerControlView.AlC;
            playerControlView = this.controlView;
            playerControlView.fuG();
        }
        if (events.containsAny(4, 5, 7)) {
            int i2 = PlayerControlView.AlC;
            playerControlView = this.controlView;
            playerControlView.cH();
        }
        if (flagSet.flags.get(8)) {
            int i3 = PlayerControlView.AlC;
            playerControlView = this.controlView;
            playerControlView.uqC();
        }
        if (flagSet.flags.get(9)) {
            int i4 = PlayerControlView.AlC;
            playerControlView = this.controlView;
            playerControlView.wX();
        }
        if (events.containsAny(8, 9, 11, 0, 13)) {
            int i5 = PlayerControlView.AlC;
            playerControlView = this.controlView;
            playerControlView.rK();
        }
        if (events.containsAny(11, 0)) {
            int i6 = PlayerControlView.AlC;
            playerControlView = this.controlView;
            playerControlView.xod();
        }
    }

    /**
     * Formats j with ColorConstants.getStringForTime and shows it only when the view's zT TextView
     * exists.
     */
    @Override
    public void onPositionUpdate(long j) {
        PlayerControlView playerControlView = this.controlView;
        TextView textView = playerControlView.zT;
        if (textView != null) {
            textView.setText(ColorConstants.getStringForTime(playerControlView.cg, playerControlView.LM, j));
        }
    }

    /**
     * Matches the clicked view against each control by identity, so only the first match acts.
     * Nothing happens when the view has no controller.
     */
    @Override
    public void onClick(View view) {
        PlaybackController controller = this.controlView.VZt;
        if (controller != null) {
            if (this.controlView.JTx == view) {
                ((Downloader) controller).seekToNext();
            } else if (this.controlView.Ag == view) {
                ((Downloader) controller).seekToPrevious();
            } else if (this.controlView.kL == view) {
                Downloader downloader = (Downloader) controller;
                if (downloader.getPlaybackState() != 4) {
                    downloader.verifyThread();
                    long increment = downloader.fastForwardIncrementMs;
                    long position = downloader.getCurrentPosition();
                    // The target is clamped to the duration unless the duration is the sentinel
                    // Long.MIN_VALUE + 1, and then raised to at least 0. Example: position 55000,
                    // increment 15000 and duration 60000 give 60000.
                    long j = increment + position;
                    long duration = downloader.getDuration();
                    downloader.seekToPosition(Math.max(duration != -9223372036854775807L ? Math.min(j, duration) : j, 0L));
                }
            } else if (this.controlView.qOY == view) {
                Downloader downloader2 = (Downloader) controller;
                downloader2.verifyThread();
                long j2 = -downloader2.rewindIncrementMs;
                long position2 = downloader2.getCurrentPosition();
                // The same clamping is applied with the increment negated. Position 3000 and
                // increment 10000 give -7000, which is raised to 0.
                long j3 = j2 + position2;
                long duration2 = downloader2.getDuration();
                downloader2.seekToPosition(Math.max(duration2 != -9223372036854775807L ? Math.min(j3, duration2) : j3, 0L));
            } else if (this.controlView.ofV == view) {
                ColorConstants.handlePlay(controller);
            } else if (this.controlView.AJ == view) {
                ColorConstants.handlePause(controller);
            } else {
                if (this.controlView.boZ == view) {
                    Downloader downloader3 = (Downloader) controller;
                    downloader3.verifyThread();
                    downloader3.setRepeatMode(AppUtils3.nextCyclicValue(downloader3.repeatMode, this.controlView.Yf));
                } else if (this.controlView.ODD == view) {
                    Downloader downloader4 = (Downloader) controller;
                    downloader4.verifyThread();
                    downloader4.setShuffleEnabled(!downloader4.shuffleEnabled);
                }
            }
        }
    }

    /**
     * Sc stays true from here until onSeekFinished resets it. The scrub time is shown the same way
     * as in onPositionUpdate.
     */
    @Override
    public void onScrubStart(long j) {
        PlayerControlView playerControlView = this.controlView;
        playerControlView.Sc = true;
        TextView textView = playerControlView.zT;
        if (textView != null) {
            textView.setText(ColorConstants.getStringForTime(playerControlView.cg, playerControlView.LM, j));
        }
    }
}
