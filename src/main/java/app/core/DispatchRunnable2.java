/*
 * Runs one of several deferred jobs picked by kind on whatever thread executes it, casting target
 * to the type that job needs. The jobs include notifying listeners under a lock, processing the
 * upload queue, expiring a stored app set ID, delivering a message, and handling measurement
 * service connection changes. Others record an app background transition, fully initialize an
 * upload controller, count down a task, register triggers and schedule an upload. The two typed
 * constructors fix kinds 10 and 1. The generic constructor accepts any kind, and unlisted kinds
 * fall to the default upload scheduling.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.measurement.internal.zzw;

public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * Fixes kind 10, so run builds and wires every upload component on the given controller.
     */
    public DispatchRunnable2(UploadController controller, InitMarker marker) {
        this.kind = 10;
        this.target = controller;
    }

    /**
     * Fixes kind 1, so run asks the dispatcher's controller to process its queue.
     */
    public DispatchRunnable2(UploadDispatcher dispatcher, boolean z) {
        this.kind = 1;
        this.target = dispatcher;
    }

    /**
     * kind must match the runtime type of obj as cast in run; a mismatch shows up only as a
     * ClassCastException when run executes.
     */
    public DispatchRunnable2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                CallbackHolder holder = (CallbackHolder) this.target;
                // Notification runs while holding holder.lock, so it is serialized with any other
                // code synchronized on that lock.
                synchronized (holder.lock) {
                    ((Notifier) holder.callback).notifyListeners();
                }
                return;
            case 1:
                ((UploadDispatcher) this.target).controller.processQueue();
                return;
            case 2:
                ((AdPreferences) this.target).refresh();
                return;
            case 3:
                Context context = (Context) ((Tag) this.target).context;
                // -1 is the default when no last-used time was stored, and then nothing expires.
                long lastUsedTime = Tag.getPreferences(context).getLong("app_set_id_last_used_time", -1L);
                // Example: a last-used time of 1,000,000 gives an expiry of 33,697,000,000, and
                // once the current time passes that, both stored entries are removed.
                long expiryTime = lastUsedTime != -1 ? lastUsedTime + 33696000000L : -1L;
                if (expiryTime != -1 && System.currentTimeMillis() > expiryTime) {
                    if (!Tag.getPreferences(context).edit().remove("app_set_id").commit()) {
                        String packageName = String.valueOf(context.getPackageName());
                        if (packageName.length() != 0) {
                            "Failed to clear app set ID generated for App ".concat(packageName);
                        }
                    }
                    // The last-used time is removed from the app_set_id_storage preferences file,
                    // and this is attempted even when removing the ID failed.
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        String packageName = String.valueOf(context.getPackageName());
                        if (packageName.length() != 0) {
                            "Failed to clear app set ID last used time for App ".concat(packageName);
                        }
                    }
                }
                return;
            case 4:
                MessageDelivery delivery = (MessageDelivery) this.target;
                try {
                    // acquires the delivery's monitor once before delivering
                    synchronized (delivery) {
                    }
                    // finish(true) runs in the finally block whether or not deliver throws. A
                    // DeliveryException is then logged and reported, while other exceptions
                    // propagate out of run.
                    try {
                        delivery.handler.deliver(delivery.message, delivery.payload);
                    } finally {
                        delivery.finish(true);
                    }
                } catch (DeliveryException e) {
                    Dispatcher.logError("Unexpected error delivering message on external thread.", e);
                    ArgumentGuard.report(e);
                }
                return;
            case 5:
                ((PendingTask) this.target).execute();
                return;
            case 6:
                EventDispatcher2 eventDispatcher = (EventDispatcher2) this.target;
                // The event is built from the state read before the session is reset, so swapping
                // these two lines would change what is dispatched.
                eventDispatcher.dispatch(eventDispatcher.getState(), 1028, new EventPayload(2));
                eventDispatcher.session.reset();
                return;
            case 7:
                ServiceConnector connector = ((MeasurementConnection) this.target).connector;
                Context serviceContext = ((AnalyticsCore) connector.host).context;
                // Reports the measurement service component as disconnected, naming it by the host
                // context and its fixed class name.
                ServiceConnector.handleDisconnect(connector, new ComponentName(serviceContext, "com.google.android.gms.measurement.AppMeasurementService"));
                return;
            case 8:
                ServiceConnector pendingConnector = ((MeasurementConnection) ((PendingCallback) this.target).connection).connector;
                TaskScheduler scheduler = ((AnalyticsCore) pendingConnector.host).scheduler;
                AnalyticsCore.checkComponent(scheduler);
                // Posts a ConnectorTask of kind 2 to the core scheduler instead of acting on this
                // thread; checkComponent guards the scheduler first.
                scheduler.post(new ConnectorTask(pendingConnector, 2));
                return;
            case 9:
                BackgroundEvent event = (BackgroundEvent) this.target;
                SessionTracker tracker = (SessionTracker) event.owner.host;
                long timestampMillis = event.timestampMillis;
                long realtimeMillis = event.realtimeMillis;
                // The backgrounded preference and the inBackground flag are both set before
                // engagement is touched, each write preceded by a thread check.
                tracker.checkThread();
                AnalyticsCore core = (AnalyticsCore) tracker.host;
                EventLog log = core.log;
                Context appContext = core.context;
                AnalyticsCore.checkComponent(log);
                log.notice.log("Application going to the background");
                PreferenceStore preferences = core.preferences;
                AnalyticsCore.checkState(preferences);
                preferences.backgrounded.set(true);
                tracker.checkThread();
                tracker.inBackground = true;
                Config config = core.config;
                // Under a restricted config, engagement time is neither updated nor its task
                // cancelled.
                if (!config.isRestricted()) {
                    EngagementTracker engagement = tracker.engagement;
                    engagement.update(realtimeMillis, false, false);
                    ((SessionTask) engagement.task).cancel();
                }
                AnalyticsCore.checkComponent(log);
                log.verbose.logValue(timestampMillis, "Application backgrounded at: timestamp_millis");
                TriggerManager triggerManager = core.triggerManager;
                AnalyticsCore.checkService(triggerManager);
                triggerManager.checkThread();
                AnalyticsCore triggerHost = (AnalyticsCore) triggerManager.host;
                triggerManager.checkInitialized();
                ServiceConnector serviceConnector = triggerHost.getServiceConnector();
                serviceConnector.checkThread();
                serviceConnector.checkInitialized();
                // The labelled block is skipped only when the service is available and reports a
                // version below 242600; an unavailable service still gets the ServiceTask
                // enqueued.
                notifyService:
                {
                    // older services are not told about the background transition
                    if (serviceConnector.isServiceAvailable()) {
                        MeasurementUtils connectorUtils = ((AnalyticsCore) serviceConnector.host).utils;
                        AnalyticsCore.checkState(connectorUtils);
                        if (connectorUtils.getServiceVersion() < 242600) {
                            break notifyService;
                        }
                    }
                    ServiceConnector backgroundConnector = triggerHost.getServiceConnector();
                    backgroundConnector.checkThread();
                    backgroundConnector.checkInitialized();
                    ConnectionInfo info = backgroundConnector.buildConnectionInfo(true);
                    backgroundConnector.enqueue(new ServiceTask(backgroundConnector, info, 0));
                }
                if (config.isEnabled(null, Flags.sgtmUploadEnabled)) {
                    MeasurementUtils utils = core.utils;
                    AnalyticsCore.checkState(utils);
                    // Latency is 1000 ms when the package matches config.scope; otherwise it is
                    // the per-package batchLatency flag value.
                    long latency = utils.matchesScope(appContext.getPackageName(), config.scope) ? 1000L : config.getLong(appContext.getPackageName(), Flags.batchLatency);
                    AnalyticsCore.checkComponent(log);
                    log.debug.logValue(latency, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    AnalyticsCore.checkScheduler(core.uploadScheduler);
                    core.uploadScheduler.schedule(latency);
                    return;
                }
                return;
            case 10:
                UploadController controller = (UploadController) this.target;
                // Components are created, initialized and stored on the controller one at a time
                // in this order. EdgeInsetsHelper.checkNotNull guards the config source before it
                // is attached to the config.
                controller.getScheduler().checkThread();
                controller.taskRunner = new AdTaskRunner(controller);
                UploadDatabase database = new UploadDatabase(controller);
                database.initialize();
                controller.database = database;
                ConfigSource configSource = controller.configSource;
                Config controllerConfig = controller.getConfig();
                EdgeInsetsHelper.checkNotNull(configSource);
                controllerConfig.configSource = configSource;
                UploadState uploadState = new UploadState(controller);
                uploadState.initialize();
                controller.uploadState = uploadState;
                UploadFilter filter = new UploadFilter(controller);
                filter.initialize();
                controller.filter = filter;
                UploadHelper helper = new UploadHelper(controller, 1);
                helper.initialize();
                controller.helper = helper;
                UploadSender sender = new UploadSender(controller);
                sender.initialize();
                controller.sender = sender;
                controller.dispatcher = new UploadDispatcher(controller);
                // A count mismatch is only logged: initialization still completes and initialized
                // is set to true.
                if (controller.initializedCount != controller.expectedCount) {
                    controller.getLog().error.logValues("Not all upload components initialized", controller.initializedCount, controller.expectedCount);
                }
                controller.initialized.set(true);
                controller.getLog().debug.log("UploadController is now fully initialized");
                controller.getScheduler().checkThread();
                UploadDatabase openedDatabase = controller.database;
                UploadController.ensureInitialized(openedDatabase);
                // The database is migrated before stale trigger URIs are pruned from it.
                openedDatabase.migrate();
                UploadDatabase triggerDatabase = controller.database;
                UploadController.ensureInitialized(triggerDatabase);
                triggerDatabase.checkThread();
                triggerDatabase.ensureOpen();
                if (triggerDatabase.isAvailable()) {
                    Flag maxAge = Flags.triggerUriMaxAge;
                    // A max age of 0 disables pruning.
                    if (((Long) maxAge.get(null)).longValue() != 0) {
                        SQLiteDatabase sqLiteDatabase = triggerDatabase.getWritableDatabase();
                        AnalyticsCore databaseHost = (AnalyticsCore) triggerDatabase.host;
                        databaseHost.clock.getClass();
                        long currentTimeMillis = System.currentTimeMillis();
                        String[] selectionArgs = {String.valueOf(currentTimeMillis), String.valueOf(maxAge.get(null))};
                        // abs() also removes rows stamped too far in the future. Example: with now
                        // 10,000 and max age 3,000, rows at 6,000 or 14,000 are deleted and one at
                        // 8,000 is kept.
                        int delete = sqLiteDatabase.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", selectionArgs);
                        if (delete > 0) {
                            EventLog databaseLog = databaseHost.log;
                            AnalyticsCore.checkComponent(databaseLog);
                            databaseLog.debug.logValue(delete, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                // 0 means no first-run time yet, so it is set once to the current time and later
                // runs keep it.
                if (controller.uploadState.firstRunTime.get() == 0) {
                    TimestampPref firstRunTime = controller.uploadState.firstRunTime;
                    controller.getClock().getClass();
                    firstRunTime.set(System.currentTimeMillis());
                }
                // Queue processing starts only after every component above is in place.
                controller.processQueue();
                return;
            case 11:
                CountdownTask countdown = (CountdownTask) this.target;
                // remaining drops by one per run under the lock and is left alone once completed.
                // Example: at 1 it becomes 0 and complete() runs. If it was already 0 and not
                // completed, it becomes -1 and an IllegalStateException is stored as the failure
                // rather than thrown.
                synchronized (countdown.lock) {
                    if (!countdown.completed) {
                        long remaining = countdown.remaining - 1;
                        countdown.remaining = remaining;
                        if (remaining <= 0) {
                            if (remaining < 0) {
                                IllegalStateException illegalStateException = new IllegalStateException();
                                // Re-entering the same lock is allowed because Java monitors are
                                // reentrant.
                                synchronized (countdown.lock) {
                                    countdown.failure = illegalStateException;
                                }
                            } else {
                                countdown.complete();
                            }
                        }
                    }
                }
                return;
            case 12:
                AnalyticsCore triggerCore = (AnalyticsCore) this.target;
                MeasurementUtils triggerUtils = triggerCore.utils;
                TriggerManager triggers = triggerCore.triggerManager;
                AnalyticsCore.checkState(triggerUtils);
                triggerUtils.checkThread();
                // Only eligibility 1 registers; any other value just logs a warning.
                if (triggerUtils.getTriggerEligibility() == 1) {
                    AnalyticsCore.checkService(triggers);
                    triggers.checkThread();
                    TriggerClient client = triggers.client;
                    if (client != null) {
                        // Any existing client is closed before a TriggerTask of kind 3 starts on a
                        // new thread.
                        client.close();
                    }
                    AnalyticsCore.checkService(triggers);
                    TriggerTask task = new TriggerTask(triggers, 3);
                    new Thread(task).start();
                    return;
                }
                EventLog triggerLog = triggerCore.log;
                AnalyticsCore.checkComponent(triggerLog);
                triggerLog.warning.log("registerTrigger called but app not eligible");
                return;
            default:
                // Reached for kind 13 and any other unlisted kind, so target must be a zzw. The
                // upload is scheduled after the delay given by the uploadDelay flag.
                AnalyticsCore measurementCore = ((zzw) this.target).VSD;
                AnalyticsCore.checkScheduler(measurementCore.uploadScheduler);
                measurementCore.uploadScheduler.schedule((Long) Flags.uploadDelay.get(null));
                return;
        }
    }
}
