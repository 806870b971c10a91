// Parts of src/main/java/app/core/DispatchTask2.java that no job of this app reaches (library code merged into the class by
// the decompiler); moved here out of the build. Kept verbatim for reference; not compiled.
// Live kinds (constructed by live code): 1 (BannerAdListener, MainActivity banner pager), 3 (GMddd.onResume, extraction
// failed), 4 (DownloadController.showSuccessNotification), 9 (NetworkHelper kind 6, token upload of TokenRegistrar),
// 10 (GMddd, start of a download), 16 (SegmentedDownloader.runDownload workers). No code constructs the kinds below,
// nor calls the kind-2 constructor. Kinds 5, 15 and 17 look like the app's own code (dialog, coin store cards, end of an
// extraction) but nothing constructs them any more.

// imports used only by the parts below
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.top.Ps2Games.Downloade.ExtractForegroundService;
import android.util.Pair;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.messaging.EnhancedIntentService;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

// constructor (kind 2; no code calls it)
    public DispatchTask2(EventScheduler scheduler, TransportContext transportContext, ErrorReporter errorReporter, TransportEvent event) {
        this.kind = 2;
        this.first = scheduler;
        this.second = transportContext;
        this.third = event;
    }

// method runAdiveryTask (only case 0 calls it)
    private final void runAdiveryTask() {
        // Each slot is cast to the type that this library call expects, so a task built with other
        // slot contents fails here with a ClassCastException.
        com.adivery.sdk.b2.a((com.mbridge.msdk.system.a) this.first, (Map) this.second, (com.adivery.sdk.b2) this.third);

    }

// from run() switch(kind): case 0
            case 0:
                runAdiveryTask();
                return;

// from run() switch(kind): case 2
            case 2: {
                // The three slots hold the scheduler, the transport context and the event, in the
                // order the kind-2 constructor stores them.
                EventScheduler scheduler = (EventScheduler) this.first;
                TransportContext transportContext = (TransportContext) this.second;


                String backendName = transportContext.backendName;
                TransportEvent event = (TransportEvent) this.third;
                Logger logger = EventScheduler.LOGGER;
                try {
                    // The backend is looked up by the context's backend name, and the lookup
                    // returns null when no backend is registered under that name.
                    TransportBackend backend = scheduler.backendRegistry.get(backendName);

                    // An unknown backend only produces a logged warning. The event is then
                    // dropped, and nothing reaches the scheduler's guard.
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        new IllegalArgumentException(message);
                    } else {
                        // The backend decorates the event first. The decorated event, not the
                        // original, goes into a kind-0 ScheduleTask that runs inside the guard's
                        // critical section.
                        TransportEvent decorated = ((DefaultBackend) backend).decorate(event);
                        scheduler.guard.runCriticalSection(new ScheduleTask(scheduler, transportContext, decorated, 0));
                    }
                } catch (Exception e) {
                    // Any exception from the lookup, the decoration or the critical section is
                    // reduced to a logged message. This case therefore ends normally even when
                    // scheduling fails.
                    logger.warning("Error scheduling event " + e.getMessage());
                    return;
                }


                return;
            }

// from run() switch(kind): cases 5, 6, 7, 8
            case 5: {
                // The slots hold the activity that owns the dialog, the title and the message
                // text.
                Activity activity = (Activity) first;
                String title = (String) second;
                String msg = (String) third;

                // Showing a dialog on a missing, finishing or destroyed activity fails, so the
                // case returns before building anything.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

                try {
                    // A styled dialog with a single button is built and shown. Any exception from
                    // building or showing it is swallowed, so a failed dialog leaves no trace.
                    AppUtils.createStyledDialog(
                            activity,
                            7,
                            null,
                            FontLoader.load(activity),
                            title,
                            msg,
                            new ButtonSpec[]{ new ButtonSpec("متوجه شدم", 0, null, 12) }
                    ).show();
                } catch (Exception ignored) {
                }
                return;
            }
            case 6: {
                // The failure info supplies the source and the detail, and the stored exception is
                // passed to the listener unchanged.
                FailureInfo failureInfo = (FailureInfo) this.first;
                FailureListener failureListener = (FailureListener) this.second;
                Exception exc = (Exception) this.third;
                failureListener.onFailure(failureInfo.source, failureInfo.detail, exc);

                return;
            }
            case 7: {
                EmojiConfig emojiConfig = (EmojiConfig) this.first;
                DownloadHelper layoutDownloader = (DownloadHelper) this.second;

                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                try {
                    // A null provider means the device has no font provider. Throwing here sends
                    // that case into the same catch block as every other failure.
                    FontProviderEntry provider = AppUtils2.findFontProvider(emojiConfig.context);
                    if (provider == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader metadataLoader = (FontMetadataLoader) ((MetadataLoader) provider.loader);
                    // The executor is assigned under the metadata loader's own lock, so it is set
                    // before load is called.
                    synchronized (metadataLoader.lock) {
                        metadataLoader.executor = threadPoolExecutor;
                    }
                    ((MetadataLoader) provider.loader).load(new LoaderCallback(layoutDownloader, threadPoolExecutor));
                } catch (Throwable th) {
                    // On any Throwable, the failure goes to the helper and the pool is shut down.
                    // On success the pool stays running, because the LoaderCallback also holds it.
                    layoutDownloader.onFailed(th);
                    threadPoolExecutor.shutdown();
                }
                return;
            }
            case 8: {
                EnhancedIntentService enhancedIntentService = (EnhancedIntentService) this.first;
                Intent intent = (Intent) this.second;
                TaskCompletion completion = (TaskCompletion) this.third;
                int serviceFlag = EnhancedIntentService.AJ;

                try {
                    // The finally block completes the task with a null result whether the intent
                    // handling returns or throws. Waiters are always released, and an exception
                    // still propagates after completion.
                    enhancedIntentService.gMu(intent);
                    return;
                } finally {
                    completion.setResult(null);
                }
            }

// from run() switch(kind): cases 11, 12, 13, 14, 15
            case 11: {
                AnalyticsBridge bridge = (AnalyticsBridge) this.first;
                QueueSource queueSource = (QueueSource) this.second;
                PeriodId event = (PeriodId) this.third;
                // The collector behind the bridge owns both the period tracker and the player that
                // this case updates.
                AnalyticsCollector collector = (AnalyticsCollector) bridge.collector;


                PeriodList consents = queueSource.getPeriods();

                RequestRecord tracker = collector.periodTracker;
                PlayerState player = collector.player;

                // The tracker's queue is replaced by a copy of the period list. The playing period
                // becomes the first entry and the reading period becomes the slot's PeriodId, but
                // only for a non-empty list. An empty list keeps the previous playing and reading
                // periods.
                tracker.queue = PeriodQueue.copyOf(consents);
                if (!consents.isEmpty()) {
                    tracker.playingPeriod = (PeriodId) consents.get(0);
                    tracker.readingPeriod = event;
                }
                // The current period is derived only when it is unset. It comes from the player,
                // the new queue, the playing period and the timeline period, so an already known
                // current period is never recomputed here.
                if ((PeriodId) tracker.currentPeriod == null) {
                    tracker.currentPeriod = RequestRecord.findCurrent(player, (PeriodQueue) tracker.queue,
                            (PeriodId) tracker.playingPeriod, (TimelinePeriod) tracker.timelinePeriod);
                }


                // The update runs after the queue fields are assigned, so it works from the queue
                // and periods set above against the player's timeline.
                tracker.update(((PlayerBase) player).getTimeline());


                return;
            }
            case 12: {
                ButtonSpec spec = (ButtonSpec) this.first;
                EventTarget eventTarget = (EventTarget) this.second;
                LoadEventData eventData = (LoadEventData) this.third;
                // The spec's index and tag, the tag cast to a PeriodId, select what the target
                // dispatches along with the load data.
                eventTarget.dispatch(spec.index, (PeriodId) spec.tag, eventData);
                return;
            }

            case 13: {
                ErrorForwarder forwarder = (ErrorForwarder) this.first;
                // The pair carries an Integer first and a PeriodId second, and both are forwarded
                // with the exception to the collector's session-error handler.
                Pair pair = (Pair) this.second;

                Exception exception = (Exception) this.third;
                ((AnalyticsCollector) ((CollectorHolder) forwarder.holder).collector)
                        .onSessionError((Integer) pair.first, (PeriodId) pair.second, exception);
                return;
            }
            case 14: {
                ResultCallback callback = (ResultCallback) this.first;
                String label = (String) this.second;
                ItemResult result = (ItemResult) this.third;

                // The label is stored before the item check, so it is recorded even when the
                // result carries no item.
                RequestState state = (RequestState) callback.owner.state;
                ItemManager manager = state.manager;
                state.label = label;

                CachedItem item = result.getItem();

                // Only a non-null item is cached under the result's key and marks the manager
                // changed. notifyChanged runs in both cases.
                if (item != null) {
                    ItemCache cache = manager.cache;
                    int key = result.getKey();
                    cache.storage.entries.put(key, item);
                    manager.changed = true;
                }
                manager.notifyChanged();
                return;
            }

            case 15: {


                // The slots hold the coin store activity, a value string and a status string,
                // which together choose the start or end path below.
                CoinStoreActivity coinStoreActivity = (CoinStoreActivity) this.first;
                String value = (String) this.second;
                String status = (String) this.third;

                String[] packLabels = CoinStoreActivity.PACK_LABELS;
                // The activity is checked before any view is touched, so a closed store returns
                // without changes.
                if (coinStoreActivity.isFinishing() || coinStoreActivity.isDestroyed()) return;

                if (coinStoreActivity.cardAdapter != null) {
                    // The five card values are listed in card order, with the special card last at
                    // index 4. A null value counts as 0 at the next step.
                    Integer[] values = {coinStoreActivity.firstCardValue, coinStoreActivity.secondCardValue,
                            coinStoreActivity.thirdCardValue, coinStoreActivity.fourthCardValue,
                            coinStoreActivity.specialCardValue};

                    for (int index = 0; index < 5; index++) {

                        int validValue = values[index] != null ? values[index] : 0;

                        CardAdapter adapter = coinStoreActivity.cardAdapter;
                        ArrayList<CardItem> items = adapter.items;

                        // A card is rebuilt only when its index exists in the adapter list and its
                        // value is positive.
                        if (index >= 0 && index < items.size() && validValue > 0) {
                            CardItem oldItem = items.get(index);

                            // Only disabled or special cards take a new value, and only when the
                            // text changes. For example, value 300 with valueText "300" leaves the
                            // card as it is.
                            if (!oldItem.enabled || oldItem.special) {
                                if (!String.valueOf(validValue).equals(oldItem.valueText)) {

                                    CardItem newItem;
                                    if (oldItem.special) {
                                        // A special card is rebuilt field by field so it keeps its
                                        // id, title and subtitle and stays special. A normal card
                                        // is rebuilt from its id and the value.
                                        newItem = new CardItem(1, oldItem.id, oldItem.title, String.valueOf(validValue), "سکه", oldItem.subtitle, null, true);
                                        newItem.special = true;
                                    } else {
                                        newItem = CardItem.create(oldItem.id, validValue);
                                    }

                                    // حفظ تضمینی باقی فیلدها
                                    newItem.decoration = oldItem.decoration;
                                    // These fields are copied from the old item so the replacement
                                    // does not reset the card's decoration, accent or either
                                    // progress.
                                    newItem.accent = oldItem.accent;
                                    newItem.progress = oldItem.progress;
                                    newItem.specialProgress = oldItem.specialProgress;

                                    // The list entry is replaced first and then refreshed at the
                                    // same index, so the adapter redraws the new item.
                                    items.set(index, newItem);
                                    adapter.refreshItem(index);
                                }
                            }
                        }


                        // alpha بر اساس valid
                        coinStoreActivity.cardAdapter.alphas.put(index, (validValue > 0) ? 1f : 0.5f);
                        // An alpha is recorded for each of the five indices: 1 for a positive
                        // value, 0.5 for zero or null. A refresh is requested only for indices
                        // that exist in the list.
                        if (index >= 0 && index < coinStoreActivity.cardAdapter.items.size())
                            coinStoreActivity.cardAdapter.refreshItem(index);



                        // The progress array is read at indices 0 to 4, so it must hold at least
                        // five entries.
                        int p = coinStoreActivity.cardProgress[index];
                        CardAdapter progressAdapter = coinStoreActivity.cardAdapter;
                        ArrayList<CardItem> progressItems = progressAdapter.items;



                        if (index < 0 || index >= progressItems.size()) continue;

                        CardItem it = progressItems.get(index);
                        // Progress is clamped to 0..99, so 150 becomes 99 and -5 becomes 0. An
                        // unchanged value skips the redraw.
                        int safe = Math.max(0, Math.min(99, p));
                        if (it.progress == safe) continue;
                        it.progress = safe;

                        RecyclerView rv = progressAdapter.recyclerView;
                        if (rv != null) {
                            // A bound CardViewHolder gets its percent set directly. Any other
                            // holder falls back to a refresh, and with no RecyclerView only the
                            // item field changes.
                            androidx.recyclerview.widget.RcmGOM vh = rv.ZJI(index);
                            if (vh instanceof CardViewHolder) {
                                ((CardViewHolder) vh).progressView.setPercent(safe);
                            } else {
                                progressAdapter.refreshItem(index);
                            }
                        }

                    }


                    // The special progress always belongs to the fifth card, index 4.
                    int specialP = coinStoreActivity.specialProgress;


                    int idx = 4;


                    CardAdapter adapter = coinStoreActivity.cardAdapter;
                    ArrayList<CardItem> items = adapter.items;





                    // This applies the same clamp and direct-update pattern as the loop, but to
                    // specialProgress and setSpecialPercent.
                    if (idx < items.size()) {
                        CardItem it = items.get(idx);
                        int safe = Math.max(0, Math.min(99, specialP));
                        if (it.specialProgress != safe) {
                            it.specialProgress = safe;
                            RecyclerView rv = adapter.recyclerView;
                            if (rv != null) {
                                androidx.recyclerview.widget.RcmGOM vh = rv.ZJI(idx);
                                if (vh instanceof CardViewHolder) {
                                    ((CardViewHolder) vh).progressView.setSpecialPercent(safe);
                                } else {
                                    adapter.refreshItem(idx);
                                }
                            }
                        }
                    }

                }


                // The status view is shown even when the adapter is null, and a kind-2
                // HideViewTask hides it 900 ms later.
                coinStoreActivity.statusView.setVisibility(View.VISIBLE);
                coinStoreActivity.statusView.postDelayed(new HideViewTask(coinStoreActivity, 2), 900);



                // Both strings must be non-null, must not equal "0" and must not equal "null" in
                // any case. For example, value "5" with status "0" gives "end".
                boolean isValid = value != null && !value .equals("0") && !value .equalsIgnoreCase("null") &&
                        status != null && !status .equals("0") && !status .equalsIgnoreCase("null");

                String finalType = isValid ? "start" : "end";

                if (finalType .equals("start")) {




                    if (value != null && status != null) {

                        DialogUtils dialogUtils = coinStoreActivity.dialogUtils;
                        // Dialog handling happens only while the dialog utilities are active, and
                        // the mode is switched to "fast" before any dialog is shown.
                        if (dialogUtils.isActive()) {
                            dialogUtils.setMode("fast");


                            // A wait dialog that is already showing is dismissed and cleared, and
                            // a kind-2 ShowWaitDialogTask shows a new one 100 ms later on the main
                            // looper.
                            if (dialogUtils.waitDialog != null && dialogUtils.waitDialog .isShowing()) {
                                DialogUtils.dismissSafely(dialogUtils.waitDialog );
                                dialogUtils.waitDialog = null;

                                new Handler(Looper.getMainLooper()).postDelayed(new ShowWaitDialogTask(dialogUtils, 2), 100);
                            } else {
                                // اگر دیالوگ اصلاً وجود نداره → مستقیم نمایش
                                dialogUtils.waitDialog = null;
                                // With no dialog showing, a new wait dialog is created and shown
                                // at once. A failure to show it is ignored.
                                dialogUtils.waitDialog = dialogUtils.createWaitDialog("صبر کنید…");
                                if (dialogUtils.waitDialog != null) {
                                    try { dialogUtils.waitDialog .show(); } catch (Exception ignored) {}
                                }
                            }
                        }

                        // The progress task is scheduled on the background worker with the value,
                        // status and type, whether or not a dialog was shown.
                        coinStoreActivity.backgroundWorker.schedule(0, new ProgressTask(coinStoreActivity, value, status, finalType));

                    } else {
                        coinStoreActivity.dialogUtils.dismiss();
                        coinStoreActivity.resultPanel.setVisibility(View.GONE);
                    }
                } else {

                    // The end path only hides the result panel.
                    coinStoreActivity.resultPanel.setVisibility(View.GONE);

                }
                return;
            }

// from run() switch(kind): case 17
            case 17: {
                // The slots hold the progress task, a context and the code that names the file in
                // the notification text.
                ProgressTask progressTask = (ProgressTask) first;
                Context context = (Context) second;
                String accountCode = (String) third;

                // Progress is set to 100 before the completion notification is shown.
                progressTask.setProgress(100);
                ExtractForegroundService.showNotification(context, "دانلود و استخراج با موفقیت تکمیل شد",
                        "دانلود و استخراج فایل " + accountCode + " با موفقیت تکمیل شد", true
                );
                context.stopService(new Intent(context, ExtractForegroundService.class));
                DownloadController controller = (DownloadController) progressTask.controller;
                // The extracting flag is cleared and the controller is unregistered before any
                // pending resume runs.
                controller.extracting = false;
                MediaCore.getInstance().unregister(controller);
                controller.appContext.stopService(new Intent(controller.appContext, ExtractForegroundService.class));
                // The pending flag is reset before resumeQueue is called, so one completion
                // triggers at most one resume.
                if (controller.resumePending) {
                    controller.resumePending = false;
                    controller.resumeQueue();
                }
                // The last step posts a kind-27 TaskRunner with the task's file name onto the
                // controller's main handler.
                DownloadController.mainHandler.post(new TaskRunner(progressTask, 27, (String) progressTask.fileName));

                return;
            }

// from run() switch(kind): default (kinds above 17)
            default:
                /**
                 * Any kind without a case of its own arrives here, so its slots must hold an
                 * Application, a String and the library object, or the casts throw.
                 */
                com.adivery.sdk.u.a((Application) this.first, (String) this.second, (com.adivery.sdk.u) this.third);
                return;
