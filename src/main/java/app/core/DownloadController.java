/*
 * Drives one file transfer from start to finish: it starts a segmented download, retries or
 * restarts it when it stalls, checks and renames the finished temporary file, and then either
 * hands zip files to a background extraction thread or reports success. startDownloadThread queues
 * each start on singleExecutor, and performDownload blocks its calling thread in a retry loop.
 * View changes go through the shared main-thread handler. Pause, resume and cancel work through
 * shared flags (isDownloading, isCancelRequested, AdManager's enabled flag) and a generation
 * counter that each start increments, so a run that has been replaced drops its result. Resume
 * data is kept in an internal segment file, a .segmeta document beside the target and a
 * SharedPreferences entry, all keyed by target URI plus file name, and progress is broadcast
 * locally at most once per second.
 */
package app.core;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.Downloade.DownloadForegroundService;
import android.top.Ps2Games.Downloade.ExtractForegroundService;
import android.top.Ps2Games.R;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import java.util.concurrent.TimeUnit;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DownloadController {

    public static boolean isStopRequested;
    public static boolean isExtractRequested;
    public static String requestedUrl;
    public static boolean isUrlRequested;
    public static FileSpec requestedFolder;
    public static String requestedId;
    public static String requestedFileName;
    public static boolean isResumeRequested;

    /**
     * Handler bound to the main looper. Nearly every view or state change from worker code is
     * posted through it, so those updates run in posting order on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService threadPool;
    public static final OkHttpClient downloadClient;

    public static volatile String lastFinalPath = null;
    public static volatile boolean isWorkerBusy = false;

    public String speedLabel = "";

    public volatile boolean isDownloading = false;
    /**
     * The downloader of the current performDownload pass. pauseDownload and startDownloadThread
     * read it to cancel its in-flight requests, and performDownload clears it in its finally block
     * only if it still points to that run's downloader.
     */
    public volatile SegmentedDownloader activeDownload = null;

    public volatile String pendingPath = null;
    public int retryCount = 0;

    /**
     * Wall-clock time when scheduleRetry first saw the network missing. A value of 0 means no
     * outage is being timed.
     */
    public volatile long networkLostSince = 0L;

    public volatile boolean isResuming = false;
    public long downloadedBytes = 0;
    public long totalBytes = 0;
    public long lastUpdateTime = 0;
    public long lastBytes = 0;

    /**
     * Reset to -1 by every start that is a new download, along with the byte counters and etag.
     */
    public volatile long resumeOffset = -1L;

    public volatile String etag = null;
    public volatile long lastStartMillis = 0;

    public volatile boolean isFinished = false;
    public volatile boolean isAsyncBusy = false;
    public volatile long lastProbeFailure = 0L;
    public volatile boolean forceSingleStream = false;

    public final void updateNotification(String msg, boolean isDownloading, boolean isUserPaused) {
        this.isDownloading = isDownloading;
        Intent intent = new Intent(hostActivity, DownloadForegroundService.class);
        intent.setAction("UPDATE_NOTIFICATION");
        intent.putExtra("isDownloading", isDownloading);
        intent.putExtra("message", msg);
        intent.putExtra("isUserAction", isUserPaused);
        startServiceSafely(intent);
    }

    public boolean isExtractPending = false;
    public volatile boolean isCancelRequested = false;
    public boolean isNewDownload = false;

    /**
     * Progress on a 0 to 10000 scale, worked out in updateProgress. For example, 512 of 2048 bytes
     * gives 2500.
     */
    public volatile int progressPermille = 0;
    public volatile boolean showProgress = true;

    public volatile boolean isPrepared = false;

    public boolean isAnimatingOut = false;
    public Runnable pendingAction = null;

    public volatile boolean wasResumed = false;

    public volatile boolean isRetrying = false;

    /**
     * Increased by every startDownloadThread call. performDownload captures it at entry and
     * compares it again after its loop and during its waits, so a run that has been replaced stops
     * waiting and leaves shared state alone.
     */
    private volatile int downloadGeneration = 0;

    public volatile AnimatorSet panelAnimator = null;

    /**
     * SystemClock.uptimeMillis deadlines. showPanel sets panelShownUntil to the end of its 420 ms
     * entrance animation.
     */
    public volatile long panelShownUntil = 0L;
    public volatile long panelHiddenUntil = 0L;

    public String fileName;
    public String sourceId;
    public String destinationDir;
    public FileSpec sourceDocument;

    public GMddd hostActivity;
    public DialogUtils downloadScheduler;
    public Tag dialogHost;

    public ImageView playButton, pauseButton;
    public ProgressBar progressBar;
    public CardView cardView;
    public View panelView;

    public TextView titleText;
    public TextView nameText;
    public Typeface typeface;
    public TextView statusText;

    public TextView detailText;
    public TextView warningText;
    public Animation stopOutAnimation;
    public Animation playInAnimation;

    static {
        // Keeps up to 32 idle connections, each for up to 5 minutes.
        ConnectionPool connectionPool = new ConnectionPool(32, 5L, TimeUnit.MINUTES);

        // Shared cached pool whose threads are named by NamedThreadFactory. It grows on demand and
        // reuses idle threads.
        threadPool = Executors.newCachedThreadPool(new NamedThreadFactory(3));

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectionPool(connectionPool);
        builder.dns(Dns.SYSTEM);
        // Connects must finish within 10 s, and each read or write may wait up to 15 s. A
        // callTimeout of 0 disables OkHttp's whole-call deadline, so a large file can stream as
        // long as data keeps arriving.
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(15L, TimeUnit.SECONDS);
        builder.callTimeout(0L, TimeUnit.SECONDS);
        // OkHttp silently retries some connection failures before the downloader sees an error.
        // The controller's own retries in scheduleRetry and performDownload come on top of this.
        builder.retryOnConnectionFailure(true);
        downloadClient = builder.build();
    }

    /**
     * One worker thread, so queued download tasks run strictly one after another. A new start
     * waits until the previous task returns, which is why startDownloadThread cancels the running
     * transfer before it queues.
     */
    public final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    public volatile Call currentTask;

    /**
     * Can also be called again on an existing controller to attach it to a new activity and new
     * views. It resets the panel animation state and drops any pending panel action, and it loads
     * the two button animations from the new activity.
     */
    public final void bindViews(GMddd activity, DialogUtils scheduler,
                                ImageView play, ImageView pause,
                                ProgressBar progress, CardView card, View panel,
                                TextView title, TextView code, TextView perc,
                                TextView size, Tag host) {
        this.hostActivity = activity;
        this.downloadScheduler = scheduler;
        this.playButton = play;
        this.pauseButton = pause;
        this.progressBar = progress;
        this.cardView = card;
        this.panelView = panel;
        this.isAnimatingOut = false;
        this.pendingAction = null;
        this.titleText = title;
        this.nameText = null;
        this.statusText = code;
        this.detailText = perc;
        this.warningText = size;
        this.dialogHost = host;
        this.stopOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_stop_out);
        this.playInAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_ply_in);
        playButton.setOnClickListener(new ControlClickListener(this, 0));
        pauseButton.setOnClickListener(new ControlClickListener(this, 1));
    }

    /**
     * Returns true when no activity is bound, and otherwise false once the activity is finishing
     * or destroyed. Callers use it to skip dialogs and animations on a dying screen.
     */
    public final boolean isHostAlive() {
        if (hostActivity == null) {
            return true;
        }
        return !hostActivity.isFinishing() && !hostActivity.isDestroyed();
    }

    /**
     * Returns early if the panel is already fully shown and not fading out. If a hide animation is
     * running, it is cancelled and the views keep their current scale and alpha, so the entrance
     * continues from there. Starting from hidden, the card is reset to 0.6 scale and transparent
     * before both views animate to full over 420 ms.
     */
    public final void showPanel() {
        if (cardView == null || panelView == null) {
            return;
        }
        if (!isAnimatingOut && cardView.getVisibility() == View.VISIBLE
                && panelView.getVisibility() == View.VISIBLE) {
            return;
        }

        boolean wasAnimatingOut = isAnimatingOut;
        isAnimatingOut = false;
        cardView.animate().cancel();
        panelView.animate().cancel();

        // The stored action is cleared before it runs, so it cannot run a second time if the
        // action itself calls showPanel.
        Runnable pendingStart = pendingAction;
        pendingAction = null;
        if (pendingStart != null) {
            pendingStart.run();
        }

        if (!wasAnimatingOut) {
            cardView.setScaleX(0.6f);
            cardView.setScaleY(0.6f);
            cardView.setAlpha(0f);
            panelView.setAlpha(0f);
        }
        panelView.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.VISIBLE);
        panelShownUntil = SystemClock.uptimeMillis() + 420L;

        panelView.animate()
                .alpha(1f)
                .setDuration(420L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
        cardView.animate()
                .scaleX(1f).scaleY(1f).alpha(1f)
                .setDuration(420L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withLayer()
                .start();
    }

    /**
     * Two paths. If the host is dying, the card is detached, already invisible or not yet laid out
     * (width 0), the views are hidden at once and scale and alpha are reset to 1, so a later
     * showPanel starts from a known state. Otherwise a 300 ms fade and shrink runs, and
     * DownloadStateRunnable code 3 runs when it ends.
     */
    public final void hidePanel() {
        if (cardView == null || panelView == null) {
            return;
        }
        if (isAnimatingOut) {
            return;
        }
        if (!isHostAlive() || !cardView.isAttachedToWindow() || cardView.getVisibility() != View.VISIBLE
                || cardView.getWidth() <= 0) {
            cardView.animate().cancel();
            panelView.animate().cancel();
            cardView.setVisibility(View.GONE);
            panelView.setVisibility(View.GONE);
            cardView.setScaleX(1f);
            cardView.setScaleY(1f);
            cardView.setAlpha(1f);
            panelView.setAlpha(1f);
            return;
        }
        // Set before the animation starts, so repeated hide calls return early. showPanel clears
        // the flag if it interrupts the hide.
        isAnimatingOut = true;
        cardView.animate().cancel();
        panelView.animate().cancel();
        panelView.animate().alpha(0f).setDuration(300L).start();
        cardView.animate()
                .scaleX(0.6f).scaleY(0.6f).alpha(0f)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator(1.6f))
                .withLayer()
                .withEndAction(new DownloadStateRunnable(this, 3))
                .start();
    }

    /**
     * The separate name view is looked up once under the title's parent by R.id.Textviewname and
     * cached. If it exists, it gets the lazily loaded typeface and the name, and it is hidden when
     * the name is empty. Without it, the name is appended to the title after a space, for example
     * "Title" and "game" become "Title game".
     */
    public final void setTitleAndName(String titleLine, String nameLine) {
        if (nameLine == null || nameLine.isEmpty()) {
            nameLine = "";
        }
        if (nameText == null && titleText != null && titleText.getParent() instanceof View) {
            View container = (View) titleText.getParent();
            nameText = container.findViewById(R.id.Textviewname);
        }

        final TextView nameTv = nameText;
        titleText.setText(titleLine);
        if (nameTv != null) {
            if (typeface == null) {
                typeface = FontLoader.load(hostActivity);
            }
            nameTv.setTypeface(typeface);
            nameTv.setText(nameLine);
            nameTv.setVisibility(nameLine.isEmpty() ? View.GONE : View.VISIBLE);
            return;
        }

        if (!nameLine.isEmpty()) {
            titleText.setText(new StringBuilder(titleLine).append(" ").append(nameLine).toString());
        }
    }

    /**
     * The warning text's original color is captured on the first call, before any red is applied,
     * and cached in defaultTextColor. Passing false later restores that color, while true sets
     * opaque red 0xFFFF0000.
     */
    public final void setErrorColor(boolean isError) {
        if (warningText == null) {
            return;
        }
        Integer color = defaultTextColor;
        if (color == null) {
            color = warningText.getCurrentTextColor();
            defaultTextColor = color;
        }
        warningText.setTextColor(isError ? 0xFFFF0000 : color.intValue());
    }

    public Integer defaultTextColor = null;

    /**
     * startService can throw, for example IllegalStateException when the app may not start
     * services from the background on newer Android versions. The exception is swallowed, so the
     * caller gets no sign that the intent was not delivered.
     */
    public final void startServiceSafely(Intent intent) {
        try {
            hostActivity.startService(intent);
        } catch (Exception e) {
            e.toString();
        }
    }

    public volatile boolean extractFailed = false;

    public DownloadController(GMddd activity, DialogUtils dialogQueue,
                              ImageView playBtn, ImageView pauseBtn,
                              ProgressBar progressBar, CardView cardView,
                              View panelView,
                              TextView titleText, TextView statusText, TextView detailText,
                              TextView warningText,
                              Tag dialogHost) {
        bindViews(activity, dialogQueue, playBtn, pauseBtn, progressBar, cardView, panelView,
                titleText, statusText, detailText, warningText, dialogHost);
    }

    /**
     * Cancels the running extraction by setting the flag that extractZip published for that run,
     * then stops the extraction service. DownloadStateRunnable code 9 is posted to the main thread
     * and a toast-style message is shown.
     */
    public final void stopAndHide() {
        isExtractPending = false;
        AdManager.getInstance().clearRequest(this);
        ZipExtractor.cancelRequested.set(true);
        hostActivity.stopService(new Intent(hostActivity, ExtractForegroundService.class));
        mainHandler.post(new DownloadStateRunnable(this, 9));
        dialogHost.show("استخراج متوقف شد", false);
    }

    public final void stopForegroundService() {
        try {
            Intent intent = new Intent(hostActivity, DownloadForegroundService.class);
            intent.setAction("STOP_SERVICE_ONLY");
            hostActivity.startService(intent);
        } catch (Exception e) {
            e.toString();
        }
    }

    public static String getMetaFileName(String targetFileName) {
        return targetFileName + ".segmeta";
    }

    /**
     * Builds the path of the internal resume file for one target. The URI plus "_" plus the file
     * name is hashed with String.hashCode and written as unsigned hex. For example, a hash of -1
     * gives "segmeta_ffffffff.dat" in the app's files directory. Two different keys with the same
     * hash share one file.
     */
    public final File getSegmentFile(FileSpec targetfile, String fileName) {
        String key = targetfile.uri.toString() + "_" + fileName;
        int keyHash = key.hashCode();
        String hash = Integer.toHexString(keyHash);
        File meta = new File(hostActivity.getFilesDir(), "segmeta_" + hash + ".dat");
        return meta;
    }

    /**
     * Same key format as getSegmentFile's hash input and the completion key in finishDownload, so
     * the SharedPreferences entries for one target line up.
     */
    public static String getResumeKey(FileSpec targetfile, String fileName) {

        String targetUri = targetfile.uri.toString();
        return targetUri + "_" + fileName;
    }

    /**
     * The stored value is split only at its first newline. "a\nb\nc" gives {"a", "b\nc"}. A
     * missing key or a value with no newline returns null.
     */
    public final String[] loadResumeInfo(FileSpec targetfile, String fileName) {
        SharedPreferences prefs = hostActivity.getSharedPreferences("DownloadResumeInfo", Context.MODE_PRIVATE);
        String key = getResumeKey(targetfile, fileName);
        String data = prefs.getString(key, null);
        if (data != null) {
            int idx = data.indexOf('\n');
            if (idx >= 0) {
                return new String[] { data.substring(0, idx), data.substring(idx + 1) };
            }
        }
        return null;
    }

    /**
     * Removes the .segmeta document stored next to the target. Any failure is ignored, since the
     * document may already be gone.
     */
    public static void deleteMetaFile(FileSpec targetfile, String fileName) {
        try {
            FileSpec metaDoc = targetfile.findFile(getMetaFileName(fileName));
            if (metaDoc != null) {
                metaDoc.delete();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Turns a storage-framework document ID into a filesystem-style path. "primary:Download/x"
     * gives "/storage/emulated/0/Download/x", "home:" gives the Documents folder, and any other
     * volume id gives "/storage/<volume>/<rest>". If the URI is not a document URI, getDocumentId
     * throws and the fallback returns the raw URI path after its last colon.
     */
    public static String getPathFromDocument(FileSpec document) {
        try {
            String documentId = DocumentsContract.getDocumentId(document.uri);
            int colon = documentId.indexOf(':');
            String volume = colon >= 0 ? documentId.substring(0, colon) : documentId;
            String relativePath = colon >= 0 ? documentId.substring(colon + 1) : "";
            String root;
            if ("primary".equals(volume)) {
                root = "/storage/emulated/0";
            } else if ("home".equals(volume)) {
                root = "/storage/emulated/0/Documents";
            } else {
                root = "/storage/".concat(volume);
            }
            if (relativePath.isEmpty()) {
                return root;
            }
            return root + "/" + relativePath;
        } catch (Exception e) {
            String path = document.uri.getPath();
            return path != null && path.contains(":") ? path.substring(path.lastIndexOf(':') + 1) : String.valueOf(path);
        }
    }

    /**
     * Binary units with a precision that shrinks as the number grows. 1536 bytes is "1.50 KB" and
     * 50 MiB is "50.0 MB". The 9.995 and 99.95 cutoffs are where rounding would add a digit: 9.996
     * with %.2f would print "10.00", so it takes %.1f as "10.0" instead. The decimal separator
     * follows the default locale.
     */
    public static String formatSizeCompact(long bytes) {
        double value;
        String unit;
        if (bytes >= 1073741824L) {
            value = bytes / 1.073741824E09;
            unit = "GB";
        } else if (bytes >= 1048576L) {
            value = bytes / 1.048576E06;
            unit = "MB";
        } else {
            value = bytes / 1024.0;
            unit = "KB";
        }
        String number = value < 9.995 ? String.format(Locale.getDefault(), "%.2f", value)
                : value < 99.95 ? String.format(Locale.getDefault(), "%.1f", value)
                : String.format(Locale.getDefault(), "%.0f", value);
        return HashBuilder.concat(number, " ", unit);
    }

    /**
     * Three paths. If existingFile is given, no download happens: the state is set for extraction,
     * the download service is told to stop, the extraction service is started and extractZip
     * begins. If the id or URL matches a previous one, a confirmation dialog is queued. Otherwise
     * a new download starts at once. The first argument is stored and passed on in the
     * destinationDir position.
     */
    public final void beginDownload(String checkUrl, String currentUrl,
                                    FileSpec targetfile, String fileName,
                                    FileSpec existingFile, boolean isSameId,
                                    boolean isSameUrl) {
        if (existingFile != null) {
            downloadScheduler.dismissAll();
            destinationDir = checkUrl;
            this.fileName = fileName;
            sourceDocument = targetfile;
            isDownloading = false;
            isExtractPending = true;
            AdManager.getInstance().value = this;

            String baseName = getBaseName(this.fileName);
            mainHandler.post(new ProgressStateTask(this, baseName, 1));

            Intent stopIntent = new Intent(hostActivity, DownloadForegroundService.class);
            stopIntent.setAction("STOP_SERVICE_ONLY");
            startServiceSafely(stopIntent);

            Intent extractIntent = new Intent(hostActivity, ExtractForegroundService.class);
            extractIntent.putExtra("fileName", fileName);
            try {
                ContextCompat.startForegroundService(hostActivity.getApplicationContext(), extractIntent);
            } catch (Exception e) {
                e.toString();
            }
            extractZip(existingFile, targetfile, fileName);
            return;
        }

        String key = targetfile.uri.toString() + "_" + fileName;
        if (isSameId) {
            queueDownloadTask(checkUrl, currentUrl, targetfile, fileName, key);
            downloadScheduler.dismissAll();
            return;
        }
        if (isSameUrl) {
            queueDownloadTask(checkUrl, currentUrl, targetfile, fileName, key);
            downloadScheduler.dismissAll();
            return;
        }
        // With isRetrying set and isNewDownload passed as true, startDownloadThread sets
        // wasResumed. performDownload then hides the progress bar and posts state code 7.
        isRetrying = true;
        startDownloadThread(checkUrl, currentUrl, targetfile, fileName, true);
    }

    /**
     * isPrepared lets only the first call queue a DownloadTask on downloadExecutor. Later calls
     * return without doing anything while the flag stays set.
     */
    public final void queueDownload(String checkUrl, String currentUrl,
                                    FileSpec targetfile, String fileName) {
        if (isPrepared) {
            return;
        }
        isPrepared = true;
        downloadExecutor.execute(
                new DownloadTask(this, fileName, targetfile, checkUrl, currentUrl));
    }

    /**
     * Works out the folder shown in the dialog. A tree URI path such as "/tree/primary:Download"
     * gives "Download" after its last colon, and a file name of "sub/game.zip" adds "/sub", giving
     * "Download/sub". The dialog is added to the scheduler's queue and shown at once only when the
     * scheduler is not already showing one.
     */
    public final void queueDownloadTask(String checkUrl, String currentUrl,
                                        FileSpec targetfile, String fileName,
                                        String key) {
        String folderPath = "";
        if (fileName.contains("/")) {
            int slash = fileName.lastIndexOf("/");
            folderPath = fileName.substring(0, slash);
        }
        String baseDir = "";
        String uriPath = targetfile.uri.getPath();
        if (uriPath != null && uriPath.contains(":")) {
            int colon = uriPath.lastIndexOf(":");
            baseDir = uriPath.substring(colon + 1);
        }
        if (!folderPath.isEmpty()) {
            baseDir = HashBuilder.concat(baseDir, "/", folderPath);
        }
        ClickHandler location = new ClickHandler(this, targetfile, baseDir, 3);
        DownloadClickListener accept = new DownloadClickListener(
                this, key, checkUrl, currentUrl, targetfile, fileName);
        DialogContent content = new DialogContent(
                downloadScheduler, baseDir, location, accept, 1);
        downloadScheduler.taskQueue.add(new DialogTask(downloadScheduler, content, 0));
        if (!downloadScheduler.busy) {
            downloadScheduler.showNext();
        }
    }

    /**
     * Returns true when a retry DownloadTask has been posted. While offline it retries every 2 s
     * without using up retryCount, and gives up once the outage passes five minutes. While online
     * it uses exponential delays limited by maxRetries.
     */
    public final boolean scheduleRetry(int maxRetries) {
        // A user pause (AdManager enabled) or a cancel stops automatic retries.
        if (isCancelRequested || AdManager.getInstance().enabled) {
            return false;
        }
        long delay;
        if (!isNetworkAvailable()) {
            long now = System.currentTimeMillis();
            if (networkLostSince == 0L) {
                networkLostSince = now;
            }
            // Give up after five minutes without a network
            if (now - networkLostSince > 300000L) {
                networkLostSince = 0L;
                return false;
            }
            mainHandler.post(new DownloadStateRunnable(this, 8));
            delay = 2000L;
        } else {
            networkLostSince = 0L;
            if (retryCount >= maxRetries) {
                return false;
            }
            // The shift is retryCount + 1, capped at 5. The delays are 2 s, 4 s, 8 s, 16 s, then
            // 32 s cut to 30 s for every later retry.
            delay = Math.min(30000L, 1000L << Math.min(retryCount + 1, 5));
            retryCount++;
        }
        // The current target fields are copied into locals so that the delayed task carries the
        // values in place at the moment of scheduling.
        String destinationDir = this.destinationDir;
        String sourceId = this.sourceId;
        String fileName = this.fileName;
        FileSpec sourceDocument = this.sourceDocument;
        isDownloading = false;
        currentTask = null;
        mainHandler.postDelayed(new DownloadTask(this, destinationDir, sourceId, sourceDocument, fileName), delay);
        return true;
    }

    public final TickerRunnable progressTicker = new TickerRunnable(this, 0);

    public final TickerRunnable speedTicker = new TickerRunnable(this, 1);

    public long lastTickTime = 0L;
    public long lastBroadcastTime = 0L;

    /**
     * Entry point for every start. If a transfer is running, it is torn down first: the cancel
     * flag is set, the OkHttp call and every segment request are cancelled, the tickers are
     * removed and a message is shown. The pause flag is then cleared, a pending extraction is
     * stopped, the generation is bumped and the task is queued on singleExecutor.
     */
    public final void startDownloadThread(String destinationDir, String sourceId, FileSpec sourceDocument,
                                          String fileName, boolean isNewDownload) {
        if (isDownloading) {
            // While this flag is set, reportError drops any error from the run being cancelled. It
            // is cleared again further down, just before the new task is queued.
            isCancelRequested = true;
            isDownloading = false;
            showProgress = true;
            mainHandler.post(new DownloadStateRunnable(this, 2));
            if (currentTask != null && !currentTask.isCanceled()) {
                currentTask.cancel();
            }
            currentTask = null;
            SegmentedDownloader active = this.activeDownload;
            if (active != null) {
                active.cancelled.set(true);
                for (Object call : active.activeRequests) {
                    try {
                        ((Call) call).cancel();
                    } catch (Exception ignored) {
                    }
                }
            }
            mainHandler.removeCallbacks(speedTicker);
            mainHandler.removeCallbacks(progressTicker);
            dialogHost.show("دانلود قبلی کنسل شد", false);
        }
        AdManager.getInstance().enabled = false;
        wasResumed = isRetrying && isNewDownload;
        isRetrying = false;
        // performDownload's restart path sets isResuming, so that restart keeps its retry count
        // and pendingPath. Every other start begins a fresh retry budget.
        if (!isResuming) {
            retryCount = 0;
            pendingPath = null;
        }
        isResuming = false;
        if (isExtractPending) {
            ZipExtractor.cancelRequested.set(true);
            hostActivity.stopService(new Intent(hostActivity, ExtractForegroundService.class));
            isExtractPending = false;
            dialogHost.show("استخراج متوقف شد و دانلود آغاز شد", false);
        }
        this.isNewDownload = isNewDownload;
        // Runs before isDownloading is set to true. Any older performDownload run that is still
        // sleeping sees the mismatch and leaves its wait loop.
        downloadGeneration++;
        isDownloading = true;
        isCancelRequested = false;
        // A new download forgets the byte counts, etag and resume offset. A resume keeps them, so
        // progress continues from the saved position.
        if (this.isNewDownload) {
            downloadedBytes = 0L;
            totalBytes = 0L;
            etag = null;
            resumeOffset = -1L;
        }
        this.sourceId = sourceId;
        this.sourceDocument = sourceDocument;
        this.fileName = fileName;
        this.destinationDir = destinationDir;
        singleExecutor.execute(new DownloadTask2(this, sourceId, sourceDocument, fileName));
    }

    /**
     * Must run off the main thread, since it sleeps and blocks on runDownload. Each loop pass
     * builds a fresh SegmentedDownloader from the same temp document, meta file, etag and start
     * offset. Result code 3 can trigger another pass, depending on network state and recent
     * progress. The final code is then mapped by HashBuilder.errorCategory to finish, report, or
     * truncate and restart.
     */
    public final void performDownload(FileSpec targetDoc, String fileName, long expectedSize,
                                      String etag, FileSpec tempDoc, long startOffset) {
        final int generation = downloadGeneration;
        totalBytes = expectedSize;
        this.etag = etag;
        downloadScheduler.dismissAll();
        resetSpeed();
        AdManager.getInstance().value = this;

        mainHandler.post(new ProgressUpdateTask(this, expectedSize, 1));
        if (wasResumed) {
            wasResumed = false;
            showProgress = false;
            mainHandler.post(new DownloadStateRunnable(this, 7));
        } else if (panelAnimator == null) {
            showProgress = true;
        }
        isNewDownload = false;
        lastUpdateTime = System.currentTimeMillis();
        lastBytes = downloadedBytes;
        lastStartMillis = System.currentTimeMillis();
        mainHandler.removeCallbacks(progressTicker);

        // Two resume records are passed on: an internal file from getSegmentFile, and a .segmeta
        // document next to the target that is found or else created with getChild. metaUri stays
        // null if neither lookup gives a document.
        File metaFile = getSegmentFile(targetDoc, fileName);
        FileSpec metaDoc = targetDoc.findFile(getMetaFileName(fileName));
        if (metaDoc == null) {
            metaDoc = targetDoc.getChild(getMetaFileName(fileName));
        }
        Uri metaUri = (metaDoc != null) ? metaDoc.uri : null;

        long lastProgressTimeMs = System.currentTimeMillis();
        int consecutiveNoProgress = 0;

        SegmentedDownloader finishedDownload = null;
        boolean shouldRestart = false;
        long bytesToSaveOnFailure = 0;

        try {
            int result1;
            retry:
            while (true) {
                SegmentedDownloader result = new SegmentedDownloader(
                        downloadClient,
                        this.sourceId,
                        hostActivity,
                        tempDoc.uri,
                        metaFile,
                        metaUri,
                        expectedSize,
                        etag,
                        startOffset,
                        new SegmentListener(this),
                        new SegmentListener(this)
                );
                finishedDownload = result;
                activeDownload = result;
                // The counters are seeded from what the new downloader reports as already on disk,
                // so speed and progress carry on from the resumed position and do not start again
                // from zero.
                downloadedBytes = result.totalDownloaded();
                lastUpdateTime = System.currentTimeMillis();
                lastBytes = downloadedBytes;
                mainHandler.removeCallbacks(speedTicker);
                mainHandler.post(speedTicker);
                updateProgress(downloadedBytes, totalBytes);
                long downloadedBeforeRun = downloadedBytes;
                result1 = result.runDownload();
                mainHandler.removeCallbacks(speedTicker);

                if (downloadedBytes > downloadedBeforeRun) {
                    consecutiveNoProgress = 0;
                }
                // Whichever is later is kept: the worker's last-progress time or the previous
                // value. A pass that made no progress does not reset the stall clock.
                long lastWorkerProgressMs = result.lastProgressTime;
                if (lastWorkerProgressMs > lastProgressTimeMs) {
                    lastProgressTimeMs = lastWorkerProgressMs;
                }
                if (result1 == 3 && this.isDownloading && !AdManager.getInstance().enabled) {
                    if (this.isNetworkAvailable()) {
                        // consecutiveNoProgress counts retries since bytes last arrived, and it
                        // goes back to 0 whenever a pass adds bytes. A first pass that added
                        // nothing does not retry here. Later retries require fewer than 8 such
                        // attempts and no more than 25 s since the last progress, and beyond 10 s
                        // the network is checked again.
                        int maxRetries = 8;

                        long timeSinceLastProgress = System.currentTimeMillis() - lastProgressTimeMs;
                        boolean noBytesAdded = downloadedBytes <= downloadedBeforeRun;

                        // Back off and retry while the transfer still makes progress
                        if (consecutiveNoProgress < maxRetries && (!noBytesAdded || consecutiveNoProgress != 0) && timeSinceLastProgress <= 25000 && (timeSinceLastProgress <= 10000 || this.isNetworkAvailable())) {
                            consecutiveNoProgress++;

                            // The counter is incremented first, so the waits are 2 s, 4 s, 8 s, 16
                            // s, then 30 s. The sleep happens in 200 ms steps, so a pause, a
                            // cancel or a newer start ends the wait within about 200 ms.
                            long backoff = Math.min(30000L, 1000L << Math.min(consecutiveNoProgress, 5));
                            long sleepUntil = System.currentTimeMillis() + backoff;
                            while (true) {
                                boolean downloading = this.isDownloading && generation == downloadGeneration;
                                if (System.currentTimeMillis() >= sleepUntil) {
                                    if (downloading && !this.isCancelRequested && !AdManager.getInstance().enabled) {
                                        continue retry;
                                    }
                                    break;
                                }
                                if (!downloading || this.isCancelRequested || AdManager.getInstance().enabled) {
                                    break;
                                }
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    Thread.currentThread().interrupt();
                                    break;
                                }
                            }
                            // Reached when the wait ends without going back to retry, meaning the
                            // download was paused, cancelled or replaced.
                            result1 = 2;
                        }
                    } else {
                        // Wait up to five minutes for the network to come back
                        mainHandler.post(new DownloadStateRunnable(this, 8));
                        // The wait polls every 500 ms. Every 40th poll, about every 20 s, the wake
                        // lock is acquired again so the device stays awake through the outage.
                        long absoluteTimeout = System.currentTimeMillis() + 300000L;
                        boolean netAlive;
                        int wakeLockTickCounter = 0;
                        while (true) {
                            if (System.currentTimeMillis() >= absoluteTimeout) {
                                netAlive = this.isNetworkAvailable();
                                break;
                            }
                            if (!this.isDownloading || this.isCancelRequested || AdManager.getInstance().enabled
                                    || generation != downloadGeneration) {
                                netAlive = false;
                                break;
                            }
                            if (this.isNetworkAvailable()) {
                                netAlive = true;
                                break;
                            }
                            wakeLockTickCounter++;
                            if (wakeLockTickCounter % 40 == 0) {
                                WakeLockManager.acquire(hostActivity);
                            }
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException ie) {
                                Thread.currentThread().interrupt();
                                netAlive = false;
                                break;
                            }
                        }
                        if (netAlive) {
                            // Setting the counter to at least 1 lets the next pass qualify for a
                            // backoff retry even if it adds no bytes. The stall clock restarts
                            // from the moment the network came back.
                            consecutiveNoProgress = Math.max(consecutiveNoProgress, 1);
                            lastProgressTimeMs = System.currentTimeMillis();
                            continue retry;
                        }
                        // A stop by the user during the outage becomes result 2. A five-minute
                        // timeout with no network keeps result 3.
                        if (!this.isDownloading || this.isCancelRequested || AdManager.getInstance().enabled) {
                            result1 = 2;
                        }
                    }
                }
                break;
            }

            // A newer start has replaced this run, so its result is dropped.
            if (generation != downloadGeneration) {
                return;
            }
            // For result 5, the length of the contiguous prefix already written is captured before
            // the downloader is dropped. The restart path below truncates the temp file to this
            // length.
            if (result1 == 5) {
                bytesToSaveOnFailure = finishedDownload.contiguousBytes();
            }
            int errorCategory = HashBuilder.errorCategory(result1);
            if (errorCategory == 0) {
                this.downloadedBytes = expectedSize;
                this.pendingPath = null;
                this.finishDownload(tempDoc);
                this.currentTask = null;
            } else if (errorCategory == 2) {
                // When the failure follows a user pause, only isDownloading is cleared and no
                // error is shown.
                if (!AdManager.getInstance().enabled) {
                    this.reportError("اتصال اینترنت قطع شد، دانلود متوقف شد.");
                } else {
                    this.isDownloading = false;
                }
            } else if (errorCategory == 3) {
                this.reportError("خطای حافظه هنگام دانلود");
            } else if (errorCategory == 4) {
                shouldRestart = true;
            }
        } finally {
            // Only the reference this run set is cleared. A newer run's downloader, set after a
            // generation change, stays in place.
            if (activeDownload == finishedDownload) {
                activeDownload = null;
            }
        }

        if (!shouldRestart) {
            return;
        }
        // Restart from the last contiguous byte, or from scratch if truncation fails
        this.pendingPath = this.sourceId;
        SegmentedDownloader.deleteDownloadFiles(metaFile);
        boolean truncationSuccess = false;
        if (bytesToSaveOnFailure > 0) {
            try {
                ParcelFileDescriptor pfd = hostActivity.getContentResolver().openFileDescriptor(tempDoc.uri, "rw");
                try (FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor())) {
                    fos.getChannel().truncate(bytesToSaveOnFailure);
                    truncationSuccess = true;
                } finally { if (pfd != null) pfd.close(); }
            } catch (Exception ignored) {}
        }
        boolean shouldDeleteTempOnFailure = !truncationSuccess;
        if (shouldDeleteTempOnFailure) {
            try { tempDoc.delete(); } catch (Exception ignored) {}
        }
        deleteMetaFile(targetDoc, fileName);

        this.downloadedBytes = truncationSuccess ? bytesToSaveOnFailure : 0;
        this.isDownloading = false;
        this.currentTask = null;
        // isDownloading is already false, so startDownloadThread skips its cancel branch.
        // isResuming makes it keep retryCount and pendingPath. The new task is queued on the same
        // single executor and runs after this call returns.
        this.isResuming = true;

        startDownloadThread(this.destinationDir, this.sourceId, targetDoc, fileName, shouldDeleteTempOnFailure);
    }

    /**
     * Posts DownloadStateRunnable codes 2 and then 0. The main handler runs them in that order.
     */
    public final void resetState() {
        this.isDownloading = false;
        this.speedLabel = "";
        this.wasResumed = false;
        this.showProgress = true;
        mainHandler.post(new DownloadStateRunnable(this, 2));
        mainHandler.post(new DownloadStateRunnable(this, 0));
    }

    /** Ends a start that cannot go on: the call and tickers are dropped and the message is reported. */
    public final void stopWithError(String message) {
        currentTask = null;
        isDownloading = false;
        mainHandler.removeCallbacks(speedTicker);
        mainHandler.removeCallbacks(progressTicker);
        reportError(message);
        // Posted even when reportError returned early because a cancel was pending.
        mainHandler.post(new DownloadStateRunnable(this, 1));
    }

    /**
     * Errors are dropped while isCancelRequested is set. Otherwise the download stops, state code
     * 2 and the message are posted to the UI, and the foreground service receives both a
     * notification update and a DOWNLOAD_ERROR intent that carries whether the user had paused.
     */
    public final void reportError(String message) {
        if (isCancelRequested) {
            return;
        }
        isDownloading = false;
        wasResumed = false;
        showProgress = true;
        mainHandler.post(new DownloadStateRunnable(this, 2));
        mainHandler.post(new ProgressStateTask(this, message, 0));
        updateNotification(message, false, AdManager.getInstance().enabled);
        Intent intent = new Intent(hostActivity, DownloadForegroundService.class);
        intent.setAction("DOWNLOAD_ERROR");
        intent.putExtra("errorMessage", message);
        intent.putExtra("isUserPaused", AdManager.getInstance().enabled);
        startServiceSafely(intent);
    }

    /**
     * The pause flag is set first. Wait loops in performDownload and scheduleRetry check it, so
     * they stop rather than retry. The running call and every segment request are cancelled. A
     * pause from the notification updates the notification, while a pause from the app shows an
     * in-app message, but only if the activity is alive.
     */
    public final void pauseDownload(boolean fromNotification) {
        AdManager.getInstance().enabled = true;
        isDownloading = false;
        wasResumed = false;
        if (currentTask != null && !currentTask.isCanceled()) {
            currentTask.cancel();
        }
        currentTask = null;
        SegmentedDownloader active = this.activeDownload;
        if (active != null) {
            active.cancelled.set(true);
            for (Object call : active.activeRequests) {
                try {
                    ((Call) call).cancel();
                } catch (Exception ignored) {
                }
            }
        }
        mainHandler.removeCallbacks(speedTicker);
        mainHandler.removeCallbacks(progressTicker);
        // When an extraction is waiting, state code 6 is not posted.
        if (!isExtractPending) {
            mainHandler.post(new DownloadStateRunnable(this, 6));
        }
        if (!fromNotification && isHostAlive()) {
            dialogHost.show("دانلود متوقف شد", false);
        }
        if (fromNotification) {
            updateNotification("دانلود متوقف شد", false, true);
        }
    }

    /**
     * Works only after an earlier start has set sourceId, sourceDocument and fileName, and
     * otherwise does nothing. The restart passes isNewDownload as false, so the byte counters,
     * etag and resume offset carry over.
     */
    public final void resumeDownload() {
        if (sourceId != null && sourceDocument != null && fileName != null) {
            AdManager.getInstance().enabled = false;
            mainHandler.post(new DownloadStateRunnable(this, 17));
            resetSpeed();
            AdManager.getInstance().value = this;
            startDownloadThread(destinationDir, sourceId, sourceDocument, fileName, false);
            updateNotification("در حال دانلود...", true, false);
        }
    }

    /**
     * The descriptor's stat size is tried first. If it is not positive, the provider's _size
     * column is used. A size of zero or less from both sources returns -1, so an empty file reads
     * the same as an unknown size.
     */
    public final long getFileSize(FileSpec document) {
        try (ParcelFileDescriptor pfd = hostActivity.getContentResolver().openFileDescriptor(document.uri, "r")) {
            if (pfd != null) {
                long statSize = pfd.getStatSize();
                if (statSize > 0L) {
                    return statSize;
                }
            }
        } catch (Exception ignored) {
        }
        long size = ContentQuery.getLong(document.context, document.uri, "_size", 0L);
        return size <= 0L ? -1L : size;
    }

    /**
     * Checks the size only when the expected total is known and the measured size is positive. For
     * example, expecting 1000 bytes and finding 1200 sets safe_mode in the DownloadSafety prefs,
     * then deletes the file and all its resume data and reports an error. A file that is too short
     * is discarded the same way but without the flag.
     */
    public final void finishDownload(FileSpec tempDoc) {
        try {
            if (totalBytes > 0) {
                long actualSize = getFileSize(tempDoc);
                if (actualSize > 0 && actualSize != totalBytes) {
                    if (actualSize > totalBytes) {
                        hostActivity.getSharedPreferences("DownloadSafety", Context.MODE_PRIVATE)
                                .edit().putBoolean("safe_mode", true).apply();
                    }
                    discardPartialFile(tempDoc, sourceDocument, fileName);
                    isDownloading = false;
                    currentTask = null;
                    reportError("فایل دانلودشده کامل و سالم نبود و پاک شد؛ لطفاً دوباره دانلود کنید");
                    return;
                }
            }
            // Any file that already has the final name is deleted first, so the rename of the temp
            // document does not collide with it.
            FileSpec warnDoc = sourceDocument.findFile(this.fileName);
            if (warnDoc != null) {
                warnDoc.delete();
            }
            lastFinalPath = getPathFromDocument(sourceDocument);
            boolean finalizeSuccess = tempDoc.renameTo(this.fileName);
            if (finalizeSuccess) {
                this.dialogHost.show("دانلود کامل شد", true);
                // The completion mark uses the same URI plus "_" plus name key as the resume
                // entries. The resume entry and the .segmeta document are removed only after the
                // rename succeeded.
                String completionKey = this.sourceDocument.uri.toString() + "_" + this.fileName;
                SharedPreferences completionPrefs = this.hostActivity.getSharedPreferences("DownloadedFiles", Context.MODE_PRIVATE);
                completionPrefs.edit().putBoolean(completionKey, true).apply();

                clearResumeInfo(this.sourceDocument, this.fileName);
                deleteMetaFile(this.sourceDocument, this.fileName);

                // Zip files go on to extraction: the extraction service starts and the download
                // service is told to stop. State code 5 is posted even if starting the service
                // threw, in which case extractFailed is set.
                if (this.fileName.toLowerCase().endsWith(".zip")) {
                    this.isDownloading = false;
                    this.isExtractPending = true;
                    String fileName = this.fileName;

                    try {
                        Intent extractIntent = new Intent(hostActivity, ExtractForegroundService.class);
                        extractIntent.putExtra("fileName", fileName);
                        ContextCompat.startForegroundService(hostActivity.getApplicationContext(), extractIntent);
                        stopForegroundService();
                    } catch (Exception e) {
                        e.toString();
                        extractFailed = true;
                    }
                    mainHandler.post(new DownloadStateRunnable(this, 5));
                } else {
                    this.isDownloading = false;
                    showSuccessNotification();
                    resetState();
                    AdManager.getInstance().clearRequest(this);
                }
            } else {
                this.isDownloading = false;
                reportError("خطا در نهایی\u200cسازی فایل، لطفاً دوباره روی دانلود بزنید");
            }
        } catch (Exception e) {
            this.isDownloading = false;
            reportError("خطا در نهایی\u200cسازی فایل، لطفاً دوباره روی دانلود بزنید");
        }
        // Cleared on every path, including after errors, so the finished call is never cancelled
        // again later.
        this.currentTask = null;
    }

    /**
     * The success intent is sent before STOP_SERVICE_ONLY, so the service receives them in that
     * order. DispatchTask2 code 4 is posted only while an activity is bound.
     */
    public final void showSuccessNotification() {
        Intent intent = new Intent(hostActivity, DownloadForegroundService.class);
        intent.setAction("SHOW_SUCCESS_NOTIFICATION");
        intent.putExtra("fileName", this.fileName);
        startServiceSafely(intent);
        GMddd activity = hostActivity;
        if (activity != null) {
            mainHandler.post(new DispatchTask2(this, activity, this.fileName, 4));
        }
        Intent stopIntent = new Intent(hostActivity, DownloadForegroundService.class);
        stopIntent.setAction("STOP_SERVICE_ONLY");
        startServiceSafely(stopIntent);
    }

    /**
     * The final path is recorded before validation, and its failure is ignored. The zip must exist
     * as a file, otherwise the pending extraction is cleared and an error is reported. The
     * progress state is posted on ZipExtractor's handler with the base name. The previous worker
     * thread is handed to the new runnable before the new thread replaces it in
     * ZipExtractor.worker and starts.
     */
    public final void extractZip(FileSpec fileSpec, FileSpec targetDocUri, String fileName) {
        try {
            lastFinalPath = getPathFromDocument(targetDocUri);
        } catch (Exception ignored) {
        }

        if (fileSpec == null || !fileSpec.isFile()) {
            isExtractPending = false;
            reportError("فایل زیپ برای استخراج پیدا نشد");
            return;
        }
        GMddd context = hostActivity;
        ComponentFactory callback = new ComponentFactory(this, fileSpec, targetDocUri, fileName);
        ZipExtractor.mainHandler.post(new ProgressStateTask(this, getBaseName(fileName), 1));
        // A fresh cancel flag is published for each extraction, so stopAndHide and
        // startDownloadThread cancel this run through ZipExtractor.cancelRequested.
        AtomicBoolean cancelFlag = ZipExtractor.cancelRequested = new AtomicBoolean(false);

        // Name shown for the extraction: the directory and last extension are stripped, so
        // "dir/game.zip" becomes "game". A null name uses a fixed fallback label.
        String extractName = fileSpec.getName();
        if (extractName == null) {
            extractName = "فایل";
        } else {
            int slashIdx = extractName.lastIndexOf('/');
            if (slashIdx != -1) extractName = extractName.substring(slashIdx + 1);
            int dotIdx = extractName.lastIndexOf('.');
            if (dotIdx > 0) extractName = extractName.substring(0, dotIdx);
        }
        Thread previousWorker = ZipExtractor.worker;
        (ZipExtractor.worker = new Thread(
                new ExtractRunnable(previousWorker, context,
                        fileSpec, targetDocUri, callback,
                        cancelFlag, extractName),
                "ZipExtract")).start();
    }

    /**
     * Removes every piece of resume data for the target: the partial document, the internal
     * segment files, the .segmeta document and the SharedPreferences entry. A later start then has
     * nothing to resume from.
     */
    public final void discardPartialFile(FileSpec partialDoc, FileSpec dirDoc, String fileName) {
        if (partialDoc != null) {
            try {
                partialDoc.delete();
            } catch (Exception ignored) {
            }
        }

        File resumeFile = getSegmentFile(dirDoc, fileName);
        SegmentedDownloader.deleteDownloadFiles(resumeFile);

        deleteMetaFile(dirDoc, fileName);
        clearResumeInfo(dirDoc, fileName);
    }

    public final void clearResumeInfo(FileSpec targetfile, String fileName) {

        SharedPreferences prefs = hostActivity.getSharedPreferences("DownloadResumeInfo", Context.MODE_PRIVATE);
        String key = getResumeKey(targetfile, fileName);

        // apply writes asynchronously, so the method returns before the entry has reached disk.
        prefs.edit().remove(key).apply();
    }

    /**
     * Does nothing when the total is unknown (zero or less). The read count is clamped to the
     * range 0 to total, so the percent stays between 0 and 100. Bytes are posted on every call,
     * the permille update only while showProgress is set, and the broadcast at most once every
     * 1000 ms.
     */
    public final void updateProgress(long read, long total) {
        if (total <= 0) {
            return;
        }
        long safeRead = Math.min(read, total);

        if (safeRead < 0) {
            safeRead = 0;
        }

        int progress = (int) ((100 * safeRead) / total);
        int permille = progressPermille = (int) ((10000 * safeRead) / total);

        mainHandler.post(new ProgressUpdateTask(this, safeRead, 0));
        if (showProgress) {
            mainHandler.post(new PermilleTask(this, permille, 0));
        }

        long now = System.currentTimeMillis();
        long delta = now - lastBroadcastTime;
        if (delta >= 1000) {
            lastBroadcastTime = now;
            // The wake lock is acquired again with each broadcast, so an active transfer keeps
            // renewing it about once a second.
            WakeLockManager.acquire(hostActivity);

            Intent intent = new Intent("ACTION_UPDATE_PROGRESS");
            intent.putExtra("progress", progress);
            intent.putExtra("downloadedText", formatBytes(safeRead));
            String totalText = total > 0 ? formatBytes(total) : "";
            intent.putExtra("totalText", totalText);
            intent.putExtra("speedText", this.speedLabel);

            // Deliver the progress intent to the in-process receivers that match it
            LocalBroadcastManager.getInstance(hostActivity).sendBroadcast(intent);
        }
    }

    /**
     * A second single-thread executor, used only by queueDownload. It is separate from
     * singleExecutor, which runs the download tasks themselves.
     */
    public final ExecutorService downloadExecutor = Executors.newSingleThreadExecutor();

    public ObjectAnimator fadeAnimator;

    /**
     * Always two decimals in binary units. 1536 is "1.50 KB", 0 is "0.00 KB" and negative values
     * fall into the KB branch. Float division can round the last digit for very large sizes.
     */
    public static String formatBytes(long bytes) {
        final float KB = 1024f;
        final float MB = KB * 1024f;
        final float GB = MB * 1024f;
        if (bytes >= GB) {
            return String.format(Locale.getDefault(), "%.2f GB", bytes / GB);
        } else if (bytes >= MB) {
            return String.format(Locale.getDefault(), "%.2f MB", bytes / MB);
        } else {
            return String.format(Locale.getDefault(), "%.2f KB", bytes / KB);
        }
    }

    /**
     * The value is stored unchanged in LayoutParams.width. In a LinearLayout the weight is
     * cleared, because a nonzero weight would resize the view. setLayoutParams, which triggers a
     * new layout, runs only if something changed.
     */
    public static void setTextViewWidth(TextView textView, int dp) {
        ViewGroup.LayoutParams base = textView.getLayoutParams();
        if (base == null) {
            return;
        }
        boolean changed = base.width != dp;
        base.width = dp;

        if (base instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) base;
            if (p.weight != 0f) {
                p.weight = 0f;
                changed = true;
            }
        }

        if (changed) {
            textView.setLayoutParams(base);
        }
    }

    /**
     * Keeps the text after the last slash and drops the last extension. "a/b/game.iso" gives
     * "game". A leading dot is kept, so ".hidden" stays as is.
     */
    public static String getBaseName(String url) {
        if (url == null) {
            return null;
        }
        int slash = url.lastIndexOf('/');
        if (slash != -1) {
            url = url.substring(slash + 1);
        }
        int dot = url.lastIndexOf('.');
        if (dot > 0) {
            url = url.substring(0, dot);
        }
        return url;
    }

    /**
     * Parses the trimmed segment after the last slash as a long. "/files/123 " gives 123. A path
     * with no slash or a non-numeric tail gives -1.
     */
    public static long parseNumberFromPath(String path) {
        if (path == null) {
            return -1;
        }
        int slash = path.lastIndexOf('/');
        if (slash < 0) {
            return -1;
        }
        try {
            return Long.parseLong(path.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Requires an active network with the internet capability. If the service is missing or the
     * check throws, it returns true, so an unknown state counts as connected and retries continue.
     */
    public final boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) hostActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                Network network = cm.getActiveNetwork();
                if (network == null) return false;
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        } catch (Exception ignored) {}
        return true;
    }

    /**
     * The label is reset to zero, shown as "0.0KB/s" with the locale's decimal separator, and
     * state code 18 is posted so the UI shows the reset.
     */
    public final void resetSpeed() {
        speedLabel = String.format(Locale.getDefault(), "%.1fKB/s", 0f);
        mainHandler.post(new DownloadStateRunnable(this, 18));
    }
}
