/*
 * Runnable that applies one player action, chosen by a type code, to a PlayerHost's frame callback
 * or controller. Most codes forward a single notification to the callback and do nothing when it
 * is null. Code 1 pushes the host's effective volume into the player core, while code 4 and the
 * default case post work to the main handler.
 */
package app.core;

import android.os.Handler;

import java.io.IOException;

public final class PlayerTask implements Runnable {
    public final int type;
    public final PlayerHost target;
    public PlayerTask(PlayerHost player, int i) {
        this.type = i;
        this.target = player;
    }
    @Override
    public final void run() {
        int type = this.type;
        PlayerHost player = target;
        switch (type) {
            case 0:
                FrameCallback callback = player.callback;
                if (callback != null) {
                    callback.notifyPrepared();
                }
                break;
            case 1:
                VolumeState state = player.volumeState;
                // Effective volume is 0 when muted or disabled, otherwise the stored volume;
                // volume 0.7, unmuted and enabled, gives 0.7.
                float v = state.muted ? 0f : state.volume;
                if (!state.enabled) {
                    v = 0f;
                }
                MediaPlayerController callback2 = player.controller;
                if (callback2 != null) {
                    try {
                        if (false) {
                            throw new IOException();
                        }
                        PlayerFacade facade = callback2.player;
                        if (facade != null) {
                            // Waits on the facade's latch before touching the core.
                            facade.readyLatch.await();
                            PlayerCore core = facade.core;
                            core.checkThread();
                            // Clamped into 0..1, so 1.4 becomes 1 and -0.2 becomes 0; an unchanged
                            // value skips both the renderer message and the event.
                            float max = Math.max(0f, Math.min(v, 1f));
                            if (core.volume != max) {
                                core.volume = max;
                                // Renderers get the clamped volume scaled by the audio focus
                                // multiplier, while listeners get the unscaled value: 0.8 with
                                // multiplier 0.5 sends 0.4.
                                float f = core.audioFocus.volumeMultiplier * max;
                                // 1 = audio renderers, 2 = set-volume message
                                core.sendRendererMessage(1, 2, f);
                                SheetHelper listeners = core.listeners;
                                // Event 22 carries the new volume and is sent at once by
                                // flushEvents.
                                listeners.queueEvent(22, new FlagPayload(max));
                                listeners.flushEvents();
                            }
                            return;
                        }
                        return;
                    } catch (IOException e) {
                        Config.log(5);
                        return;
                    }
                }
                // Reached only when the host has no controller yet; nothing is applied.
                Config.warn("Trying to set volume before player is initialized.");
                return;
            case 2:
                FrameCallback callback3 = player.callback;
                if (callback3 != null) {
                    callback3.dispatchEvent("pause");
                    // Pause dispatches the event first, then stops updates and clears active.
                    callback3.stopUpdates();
                    callback3.active = false;
                }
                break;
            case 3:
                FrameCallback callback4 = player.callback;
                if (callback4 != null) {
                    callback4.notifyEnded();
                }
                break;
            case 4:
                FrameCallback callback5 = player.callback;
                if (callback5 != null) {
                    FrameTicker runnable = callback5.ticker;
                    // Clearing cancelled and removing any pending post before re-posting keeps one
                    // ticker scheduled, first running 250 ms later, while a code-1 frame runnable
                    // is posted to run right away.
                    runnable.cancelled = false;
                    Handler handler = MainHandlerHolder.handler;
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 250);
                    handler.post(new FrameRunnable(callback5, 1));
                }
                break;
            case 5:
                FrameCallback callback6 = player.callback;
                if (callback6 != null) {
                    callback6.notifyError();
                }
                break;
            case 6:
                FrameCallback callback7 = player.callback;
                if (callback7 != null) {

                    callback7.notifyFirstFrame();
                }
                break;
            default:
                FrameCallback callback8 = player.callback;
                if (callback8 != null) {
                    // 4 is View.INVISIBLE, so the view is hidden but keeps its layout space; a
                    // code-0 frame runnable then runs on the main handler.
                    callback8.view.setVisibility(4);
                    MainHandlerHolder.handler.post(new FrameRunnable(callback8, 0));
                }
                break;
        }
    }
}
