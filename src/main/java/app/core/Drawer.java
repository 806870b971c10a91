package app.core;

/**
 * Starts the store tile's discount countdown from the signed server time: inside the config's
 * discount window the tile counts down to its end; past the end it shows the sale as over.
 */
public final class Drawer implements TimeSync {
    public final AdManager manager;
    public final String status;
    public final String startTime;
    public final String endTime;
    public final boolean silent;

    public Drawer(AdManager manager, String status, String startTime, String endTime, boolean silent) {
        this.manager = manager;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.silent = silent;
    }

    @Override
    public final void onTimeReceived(String serverTime) {
        if (manager.enabled || serverTime == null || endTime == null) {
            return;
        }
        if (!"start".equals(status)) {
            return;
        }
        // The times share the format "yyyy-MM-dd'T'HH:mm:ss", so they compare as text. Before the
        // window opens nothing is shown.
        if (startTime != null && serverTime.compareTo(startTime) < 0) {
            return;
        }
        manager.updateCountdown(serverTime, endTime);
    }

    @Override
    public final void onRequestFailed() {
        // Without a trusted time the countdown is not started; a running local one stays.
    }
}
