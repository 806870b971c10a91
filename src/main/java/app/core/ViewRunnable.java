package app.core;

import android.view.KeyEvent;
import android.view.View;

/**
 * Kind 1 is VideoPlayerView's fullscreen key listener: the back key leaves fullscreen. Run as a
 * task, it leaves fullscreen too.
 */
public final class ViewRunnable implements Runnable, View.OnKeyListener {
    public final VideoPlayerView view;
    public final int kind;

    public ViewRunnable(VideoPlayerView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (view.fullscreen) {
            view.exitFullscreen(true);
        }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !view.fullscreen) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            view.exitFullscreen(true);
        }
        return true;
    }
}
