package app.core;

/**
 * 19: the decoder applied to values from NativeKeys; it passes each value through unchanged.
 * 5: receives the signed server time for the free-coins screen and hands it to TaskRunner 8.
 */
public final class DecorViewHolder implements TimeSync {
    public final Object activity;
    public final int kind;

    public DecorViewHolder(int kind) {
        this(null, kind);
    }

    public DecorViewHolder(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final String decode(String value) {
        return value;
    }

    @Override
    public final void onTimeReceived(String serverTime) {
        if (kind == 5) {
            new TaskRunner(this, 8, serverTime).run();
        }
    }

    @Override
    public final void onRequestFailed() {
        if (kind == 5) {
            // Lets the next refresh ask for the time again.
            ((android.top.Ps2Games.Activityse.CoinFreeActivity) activity).loadRequested = false;
        }
    }
}
