/*
 * Runs one action on an AdSession, picked by an integer code fixed at construction. Code 0
 * refreshes the session, 1 notifies its listener, 2 marks it ready, and any other value cancels
 * every slot and clears the session's pending state.
 */
package app.core;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final AdSession target;

    public ActionRunnable(AdSession session, int i) {
        this.action = i;
        this.target = session;
    }

    @Override
    public final void run() {
        int action = this.action;
        AdSession session = this.target;
        switch (action) {
            case 0:
                session.refresh();
                return;
            case 1:
                // A released session's listener is not called; the check happens when run
                // executes, not at construction.
                if (!session.released) {
                    session.listener.handle(session);
                }
                return;
            case 2:
                session.ready = true;
                return;
            default:
                // Cancel every slot and drop the session's pending state
                for (AdSlot slot : this.target.slots) {
                    slot.cancel(true);
                    if (slot.request != null) {
                        slot.request = null;
                        slot.callback = null;
                    }
                }
                SessionState sessionState = this.target.state;
                if (((StreamExtractor) sessionState.extractor) != null) {
                    sessionState.extractor = null;
                }
                // Output is cleared whether or not an extractor was set.
                sessionState.output = null;
                return;
        }
    }
}
