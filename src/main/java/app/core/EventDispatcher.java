/*
 * Tracker that turns each tracking call into a callback object and hands it to the inherited
 * ListenerSet dispatch; start and stop use shared constants instead of new objects.
 */
package app.core;

import java.util.Set;

public final class EventDispatcher extends ListenerSet implements Tracker {


    @Override
    public final void trackScreen(String name) {
        dispatch(new EventCallback(22));
    }

    @Override
    public final void trackEvent(String action, String screenName) {
        dispatch(new PairCallback(action, 1, screenName));
    }

    @Override
    public final void trackError(String message) {
        dispatch(new Symbol(message, 6));
    }

    @Override
    public final void trackStart() {
        dispatch(Callbacks.ON_START);
    }

    @Override
    public final void trackStop() {
        dispatch(MultiTypeHandler.TYPE_3);
    }

    @Override
    public final void trackUser(String userId) {
        dispatch(new StringCallback(userId, 1));
    }

    public EventDispatcher(Set set) {
        super(set);
    }
}
