package app.core;

/**
 * Runs one small action picked by caseId against target. Each case casts target to its own type,
 * so a mismatched pair throws ClassCastException. Only ids 4, 23 and 25 are built by the app;
 * any other id does nothing (the other cases are in leftout/app/core/SwitchRunnable.java).
 */
public final class SwitchRunnable implements Runnable {
    public final int caseId;
    public final Object target;

    public SwitchRunnable(Object obj, int id) {
        this.caseId = id;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 4:
                ((LoginCallback) this.target).onResult(4);
                return;
            case 23:
                // Any Exception is swallowed, but an Error still propagates.
                try {
                    ((GmSizeCache) this.target).ensureInitialized();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 25:
                DialogUtils dialogUtils = (DialogUtils) ((CacheSizer) this.target).dialogs;
                // Open dialogs are dismissed first, so the message dialog is the only one left
                // showing.
                dialogUtils.dismissAll();
                dialogUtils.showMessageDialog("\u062e\u0637\u0627 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u067e\u0648\u0634\u0647 \u0630\u062e\u06cc\u0631\u0647\u200c\u0633\u0627\u0632\u06cc.\n\u0644\u0637\u0641\u0627\u064b \u0645\u0633\u06cc\u0631 \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f \u06cc\u0627 \u06cc\u06a9 \u067e\u0648\u0634\u0647 \u062f\u06cc\u06af\u0631 \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f.", null, null, "\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null, null, null, true);
                return;
        }
    }
}
