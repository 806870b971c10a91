/*
 * One provider class that serves four signals chosen by kind, each with its own task type. Kind 0
 * reports whether the AD_ID permission is granted, when a flag enables that. Kind 1 copies a set
 * of names into a list signal. Kind 2 yields a source signal only when the config has a non-empty
 * value. Any other kind wraps an empty Bundle with a flag-driven timeout. The type of payload
 * follows kind: Context, set of strings, SignalConfig or ScheduledExecutorService.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TaskSource implements TaskProvider {
    public final int kind;
    public final Object payload;

    public TaskSource(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Ticket createTask() {
        switch (kind) {
            case 0:

                Flag adIdFlag = Flags.AD_ID_SIGNAL_ENABLED;
                // With the flag off, the result is CompletedTicket.EMPTY instead of a signal
                // carrying false.
                if (((Boolean) FlagStore.INSTANCE.reader.get(adIdFlag)).booleanValue()) {
                    return DisplayUtil.immediate(new BundleWriter(0,
                            ThemeUtils.checkSelfPermission((Context) payload, "com.google.android.gms.permission.AD_ID") == 0));
                }
                return CompletedTicket.EMPTY;
            case 1:
                ArrayList names = new ArrayList();
                // The names are copied into a new list, so the signal does not hold on to the
                // caller's set.
                Iterator<String> it = ((Set<String>) payload).iterator();
                while (it.hasNext()) {
                    String name = it.next();
                    names.add(name);
                }
                StringListSignal listSignal = new StringListSignal(0, names);
                return DisplayUtil.immediate(listSignal);
            case 2:
                SignalConfig config = (SignalConfig) payload;
                SourceSignal sourceSignal = null;
                // With no config, or a null or empty value, null is wrapped instead of a signal.
                if (config != null) {
                    String value = config.value;
                    if (value != null && !value.isEmpty()) {
                        sourceSignal = new SourceSignal(this, 0);
                    }
                }
                return DisplayUtil.immediate(sourceSignal);
            default:
                CompletedTicket bundleTicket = DisplayUtil.immediate(new Bundle());
                Flag timeoutFlag = Flags.SIGNAL_TIMEOUT_MILLIS;
                // The timeout flag is read on each call. The Bundle result is then mapped by
                // BUNDLE_WRAPPER on the default executor, with the payload as the scheduler for
                // the timeout.
                Long timeout = (Long) FlagStore.INSTANCE.reader.get(timeoutFlag);
                return DisplayUtil.transform(DisplayUtil.withTimeout(bundleTicket, timeout, TimeUnit.MILLISECONDS, (ScheduledExecutorService) payload), ResponseMapper.BUNDLE_WRAPPER, TaskExecutors.DEFAULT);
        }
    }

    @Override
    public final int getTaskType() {
        // Each task type pairs with the same kind branch in createTask.
        switch (this.kind) {
            case 0: return 2;
            case 1: return 8;
            case 2: return 15;
            default: return 49;
        }
    }
}
