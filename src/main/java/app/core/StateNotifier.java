/*
 * Relays a started flag to the holder's Handler as message what 1 with a boxed Boolean, so the
 * handler's thread receives it.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

public final class StateNotifier implements StateListener {
    public final HandlerHolder holder;

    public StateNotifier(HandlerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void notifyState(boolean started) {
        Handler handler = this.holder.handler;
        Message message = handler.obtainMessage(1, Boolean.valueOf(started));
        handler.sendMessage(message);
    }
}
