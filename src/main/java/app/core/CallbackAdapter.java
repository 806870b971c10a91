/*
 * Reacts to every event, whatever its source or data, by sending command 22 to the target of the
 * host's component.
 */
package app.core;

public final class CallbackAdapter implements EventHandler {
    public final HostState host;

    public CallbackAdapter(HostState host) {
        this.host = host;
    }

    @Override
    public final void handle(EventSource source, EventData data) {
        ((CommandTarget) ((ComponentHolder) this.host.component).target).sendCommand(22);
    }
}
