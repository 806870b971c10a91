package app.core;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller for a ViewPager whose page changes always take duration milliseconds, whatever
 * duration the pager asks for.
 */
public final class SlowScroller extends Scroller {
    public int duration = 250;

    public SlowScroller(Context context) {
        super(context);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
