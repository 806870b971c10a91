/*
 * Runs one of several unrelated background or UI jobs, chosen by an integer kind, on whatever
 * thread executes it. Each job reads its inputs from three untyped slots and casts them to the
 * types that kind expects. Kind 1 reveals a loaded banner, 3 shows an extraction-failure dialog, 4
 * closes the download panel and routes its result, 9 posts a messaging token to a server, 10
 * locates a target folder inside a granted document tree before queueing extraction, and 16 runs
 * one downloader worker and then releases a latch.
 */
package app.core;

import java.util.concurrent.ExecutorService;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.service.NativeKeys;

import com.adivery.sdk.AdiveryBannerAdView;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * Any kind value without a case makes run() return without doing anything.
 */
public final class DispatchTask2 implements Runnable {

    /**
     * Selects the branch in run(), so the types stored in first, second and third must match what
     * that branch casts them to, or a ClassCastException follows.
     */
    public final int kind;

    public final Object first;

    public final Object second;

    public final Object third;


    public DispatchTask2(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;

    }
    /**
     * Builds a kind 16 task. The int argument is not stored.
     */
    public DispatchTask2(SegmentedDownloader downloader, okhttp3.OkHttpClient client, int i, CountDownLatch countDownLatch) {

        this.kind = 16;
        this.first = downloader;
        this.second = client;
        this.third = countDownLatch;
    }


    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                BannerAdListener bannerAdListener = (BannerAdListener) this.first;
                AdiveryBannerAdView adiveryBannerAdView = (AdiveryBannerAdView) this.second;
                String placementId = (String) this.third;
                // Zero is View.VISIBLE, so the banner appears only once its ad has loaded.
                adiveryBannerAdView.setVisibility(0);
                // Records the placement as loaded on the listener's host.
                bannerAdListener.host.loadedIds.add(placementId);
                return;
            }
            case 3: {

                Activity activity = (Activity) first;
                String errorMsg = (String) second;
                FileSpec archiveFile = (FileSpec) third;
                // Skips the dialog when the activity is going away, because showing a dialog on a
                // finished activity fails.
                if (activity.isFinishing() || activity.isDestroyed()) return;


                DialogHolder dialogHolder = new DialogHolder(activity, 12);

                // A null message falls back to a fixed default text that tells the user to retry
                // extraction, or to delete the file and download it again.
                String finalMsg = (errorMsg != null ? errorMsg
                        : "استخراج با شکست مواجه شد.\n" +
                        "ممکن است فایل خراب شده باشد. یک بار دیگر روی دیتا بزنید تا استخراج خودکار شروع شود. " +
                        "اگر دوباره خطا گرفتید، فایل را حذف و مجدداً دانلود کنید.");

                // Errors from building or showing the dialog are discarded, so a failure here
                // never reaches the caller.
                try {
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

                // The panel is hidden before the result is routed, whichever path is taken below.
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
            case 9: {
                TokenRegistrar tokenUploader = (TokenRegistrar) this.first;
                String token = (String) this.second;
                String fixUrl = (String) this.third;

                try {
                    JSONObject body = new JSONObject();
                    body.put("token", token);



                    okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
                    requestBuilder.url(fixUrl);

                    // The body is a JSON object holding only the token, for example
                    // {"token":"abc"}, sent as UTF-8 JSON.
                    requestBuilder.method("POST", okhttp3.RequestBody.create(body.toString(), okhttp3.MediaType.get("application/json; charset=utf-8")));

                    // attach x-api-key only for same-host as remote domain
                    // A parse failure only leaves requestUrl null, which skips the header. The
                    // request is still sent.
                    okhttp3.HttpUrl requestUrl = okhttp3.HttpUrl.parse(fixUrl);

                    String base = ApiUrls.baseUrl();
                    okhttp3.HttpUrl baseUrl = base == null ? null : okhttp3.HttpUrl.parse(base);

                    // The key header is added only when both URLs parse, the target uses HTTPS and
                    // its host matches the base host regardless of case. A plain http URL or
                    // another host gets no header.
                    if (requestUrl != null && baseUrl != null && requestUrl.isHttps() && requestUrl.host().equalsIgnoreCase(baseUrl.host())) {
                        requestBuilder.header("x-api-key", NativeKeys.VSD(16));
                    }

                    okhttp3.Request request = requestBuilder.build();

                    okhttp3.OkHttpClient client = RequestSender.httpClient;
                    // execute() is a blocking OkHttp call, so it holds up the thread running this
                    // task until the server answers or the call fails.
                    okhttp3.Response response = client.newCall(request).execute();
                    try {
                        if (response.isSuccessful()) {
                            // The token is stored as last sent only after a 2xx response, so a
                            // failed upload leaves the previous value in place.
                            tokenUploader.context.getSharedPreferences("fcm_prefs", 0).edit()
                                    .putString("last_sent_token", token)
                                    .apply();
                        }
                    } catch (Throwable th) {
                        // Closes the response even when the success branch throws, attaching any
                        // close error to the original one before rethrowing it.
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

                    SharedPreferences prefs = context.getSharedPreferences("permsStatus", Context.MODE_PRIVATE);
                    String folderUriString = prefs.getString("folderUri", null);

                    // Kind 25 is posted to the handler on every failure path in this case: no
                    // saved folder, a missing root, an unresolved path part or any exception.
                    if (folderUriString == null) {
                        handler.post(new SwitchRunnable(cacheSizer, 25));
                        return;
                    }

                    Uri folderUri = Uri.parse(folderUriString);

                    // Turns the saved tree URI into a document URI for the tree's root, which is
                    // where the path walk starts.
                    Uri docUri = DocumentsContract.buildDocumentUriUsingTree(
                            folderUri,
                            DocumentsContract.getTreeDocumentId(folderUri)
                    );

                    FileSpec rootDocFile = new FileSpec(context, docUri);

                    if (!rootDocFile.exists()) {
                        handler.post(new SwitchRunnable(cacheSizer, 25));
                        return;
                    }


                    // Leading slashes are stripped, so "/Games/PS2" becomes "Games/PS2" and splits
                    // into "Games" and "PS2".
                    String relativePath = ((String) pathRequest.path)
                            .replaceFirst("^/+", "");

                    String[] parts = relativePath.split("/");

                    FileSpec currentDocFile = rootDocFile;

                    // Walk the relative path inside the granted folder, one part at a time
                    for (String part : parts) {
                        // Empty parts, such as the one between the slashes of "a//b", are skipped
                        // instead of being looked up.
                        if (part.isEmpty()) continue;


                        // An exact child match counts only if it is a directory. A file with the
                        // same name falls through to resolveDirectory.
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

                        // A part that matches neither way abandons the walk, and the null result
                        // is reported below.
                        currentDocFile = null;
                        break;
                    }

                    if (currentDocFile == null) {
                        handler.post(new SwitchRunnable(cacheSizer, 25));
                        return;
                    }

                    ExecutorService unzipTask = cacheSizer.worker;

                    FileSpec finalFolder = currentDocFile;
                    // Extraction runs on the sizer's executor with the resolved folder and the
                    // archive path.
                    unzipTask.execute(new BannerController(
                            cacheSizer,
                            pathRequest,
                            finalFolder,
                            finalArchivePath
                    ));

                } catch (Exception e) {
                    // The exception is printed and then reported through the same kind 25 path as
                    // the other failures.
                    e.printStackTrace();
                    handler.post(new SwitchRunnable(cacheSizer, 25));
                }
                return;
            }


            case 16: {


                SegmentedDownloader downloader = (SegmentedDownloader) first;
                okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) second;
                CountDownLatch latch = (CountDownLatch) third;

                try {
                    // Failures are swallowed. The retryNeeded flag is set first, and the latch is
                    // counted down in finally so a waiting thread is always released.
                    downloader.workerLoop(client);
                } catch (Throwable th) {
                    try {
                        downloader.retryNeeded.set(true);
                    } finally {
                        latch.countDown();
                    }
                    return;
                }
                // The success path also counts down, so each run releases the latch exactly once.
                latch.countDown();
                return;
            }
        }

    }
}
