/*
 * Keeps one record store and hands it to the reporter, but only while ReportingFlags.ENABLED is
 * on. Going to the foreground marks the record active and reports it. A load error stores the
 * error text, marks it inactive and reports it. Stopping clears it. onStart and onResume do
 * nothing.
 */
package app.core;

import android.content.Context;

public final class SyncEventHandler implements LoadStartListener, LifecycleListener, LoadFailureListener {
    public final InitRecord store;
    public final RecordReporter reporter;

    public SyncEventHandler(Context context, RecordReporter reporter) {
        this.reporter = reporter;
        // The store is built from the context once per handler and reused by every callback.
        this.store = RecordFactory.create(context, 13);
    }

    @Override
    public final void onStart() {
        // No-op
    }

    @Override
    public final void onStop() {
        if ((Boolean) ReportingFlags.ENABLED.get()) {
            store.clear();
        }
    }

    @Override
    public final void onResume() {
        // No-op
    }

    @Override
    public final void onForeground() {
        if ((Boolean) ReportingFlags.ENABLED.get()) {
            store.setActive(true);
            reporter.report(store);
        }
    }

    @Override
    public final void onEvent(ResponseInfoParcel error) {
        if ((Boolean) ReportingFlags.ENABLED.get()) {
            // The error is turned into its adapter form, and that form's text is what the store
            // keeps.
            String message = error.toAdapterError().toString();
            store.setMessage(message);
            store.setActive(false);
            reporter.report(store);
        }
    }
}
