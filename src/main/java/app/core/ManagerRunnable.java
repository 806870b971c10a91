package app.core;

import android.top.Ps2Games.ui.MenuTileView;

/**
 * Kind 16: the discount window is already over by the server's clock: the store tile drops its
 * countdown and the shared expiry is cleared, as when a running countdown finishes.
 */
public final class ManagerRunnable implements Runnable {
    public final AdManager manager;
    public final int kind;

    public ManagerRunnable(AdManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (manager.enabled) {
            return;
        }
        AdManager.expiryTime = 0L;
        MenuTileView tile = (MenuTileView) manager.value;
        tile.setDiscountTime(0L);
        tile.setExpanded(false);
    }
}
