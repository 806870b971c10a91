/*
 * Turns listener callbacks into reports on contextHolder. onSuccess always reports SUCCESS. onEnd
 * and onFailure report ERROR only while reported is still unset, and onFailure also records
 * errored.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class StateReporter implements StateListener {
    public final ContextHolder contextHolder;
    public final AtomicBoolean errored = new AtomicBoolean(false);
    public final AtomicBoolean reported = new AtomicBoolean(false);

    public StateReporter(ContextHolder contextHolder) {
        this.contextHolder = contextHolder;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
        if (!reported.get()) {
            reported.set(true);
            contextHolder.report(ReportState.ERROR);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSuccess() {
        // Sets reported, so a later onEnd or onFailure does not report ERROR.
        reported.set(true);
        contextHolder.report(ReportState.SUCCESS);
    }

    @Override
    public void onFailure(int failureType) {
        // errored is set even when the ERROR report is skipped because a report was already made.
        errored.set(true);
        if (!reported.get()) {
            reported.set(true);
            contextHolder.report(ReportState.ERROR);
        }
    }
}
