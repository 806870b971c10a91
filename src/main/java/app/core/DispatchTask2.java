package app.core;

import java.util.concurrent.ExecutorService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.top.Ps2Games.Activityse.CoinStoreActivity;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.Downloade.ExtractForegroundService;
import android.top.Ps2Games.service.NativeKeys;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.adivery.sdk.AdiveryBannerAdView;
import com.google.firebase.messaging.EnhancedIntentService;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Runnable that holds three untyped slots plus a kind that picks which action run performs. Each
 * case casts the slots to the types it expects, so a kind paired with the wrong slot contents
 * fails with ClassCastException only once run executes.
 */
public final class DispatchTask2 implements Runnable {

    public final int kind;

    public final Object first;

    public final Object second;

    public final Object third;


    /**
     * The slot objects must be passed in the order and with the types that the case for the chosen
     * kind casts them to.
     */
    public DispatchTask2(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;

    }
    /**
     * Builds kind 16, whose case releases the latch exactly once whether or not the download
     * succeeds.
     */
    public DispatchTask2(SegmentedDownloader downloader, HttpClient client, int i, CountDownLatch countDownLatch) {

        this.kind = 16;
        this.first = downloader;
        this.second = client;
        this.third = countDownLatch;
    }


    /**
     * Builds kind 2, which expects the event in the third slot.
     */
    public DispatchTask2(EventScheduler scheduler, TransportContext transportContext, ErrorReporter errorReporter, TransportEvent event) {
        this.kind = 2;
        this.first = scheduler;
        this.second = transportContext;
        this.third = event;
    }

    private final void runAdiveryTask() {
        com.adivery.sdk.b2.a((com.mbridge.msdk.system.a) this.first, (Map) this.second, (com.adivery.sdk.b2) this.third);

    }





    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                runAdiveryTask();
                return;
            case 1: {
                BannerAdListener bannerAdListener = (BannerAdListener) this.first;
                AdiveryBannerAdView adiveryBannerAdView = (AdiveryBannerAdView) this.second;
                String placementId = (String) this.third;
                // A value of 0 is View.VISIBLE. The banner is shown before its placement id is
                // recorded as loaded.
                adiveryBannerAdView.setVisibility(0);
                bannerAdListener.container.loadedIds.add(placementId);
                return;
            }
            case 2: {
                EventScheduler scheduler = (EventScheduler) this.first;
                TransportContext transportContext = (TransportContext) this.second;


                String backendName = transportContext.backendName;
                TransportEvent event = (TransportEvent) this.third;
                Logger logger = EventScheduler.LOGGER;
                try {
                    TransportBackend backend = scheduler.backendRegistry.get(backendName);

                    // With no backend registered under this name, the event is dropped after a
                    // warning and nothing is scheduled.
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        new IllegalArgumentException(message);
                    } else {
                        // Any backend that is not a DefaultBackend throws ClassCastException here,
                        // which the catch below logs.
                        TransportEvent decorated = ((DefaultBackend) backend).decorate(event);
                        // The decorated event, not the original one, is the event handed to the
                        // guard's critical section.
                        scheduler.guard.runCriticalSection(new ScheduleTask(scheduler, transportContext, decorated, 0));
                    }
                } catch (Exception e) {
                    // Lookup and scheduling failures are only logged, so this runnable never
                    // throws.
                    logger.warning("Error scheduling event " + e.getMessage());
                    return;
                }


                return;
            }
            case 3: {

                Activity activity = (Activity) first;
                String errorMsg = (String) second;
                FileSpec archiveFile = (FileSpec) third;
                // A dialog shown on a finishing or destroyed activity can fail, so the case does
                // nothing in that state.
                if (activity.isFinishing() || activity.isDestroyed()) return;


                DialogHolder dialogHolder = new DialogHolder(activity, 12);

                // A null message falls back to the built-in extraction-failure text.
                String finalMsg = (errorMsg != null ? errorMsg
                        : "استخراج با شکست مواجه شد.\n" +
                        "ممکن است فایل خراب شده باشد. یک بار دیگر روی دیتا بزنید تا استخراج خودکار شروع شود. " +
                        "اگر دوباره خطا گرفتید، فایل را حذف و مجدداً دانلود کنید.");

                try {
                    // The support and delete buttons share one DialogHolder. Any failure to build
                    // or show the dialog is swallowed so it cannot break the caller.
                    AppUtils.createStyledDialog(
                            activity,
                            6,
                            null,
                            FontLoader.load(activity),
                            "استخراج ناموفق بود",
                            finalMsg,
                            new ButtonSpec[]{
                                    new ButtonSpec("بستن", 0, null, 12),
                                    new ButtonSpec("پشتیبانی", 1, new DialogAction(activity, 0, dialogHolder), 12),
                                    new ButtonSpec("حذف فایل", 2, new DialogAction(archiveFile, 1, dialogHolder), 12)
                            }
                    ).show();
                } catch (Exception ignored) {
                }
                return;
            }
            case 4: {
                DownloadController downloadController = (DownloadController) first;
                Activity activity = (Activity) second;
                String url = (String) third;

                if (activity.isFinishing() || activity.isDestroyed()) return;

                // The panel is hidden even when no dialog can be shown afterwards.
                downloadController.hidePanel();

                // The result dialog goes to whichever activity is current (only GMddd registers as
                // foreground), which may not be the one passed in.
                if (LocaleContextWrapper.hasActivity()) {
                    Activity currentActivity = LocaleContextWrapper.activity;
                    if (!currentActivity.isFinishing()
                            && !currentActivity.isDestroyed()) {
                        DownloadController.mainHandler.post(new DownloadResultTask((GMddd) currentActivity, url, 0));
                    }
                } else {
                    // اگر Activity نیست، ذخیره کن تا بعداً نمایش داده شود
                    DownloadController.requestedUrl = url;
                    // requestedUrl and isUrlRequested are set together for the deferred display.
                    DownloadController.isUrlRequested = true;
                }
                return;
            }
            case 5: {
                Activity activity = (Activity) first;
                String title = (String) second;
                String msg = (String) third;

                // Unlike the other dialog cases, this one also tolerates a null activity.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

                try {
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
                    FontProviderEntry provider = AppUtils2.findFontProvider(emojiConfig.context);
                    if (provider == null) {
                        // A missing provider is thrown so that the catch below reports the failure
                        // and shuts the pool down.
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontMetadataLoader metadataLoader = (FontMetadataLoader) ((MetadataLoader) provider.loader);
                    synchronized (metadataLoader.lock) {
                        // The executor is set under the loader's lock before load starts, so the
                        // loader works on the same pool that the callback receives.
                        metadataLoader.executor = threadPoolExecutor;
                    }
                    ((MetadataLoader) provider.loader).load(new LoaderCallback(layoutDownloader, threadPoolExecutor));
                } catch (Throwable th) {
                    layoutDownloader.onFailed(th);
                    // The pool is shut down only on this failure path. On success the callback
                    // keeps it.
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
                    enhancedIntentService.gMu(intent);
                    return;
                } finally {
                    // The completion is set even when gMu throws. The exception still propagates
                    // after that.
                    completion.setResult(null);
                }
            }
            case 9: {
                TokenRegistrar tokenUploader = (TokenRegistrar) this.first;
                String token = (String) this.second;
                String fixUrl = (String) this.third;

                try {
                    // Any failure while building or sending is swallowed. last_sent_token is
                    // written only after a successful response.
                    JSONObject body = new JSONObject();
                    body.put("token", token);



                    okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
                    requestBuilder.url(fixUrl);

                    requestBuilder.method("POST", okhttp3.RequestBody.create(body.toString(), okhttp3.MediaType.get("application/json; charset=utf-8")));

                    // attach x-api-key only for same-host as remote domain
                    // A parse failure only leaves requestUrl null, which skips the header. The
                    // request is still sent.
                    okhttp3.HttpUrl requestUrl = okhttp3.HttpUrl.parse(fixUrl);

                    String base = ApiUrls.baseUrl();
                    okhttp3.HttpUrl baseUrl = base == null ? null : okhttp3.HttpUrl.parse(base);

                    // The key is attached only when both URLs parse, the request is secure and the
                    // hosts match ignoring case. The same host over plain http gets no key.
                    if (requestUrl != null && baseUrl != null && requestUrl.isHttps() && requestUrl.host().equalsIgnoreCase(baseUrl.host())) {
                        requestBuilder.header("x-api-key", NativeKeys.VSD(16));
                    }

                    okhttp3.Request request = requestBuilder.build();

                    okhttp3.OkHttpClient client = RequestSender.httpClient;
                    okhttp3.Response response = client.newCall(request).execute();
                    try {
                        if (response.isSuccessful()) {
                            tokenUploader.context.getSharedPreferences("fcm_prefs", 0).edit()
                                    .putString("last_sent_token", token)
                                    .apply();
                        }
                    } catch (Throwable th) {
                        // The response is closed on both paths. A close failure during an error is
                        // attached to the original as suppressed.
                        try {
                            response.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                    response.close();
                } catch (Exception ignored) {
                }
                return;
            }
            case 10: {


                CacheSizer cacheSizer = (CacheSizer) this.first;
                DownloadRequest pathRequest = (DownloadRequest) this.second;
                String finalArchivePath = (String) this.third;

                Context context = cacheSizer.activity;
                Handler handler = (Handler) cacheSizer.handler;

                try {

                    // Every failure path in this case posts the same SwitchRunnable with code 25.
                    SharedPreferences prefs = context.getSharedPreferences("permsStatus", Context.MODE_PRIVATE);
                    String folderUriString = prefs.getString("folderUri", null);

                    if (folderUriString == null) {
                        handler.post(new SwitchRunnable(cacheSizer, 25));
                        return;
                    }

                    Uri folderUri = Uri.parse(folderUriString);

                    // The stored tree URI is turned into the document URI of its root so that it
                    // can be walked.
                    Uri docUri = DocumentsContract.buildDocumentUriUsingTree(
                            folderUri,
                            DocumentsContract.getTreeDocumentId(folderUri)
                    );

                    FileSpec rootDocFile = new FileSpec(context, docUri);

                    if (!rootDocFile.exists()) {
                        handler.post(new SwitchRunnable(cacheSizer, 25));
                        return;
                    }


                    // Leading slashes are stripped, for example "/PS2/games" becomes "PS2/games",
                    // giving ["PS2","games"]. Empty segments from doubled slashes are skipped
                    // below.
                    String relativePath = ((String) pathRequest.path)
                            .replaceFirst("^/+", "");

                    String[] parts = relativePath.split("/");

                    FileSpec currentDocFile = rootDocFile;

                    // Walk the relative path inside the granted folder, one part at a time
                    for (String part : parts) {
                        if (part.isEmpty()) continue;


                        // An exact directory match is preferred. A plain file with that name falls
                        // through to resolveDirectory.
                        FileSpec exact = currentDocFile.findFile(part);
                        if (exact != null && exact.isDirectory()) {
                            currentDocFile = exact;
                            continue;
                        }

                        FileSpec resolved = currentDocFile.resolveDirectory(part);
                        if (resolved != null) {
                            currentDocFile = resolved;
                            continue;
                        }

                        // A segment that cannot be resolved fails the whole walk.
                        currentDocFile = null;
                        break;
                    }

                    if (currentDocFile == null) {
                        handler.post(new SwitchRunnable(cacheSizer, 25));
                        return;
                    }

                    ExecutorService unzipTask = cacheSizer.worker;

                    FileSpec finalFolder = currentDocFile;
                    unzipTask.execute(new BannerController(
                            cacheSizer,
                            pathRequest,
                            finalFolder,
                            finalArchivePath
                    ));

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a malformed stored URI, ends in the same code 25
                    // post.
                    handler.post(new SwitchRunnable(cacheSizer, 25));
                }
                return;
            }

            case 11: {
                AnalyticsBridge bridge = (AnalyticsBridge) this.first;
                QueueSource queueSource = (QueueSource) this.second;
                PeriodId event = (PeriodId) this.third;
                AnalyticsCollector collector = (AnalyticsCollector) bridge.collector;


                PeriodList consents = queueSource.getPeriods();

                RequestRecord tracker = collector.periodTracker;
                PlayerState player = collector.player;

                // The tracker's queue is replaced with a copy of the current periods.
                tracker.queue = PeriodQueue.copyOf(consents);
                // With no periods, playingPeriod and readingPeriod keep their previous values.
                if (!consents.isEmpty()) {
                    tracker.playingPeriod = (PeriodId) consents.get(0);
                    tracker.readingPeriod = event;
                }
                // currentPeriod is computed only when it is unset, and it uses the queue just
                // copied.
                if ((PeriodId) tracker.currentPeriod == null) {
                    tracker.currentPeriod = RequestRecord.findCurrent(player, (PeriodQueue) tracker.queue,
                            (PeriodId) tracker.playingPeriod, (TimelinePeriod) tracker.timelinePeriod);
                }


                // The timeline update runs last, after the queue and period fields are in place.
                tracker.update(((PlayerBase) player).getTimeline());


                return;
            }
            case 12: {
                ButtonSpec spec = (ButtonSpec) this.first;
                EventTarget eventTarget = (EventTarget) this.second;
                LoadEventData eventData = (LoadEventData) this.third;
                eventTarget.dispatch(spec.index, (PeriodId) spec.tag, eventData);
                return;
            }

            case 13: {
                ErrorForwarder forwarder = (ErrorForwarder) this.first;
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

                RequestState state = (RequestState) callback.owner.state;
                ItemManager manager = state.manager;
                // The label is set even when there is no item. notifyChanged always runs, but
                // changed is set only when an item is stored.
                state.label = label;

                CachedItem item = result.getItem();

                if (item != null) {
                    ItemCache cache = manager.cache;
                    int key = result.getKey();
                    // An existing entry under the same key is replaced.
                    cache.storage.entries.put(key, item);
                    manager.changed = true;
                }
                manager.notifyChanged();
                return;
            }

            case 15: {


                CoinStoreActivity coinStoreActivity = (CoinStoreActivity) this.first;
                String value = (String) this.second;
                String status = (String) this.third;

                String[] packLabels = CoinStoreActivity.PACK_LABELS;
                // Nothing is touched once the store activity is finishing or destroyed.
                if (coinStoreActivity.isFinishing() || coinStoreActivity.isDestroyed()) return;

                if (coinStoreActivity.cardAdapter != null) {
                    // The order here fixes card positions 0 to 4. The fifth entry belongs to the
                    // special card, index 4.
                    Integer[] values = {coinStoreActivity.firstCardValue, coinStoreActivity.secondCardValue,
                            coinStoreActivity.thirdCardValue, coinStoreActivity.fourthCardValue,
                            coinStoreActivity.specialCardValue};

                    for (int index = 0; index < 5; index++) {

                        // A null or non-positive value counts as 0. That leaves the text unchanged
                        // and dims the card to alpha 0.5.
                        int validValue = values[index] != null ? values[index] : 0;

                        CardAdapter adapter = coinStoreActivity.cardAdapter;
                        ArrayList<CardItem> items = adapter.items;

                        if (index >= 0 && index < items.size() && validValue > 0) {
                            CardItem oldItem = items.get(index);

                            // Only disabled cards and the special card get new value text, and
                            // only when the text actually differs.
                            if (!oldItem.enabled || oldItem.special) {
                                if (!String.valueOf(validValue).equals(oldItem.valueText)) {

                                    CardItem newItem;
                                    if (oldItem.special) {
                                        newItem = new CardItem(1, oldItem.id, oldItem.title, String.valueOf(validValue), "سکه", oldItem.subtitle, null, true);
                                        // The special card is rebuilt by hand so that its special
                                        // flag survives.
                                        newItem.special = true;
                                    } else {
                                        newItem = CardItem.create(oldItem.id, validValue);
                                    }

                                    // حفظ تضمینی باقی فیلدها
                                    newItem.decoration = oldItem.decoration;
                                    newItem.accent = oldItem.accent;
                                    newItem.progress = oldItem.progress;
                                    newItem.specialProgress = oldItem.specialProgress;

                                    items.set(index, newItem);
                                    adapter.refreshItem(index);
                                }
                            }
                        }


                        // alpha بر اساس valid
                        coinStoreActivity.cardAdapter.alphas.put(index, (validValue > 0) ? 1f : 0.5f);
                        if (index >= 0 && index < coinStoreActivity.cardAdapter.items.size())
                            coinStoreActivity.cardAdapter.refreshItem(index);



                        // cardProgress must hold at least five entries.
                        int p = coinStoreActivity.cardProgress[index];
                        CardAdapter progressAdapter = coinStoreActivity.cardAdapter;
                        ArrayList<CardItem> progressItems = progressAdapter.items;



                        if (index < 0 || index >= progressItems.size()) continue;

                        CardItem it = progressItems.get(index);
                        // Progress is clamped to 0..99, for example 120 becomes 99 and -3 becomes
                        // 0. An unchanged value causes no redraw.
                        int safe = Math.max(0, Math.min(99, p));
                        if (it.progress == safe) continue;
                        it.progress = safe;

                        RecyclerView rv = progressAdapter.recyclerView;
                        if (rv != null) {
                            // A bound CardViewHolder is updated in place. Otherwise the item is
                            // refreshed. With no RecyclerView, only the model changes.
                            androidx.recyclerview.widget.RcmGOM vh = rv.ZJI(index);
                            if (vh instanceof CardViewHolder) {
                                ((CardViewHolder) vh).progressView.setPercent(safe);
                            } else {
                                progressAdapter.refreshItem(index);
                            }
                        }

                    }


                    int specialP = coinStoreActivity.specialProgress;


                    int idx = 4;


                    CardAdapter adapter = coinStoreActivity.cardAdapter;
                    ArrayList<CardItem> items = adapter.items;





                    if (idx < items.size()) {
                        CardItem it = items.get(idx);
                        // The same clamping and in-place update apply to the special card's second
                        // progress value.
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


                coinStoreActivity.statusView.setVisibility(View.VISIBLE);
                // The status view is hidden again 900 ms later.
                coinStoreActivity.statusView.postDelayed(new HideViewTask(coinStoreActivity, 2), 900);



                // The input is valid only if neither value is null, "0" or "null" in any case. For
                // example "250" with "NULL" takes the end path.
                boolean isValid = value != null && !value .equals("0") && !value .equalsIgnoreCase("null") &&
                        status != null && !status .equals("0") && !status .equalsIgnoreCase("null");

                String finalType = isValid ? "start" : "end";

                if (finalType .equals("start")) {




                    if (value != null && status != null) {

                        DialogUtils dialogUtils = coinStoreActivity.dialogUtils;
                        // The wait dialog is touched only while dialogUtils is active. The
                        // background task is scheduled either way.
                        if (dialogUtils.isActive()) {
                            dialogUtils.setMode("fast");


                            if (dialogUtils.waitDialog != null && dialogUtils.waitDialog .isShowing()) {
                                // A showing wait dialog is dismissed and cleared, and a fresh one
                                // is shown 100 ms later.
                                DialogUtils.dismissSafely(dialogUtils.waitDialog );
                                dialogUtils.waitDialog = null;

                                new Handler(Looper.getMainLooper()).postDelayed(new ShowWaitDialogTask(dialogUtils, 2), 100);
                            } else {
                                // اگر دیالوگ اصلاً وجود نداره → مستقیم نمایش
                                dialogUtils.waitDialog = null;
                                dialogUtils.waitDialog = dialogUtils.createWaitDialog("صبر کنید…");
                                if (dialogUtils.waitDialog != null) {
                                    try { dialogUtils.waitDialog .show(); } catch (Exception ignored) {}
                                }
                            }
                        }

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

            case 16: {


                SegmentedDownloader downloader = (SegmentedDownloader) first;
                HttpClient client = (HttpClient) second;
                CountDownLatch latch = (CountDownLatch) third;

                try {
                    // Failures are swallowed. The failed flag is set first, and the latch is
                    // counted down in finally so a waiting thread is always released.
                    downloader.download(client);
                } catch (Throwable th) {
                    try {
                        downloader.failed.set(true);
                    } finally {
                        latch.countDown();
                    }
                    return;
                }
                latch.countDown();
                return;
            }


            case 17: {
                ProgressTask progressTask = (ProgressTask) first;
                Context context = (Context) second;
                String accountCode = (String) third;

                // Progress is set to 100 before the completion notification is posted.
                progressTask.setProgress(100);
                ExtractForegroundService.showNotification(context, "دانلود و استخراج با موفقیت تکمیل شد",
                        "دانلود و استخراج فایل " + accountCode + " با موفقیت تکمیل شد", true
                );
                context.stopService(new Intent(context, ExtractForegroundService.class));
                DownloadController controller = (DownloadController) progressTask.controller;
                // Extraction is marked finished and the controller unregistered before a pending
                // queue is resumed.
                controller.extracting = false;
                MediaCore.getInstance().unregister(controller);
                controller.appContext.stopService(new Intent(controller.appContext, ExtractForegroundService.class));
                if (controller.resumePending) {
                    // The flag is cleared before resumeQueue so that the resume happens only once.
                    controller.resumePending = false;
                    controller.resumeQueue();
                }
                // The final step is posted to the main handler with the task's file name.
                DownloadController.mainHandler.post(new TaskRunner(progressTask, 27, (String) progressTask.fileName));

                return;
            }

            default:
                com.adivery.sdk.u.a((Application) this.first, (String) this.second, (com.adivery.sdk.u) this.third);
                return;
        }

    }
}
