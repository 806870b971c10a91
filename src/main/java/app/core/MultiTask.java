/*
 * Wraps one deferred action in a Runnable. run switches on taskId and casts the three Object slots
 * to the types that case needs, so whoever creates the task must pair each id with matching
 * arguments, or run throws ClassCastException. The cases forward captured values to callbacks or
 * listeners, update shared state such as a playback queue or a selection table, or post follow-up
 * tasks to a Handler. Case 7 resolves a storage folder before submitting a file task, and case 12
 * drives a chunk queue while releasing a latch.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.top.Ps2Games.Activityse.HostActivity;
import android.top.Ps2Games.Downloade.ExtractForegroundService;
import android.util.Pair;

import com.google.firebase.messaging.EnhancedIntentService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Pattern;

import org.json.JSONObject;

/** Runs one of several deferred tasks, chosen by {@code taskId}, on the captured arguments. */
public final class MultiTask implements Runnable {
    /**
     * Selects the branch in run; values 0 to 13 have their own case, and any other value takes the
     * default branch.
     */
    public final int taskId;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Always sets taskId to 12; the int argument is not stored, and the queue, client and latch
     * fill the three slots in that order.
     */
    public MultiTask(ChunkQueue queue, HttpClient client, int i, CountDownLatch latch) {
        this.taskId = 12;
        this.first = queue;
        this.second = client;
        this.third = latch;
    }

    public MultiTask(Object first, Object second, Object third, int taskId) {
        this.taskId = taskId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Body of case 0: passes the three slots, cast, to a static library helper.
     */
    private final void runTask() {
        com.adivery.sdk.b2.a((com.mbridge.msdk.system.a) this.first, (Map) this.second, (com.adivery.sdk.b2) this.third);
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                runTask();
                return;
            case 1:
                {
                    String result = (String) this.first;
                    StringCallback callback = (StringCallback) this.second;
                    // A non-null result goes to onSuccess; otherwise onFailure gets the stored
                    // IOException, or a new one with the message "Unknown error" when none was
                    // stored.
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        IOException error = (IOException) this.third;
                        callback.onFailure(error == null ? new IOException("Unknown error") : error);
                    }
                    return;
                }
            case 2:
                {
                    DownloadController controller = (DownloadController) this.first;
                    Activity activity = (HostActivity) this.second;
                    // Nothing happens if the captured activity is finishing or destroyed;
                    // otherwise the controller state is refreshed before the text is delivered.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        controller.refreshState();
                        boolean hasActivity = ForegroundTracker.hasActivity();
                        String text = (String) this.third;
                        // With a tracked foreground activity, the text goes to an ActivityTask
                        // posted on the main handler, but only while that activity is itself
                        // alive.
                        if (hasActivity) {
                            HostActivity current = ForegroundTracker.currentActivity;
                            if (!current.isFinishing() && !current.isDestroyed()) {
                                DownloadController.mainHandler.post(new ActivityTask(0, current, text));
                            }
                        } else {
                            // No activity to show it on yet; keep it for later.
                            DownloadController.pendingMessage = text;
                            DownloadController.hasPendingMessage = true;
                        }
                    }
                    return;
                }
            case 3:
                {
                    // Passes the entry's index and value, plus the stored exception, to the error
                    // listener.
                    IndexedEntry entry = (IndexedEntry) this.first;
                    ((EntryErrorListener) this.second).onError(entry.index, entry.value, (Exception) this.third);
                    return;
                }
            case 4:
                {
                    EmojiLoader loader = (EmojiLoader) this.first;
                    LoadCallback callback = (LoadCallback) this.second;
                    ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;
                    try {
                        // A null config becomes a RuntimeException, so the catch below reports it
                        // like any other failure.
                        EmojiConfig config = EmojiConfigFactory.create(loader.context);
                        if (config == null) {
                            throw new RuntimeException("EmojiCompat font provider not available on this device.");
                        }
                        FontMetadataLoader metadataLoader = (FontMetadataLoader) config.metadataLoader;
                        // The executor is set under the loader's lock and before load is called,
                        // so the loader already holds it when loading begins.
                        synchronized (metadataLoader.lock) {
                            metadataLoader.executor = executor;
                        }
                        ((MetadataLoader) config.metadataLoader).load(new LoaderCallback(callback, executor));
                    } catch (Throwable e) {
                        // On any failure the callback is told and the executor is shut down; on
                        // success the executor keeps running and is handed to LoaderCallback.
                        callback.onFailed(e);
                        executor.shutdown();
                    }
                    return;
                }
            case 5:
                {
                    Intent intent = (Intent) this.second;
                    CompletionSource completion = (CompletionSource) this.third;
                    int ignored = EnhancedIntentService.kL;
                    EnhancedIntentService service = (EnhancedIntentService) this.first;
                    try {
                        // The finally block sets the completion result to null even when gMu
                        // throws, so waiters are released; the exception then leaves run.
                        service.gMu(intent);
                    } finally {
                        completion.setResult(null);
                    }
                    return;
                }
            case 6:
                {
                    String token = (String) this.second;
                    String url = (String) this.third;
                    ClientIdentity identity = (ClientIdentity) this.first;
                    HttpClient client = new HttpClient(new HttpClientBuilder());
                    Pattern typePattern = ContentType.TYPE_PATTERN;
                    // Stays null if parsing the JSON media type throws IllegalArgumentException,
                    // and the body is then created with a null type.
                    ContentType contentType = null;
                    try {
                        contentType = ContentTypes.parse("application/json; charset=utf-8");
                    } catch (IllegalArgumentException e) {
                    }
                    try {
                        // Sends a POST with the JSON body {"token": token} to the captured url,
                        // using a freshly built HttpClient.
                        JSONObject body = new JSONObject();
                        body.put("token", token);
                        RequestBuilder builder = new RequestBuilder();
                        builder.url(url);
                        builder.method("POST", RequestBodies.create(body.toString(), contentType));
                        HttpRequest request = builder.build();
                        HttpResponse response = new HttpCall(client, request).execute();
                        try {
                            // Only a successful response records the token under last_sent_token
                            // in the fcm_prefs preferences.
                            if (response.isSuccessful()) {
                                ((Context) identity.context).getSharedPreferences("fcm_prefs", 0).edit()
                                        .putString("last_sent_token", token).apply();
                            }
                        } catch (Throwable e) {
                            // Closes the response before rethrowing, and keeps any close failure
                            // as a suppressed exception on the original one.
                            try {
                                response.close();
                            } catch (Throwable e1) {
                                e.addSuppressed(e1);
                            }
                            throw e;
                        }
                        // Closes the response on the normal path; any Exception from building,
                        // sending or closing is caught below, and the task just returns.
                        response.close();
                    } catch (Exception e) {
                    }
                    return;
                }
            case 7:
                {
                    ArrayList list = (ArrayList) this.second;
                    String target = (String) this.third;
                    ItemLoader loader = (ItemLoader) this.first;
                    HostActivity activity = (HostActivity) loader.activity;
                    Handler handler = (Handler) loader.handler;
                    try {
                        // The list carries, by index: 0 the required size as text, 1 a name, 2 a
                        // relative path, 3 a detail string, 4 a Number holding a position.
                        long requiredBytes = ItemLoader.parseSize(String.valueOf(list.get(0)));
                        String name = (String) list.get(1);
                        String relativePath = (String) list.get(2);
                        String detail = (String) list.get(3);
                        int position = ((Number) list.get(4)).intValue();
                        String folderUri = activity.getSharedPreferences("permsStatus", 0).getString("folderUri", null);
                        // With no folderUri saved in permsStatus, LoaderTask 15 is posted and
                        // nothing else is done.
                        if (folderUri == null) {
                            handler.post(new LoaderTask(loader, 15));
                        } else {
                            Uri uri = Uri.parse(folderUri);
                            TreeDocument folder = new TreeDocument(activity,
                                    DocumentsContract.buildDocumentUriUsingTree(uri,
                                    DocumentsContract.getTreeDocumentId(uri)));
                            if (folder.exists()) {
                                // Walk down the relative path, creating missing folders on the way.
                                for (String segment : relativePath.replaceFirst("^/+", "").split("/")) {
                                    // Leading slashes are stripped and empty segments are skipped,
                                    // so "/games//ps2" is walked as just "games" and then "ps2".
                                    if (!segment.isEmpty()) {
                                        TreeDocument child = folder.findFile(segment);
                                        if (child != null) {
                                            Uri childUri = child.uri;
                                            // An existing child is reused only if its mime_type
                                            // query reports a directory; otherwise a directory
                                            // with the same name is created in the current folder.
                                            if ("vnd.android.document/directory"
                                                    .equals(DocumentQueries.queryString(child.context, childUri, "mime_type"))) {
                                                folder = child;
                                            } else {
                                                folder = folder.createDirectory(segment);
                                            }
                                        } else {
                                            folder = folder.createDirectory(segment);
                                        }
                                        // A failed creation leaves folder null and ends the walk,
                                        // and the check below then reports it.
                                        if (folder == null) {
                                            break;
                                        }
                                    }
                                }
                                if (folder == null) {
                                    handler.post(new LoaderTask(loader, 15));
                                    return;
                                }
                                // If the resolved folder has less free space than required, an
                                // IndexedTask with the list's position and code 5 is posted
                                // instead of starting the file task.
                                if (ItemLoader.availableBytes(activity, folder.uri) < requiredBytes) {
                                    handler.post(new IndexedTask(position, 5, loader));
                                    return;
                                }
                                // All checks passed: the file task gets the name, the captured
                                // target, the resolved folder and the detail, and runs on the
                                // loader's executor.
                                FileTask task = new FileTask(loader, name, target, folder, detail, 4, false);
                                ((TaskExecutor) loader.executor).submit(task);
                                return;
                            }
                            handler.post(new LoaderTask(loader, 15));
                        }
                    } catch (Exception e) {
                        // Any exception while reading the list or walking the tree is printed and
                        // reported as LoaderTask 15.
                        e.printStackTrace();
                        handler.post(new LoaderTask(loader, 15));
                    }
                    return;
                }
            case 8:
                {
                    QueueListener listener = (QueueListener) this.first;
                    PeriodList queue = ((PeriodQueueSource) this.second).getQueue();
                    PlaybackTracker tracker = (PlaybackTracker) listener.tracker;
                    PlayerHandle player = tracker.player;
                    // requireNonNull throws NullPointerException here, before any queue state is
                    // changed, if the player or queue state is missing.
                    Objects.requireNonNull(player);
                    HttpRequest queueState = tracker.queueState;
                    Objects.requireNonNull(queueState);
                    queueState.periodQueue = FrozenList.copyOf(queue);
                    // For a non-empty queue, the first period becomes the playing one and the
                    // third slot, which must be non-null, becomes the reading one.
                    if (!queue.isEmpty()) {
                        queueState.playingPeriod = (PeriodId) queue.get(0);
                        PeriodId readingPeriod = (PeriodId) this.third;
                        Objects.requireNonNull(readingPeriod);
                        queueState.readingPeriod = readingPeriod;
                    }
                    // The current period is computed only when none is set yet, from the player,
                    // the queue, the playing period and the period info.
                    if ((PeriodId) queueState.currentPeriod == null) {
                        queueState.currentPeriod = HttpRequest.findCurrentPeriod(player, (FrozenList) queueState.periodQueue,
                                (PeriodId) queueState.playingPeriod, (PeriodInfo) queueState.periodInfo);
                    }
                    // Timelines are refreshed from the player on every run of this case, whether
                    // or not the queue was empty.
                    queueState.updateTimelines(((PlayerCore) player).getTimeline());
                    return;
                }
            case 9:
                {
                    PeriodEvent event = (PeriodEvent) this.first;
                    // Passes the event's index and period id, with the stored load info, to the
                    // period listener.
                    int index = event.index;
                    LoadInfo info = (LoadInfo) this.third;
                    ((PeriodListener) this.second).onEvent(index, (PeriodId) event.periodId, info);
                    return;
                }
            case 10:
                {
                    PlaybackTracker tracker = (PlaybackTracker) ((ErrorDispatcher) ((ResultHolder) this.first).target).tracker;
                    Pair pair = (Pair) this.second;
                    // The pair supplies an Integer index and a PeriodId, which go with the stored
                    // exception to the tracker's onError.
                    tracker.onError((Integer) pair.first, (PeriodId) pair.second, (Exception) this.third);
                    return;
                }
            case 11:
                {
                    SelectionState state = ((SelectionTask) this.first).state;
                    String key = (String) this.second;
                    SelectionController controller = (SelectionController) state.controller;
                    // The key is stored before the item is examined, so it is set even when the
                    // item has no data.
                    controller.selectedKey = key;
                    SelectionItem item = (SelectionItem) this.third;
                    ItemData data = item.getData();
                    SelectionAdapter adapter = controller.adapter;
                    // When data is present it is put into the store's table at the item's
                    // position, replacing any earlier value there, and the adapter is marked
                    // dirty; refresh runs either way.
                    if (data != null) {
                        SelectionStore store = adapter.store;
                        int position = item.getPosition();
                        ItemTable table = store.table;
                        Integer boxedPosition = position;
                        table.items.put(boxedPosition, data);
                        adapter.dirty = true;
                    }
                    adapter.refresh();
                    return;
                }
            case 12:
                {
                    ChunkQueue chunkQueue = (ChunkQueue) this.first;
                    HttpClient httpClient = (HttpClient) this.second;
                    CountDownLatch countDownLatch = (CountDownLatch) this.third;
                    // The latch is counted down once on each path: after normal processing, after
                    // a failure sets stopped to true (that failure is not rethrown), or before
                    // rethrowing if setting stopped itself throws.
                    try {
                        chunkQueue.process(httpClient);
                    } catch (Throwable th) {
                        try {
                            chunkQueue.stopped.set(true);
                        } catch (Throwable th2) {
                            countDownLatch.countDown();
                            throw th2;
                        }
                    }
                    countDownLatch.countDown();
                    return;
                }
            case 13:
                {
                    GenericHolder genericHolder = (GenericHolder) this.first;
                    genericHolder.reportProgress(100);
                    // The message places the third slot's string between two fixed texts, and the
                    // notification on the host activity uses that message.
                    String message = MiscUtils.appendTwoStrings(new StringBuilder("\u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u0641\u0627\u06cc\u0644 "),
                            (String) this.third,
                            " \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062a\u06a9\u0645\u06cc\u0644 \u0634\u062f");
                    HostActivity hostActivity = (HostActivity) this.second;
                    ExtractForegroundService.showNotification(hostActivity,
                            "\u062f\u0627\u0646\u0644\u0648\u062f \u0648 \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062a\u06a9\u0645\u06cc\u0644 \u0634\u062f",
                            message, true);
                    Intent intent = new Intent(hostActivity, (Class<?>) ExtractForegroundService.class);
                    Object obj2 = genericHolder.primary;
                    // The foreground service is stopped here through the activity, and again below
                    // through the controller's own context.
                    hostActivity.stopService(intent);
                    DownloadController downloadController = (DownloadController) obj2;
                    downloadController.isExtracting = false;
                    AppState.getInstance().unregister(downloadController);
                    downloadController.context.stopService(new Intent(downloadController.context, ExtractForegroundService.class));
                    // A recorded extract failure is cleared and also stops the download service.
                    if (downloadController.extractFailed) {
                        downloadController.extractFailed = false;
                        downloadController.stopDownloadService();
                    }
                    // Finally posts TaskRunner 22 on the main handler with the holder's secondary
                    // value cast to String.
                    DownloadController.mainHandler.post(new TaskRunner(genericHolder, 22, (String) genericHolder.secondary));
                    return;
                }
            default:
                // Any taskId not matched above passes the slots, cast to Application, String and a
                // library type, to a static library helper.
                com.adivery.sdk.u.a((Application) this.first, (String) this.second, (com.adivery.sdk.u) this.third);
                return;
        }
    }
}
