package app.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener picked by kind. Kind 0 takes every touch, so touches on an overlay's root do not
 * reach the views beneath it.
 */
public final class TouchConsumer implements View.OnTouchListener {
    public final int kind;

    public TouchConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return kind == 0;
    }
}
