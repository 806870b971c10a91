package app.core;

import android.top.Ps2Games.ui.NeonWaveBackgroundView;
import android.top.Ps2Games.ui.Ps2SymbolsView;
import android.view.Choreographer;

/**
 * Frame callback of a drawn view; kind 1 drives NeonWaveBackgroundView: the waves drift one turn
 * (2π) every 24 seconds, the view redraws and the callback is posted again while the view
 * animates; kind 2 drives Ps2SymbolsView's pulse.
 */
public final class ViewFrameCallback implements Choreographer.FrameCallback {
    public final Object view;
    public final int kind;

    public ViewFrameCallback(Object view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        switch (kind) {
            case 2: {
                // Ps2SymbolsView: phase counts seconds since the callback was (re)started.
                Ps2SymbolsView symbols = (Ps2SymbolsView) view;
                if (!symbols.frameScheduled) return;
                if (symbols.startTime == 0L) symbols.startTime = frameTimeNanos;
                symbols.phase = (frameTimeNanos - symbols.startTime) / 1_000_000_000f;
                symbols.invalidate();
                Choreographer.getInstance().postFrameCallback(this);
                break;
            }
            default: {
                NeonWaveBackgroundView wave = (NeonWaveBackgroundView) view;
                if (!wave.animating) return;
                long now = frameTimeNanos / 1000000L;
                if (wave.lastFrameTime != 0L) {
                    // Long gaps (a stalled frame) advance by at most 100 ms.
                    // Wrapped after ten turns, so the back wave's 1.3 times the phase wraps
                    // after thirteen and does not jump.
                    long dt = Math.min(100L, Math.max(0L, now - wave.lastFrameTime));
                    wave.phase = (wave.phase + dt * (6.28318530f / 24000f)) % (10 * 6.28318530f);
                }
                wave.lastFrameTime = now;
                wave.invalidate();
                if (wave.frameListener != null) {
                    wave.frameListener.onWaveFrame(wave.phase);
                }
                Choreographer.getInstance().postFrameCallback(this);
                break;
            }
        }
    }
}
