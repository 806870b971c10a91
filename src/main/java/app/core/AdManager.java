package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.Spatializer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.top.Ps2Games.Activityse.GMddd;
import android.top.Ps2Games.ui.MenuTileView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * Each constructor or factory gives target, value, delegate and enabled a different meaning and
 * type, so every method casts them for its own setup; calling one built for another will throw
 * ClassCastException.
 */
public final class AdManager {
    public static AdManager instance;
    public boolean enabled;
    public Object target;
    public Object value;
    public Object delegate;
    public static volatile int logSource = 1;



    /**
     * Writes a rotation from entries 8 and 10 of rotationMatrix into the X/Z entries of an
     * identity matrix. Example: entry 8 = 3, entry 10 = 4 gives scale 5, so out[0] = 0.8, out[2] =
     * 0.6, out[8] = -0.6 and out[10] = 0.8.
     */
    public static void computeRotation(float[] outMatrix, float[] rotationMatrix) {
        android.opengl.Matrix.setIdentityM(outMatrix, 0);
        float cosX = rotationMatrix[10];
        float sinX = rotationMatrix[8];

        // If both entries are 0, scale is 0 and all four written entries become NaN.
        float scale = (float) Math.sqrt(sinX * sinX + cosX * cosX);

        // نرمال‌سازی و انتقال
        outMatrix[0] = cosX / scale; outMatrix[2] = sinX / scale;
        outMatrix[8] = -sinX / scale; outMatrix[10] = cosX / scale;
    }

    /**
     * Callers always get a task back: when disabled, delegate is resolved with
     * Continuations.DEFAULT and no event is built. Optional fields are set only when their
     * argument is non-null.
     */
    public ResultTask logEvent(int version, long timestamp, Exception ex, String message, String from) {
        if (!enabled)
            return ((ResultTask) this.delegate).onResult((Executor) this.value, Continuations.DEFAULT);

        EventProtoBuilder b = EventProto.create();
        String packageName = ((Context) this.target).getPackageName();
        // Every setter here writes b.message directly, so each one is preceded by ensureMutable;
        // keep that pairing when adding fields.
        b.ensureMutable();
        EventProto.setPackage((EventProto) b.message, packageName);
        b.ensureMutable();
        EventProto.setTime((EventProto) b.message, timestamp);
        // The volatile field is read once, so the event uses a single consistent value.
        int source = logSource;
        b.ensureMutable();
        EventProto.setSource((EventProto) b.message, source);
        if (ex != null) {
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            String stackTrace = sw.toString();
            b.ensureMutable();
            EventProto.setStackTrace((EventProto) b.message, stackTrace);
            String errorType = ex.getClass().getName();
            b.ensureMutable();
            EventProto.setErrorType((EventProto) b.message, errorType);
        }
        if (from != null) {
            b.ensureMutable();
            EventProto.setDetail((EventProto) b.message, from);
        }
        if (message != null) {
            b.ensureMutable();
            EventProto.setMessage((EventProto) b.message, message);
        }
        return ((ResultTask) this.delegate).onResult((Executor) this.value, new EventSubmitter(b, version));
    }

    /**
     * Lookup order: the "auto_init" preference first, then manifest meta-data, else null, meaning
     * neither is set. A missing package also yields null.
     */
    public Boolean readAutoInitFlag() {
        MessagingHelper helper = ((FirebaseMessaging)this.delegate).VSD;
        helper.init();
        Context context = helper.context;
        android.content.SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", 0);
        // The contains check is needed because getBoolean's default of false cannot be told apart
        // from a stored false.
        if (prefs.contains("auto_init"))
           return prefs.getBoolean("auto_init", false);

        try {
            android.content.pm.PackageManager pm = context.getPackageManager();
            if (pm != null) {
                android.content.pm.ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null && info.metaData.containsKey("firebase_messaging_auto_init_enabled"))
                    return info.metaData.getBoolean("firebase_messaging_auto_init_enabled");
            }
            return null;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void logError(int version, long timestamp, Exception ex) {
        this.logEvent(version, timestamp, ex, null, null);
    }

    /**
     * An explicit flag in value wins. Otherwise the collection settings decide, read under their
     * own lock.
     */
    public synchronized boolean isAutoInitEnabled() {
        ensureInitialized();
        Boolean autoInitEnabled = (Boolean)this.value;
        boolean result;
        if (autoInitEnabled != null)
            result = autoInitEnabled;

        else {
            MessagingHelper helper = ((FirebaseMessaging)this.delegate).VSD;
            helper.init();
            CollectionSettings settings = (CollectionSettings) helper.stateCache.get();
            synchronized (settings) {
                result = settings.enabled;
            }
        }

        return result;
    }

    public void logSimple(int version, long timestamp) {
        this.logEvent(version, timestamp, null, null, null);
    }

    /**
     * Reads the preference only on the first call, with enabled as the "loaded" flag. A null
     * result is cached as well, so later calls never re-read.
     */
    public String getStoredString() {
        if (!this.enabled) {
            this.enabled = true;
            this.value = ((Prefs)this.delegate).prefs().getString((String)this.target, null);
        }
        return (String)this.value;
    }

    /**
     * Does nothing when delegate is null. The message is posted to the activity's UI thread.
     */
    public void showMessage(String message) {
        PurchaseCheckerImpl purchaseCheckerImpl = (PurchaseCheckerImpl) this.delegate;
        if (purchaseCheckerImpl != null) {
            GMddd activity = purchaseCheckerImpl.activity;
            activity.runOnUiThread(new MessageRunnable(0, activity, message));
        }
    }

    /**
     * apply() persists asynchronously, so the cached value is updated here for immediate reads.
     */
    public void saveString(String text) {
        SharedPreferences.Editor editor = ((Prefs)this.delegate).prefs().edit();
        editor.putString((String)this.target, text);
        editor.apply();
        this.value = text;
    }
    /**
     * Lazy, synchronized singleton. It comes from the no-arg constructor, so target, value and
     * delegate start null.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            AdManager singleton = new AdManager();
            singleton.enabled = false;
            instance = singleton;
        }
        return instance;
    }

    public void release() throws IOException {
        ((DiskCache) this.delegate).commit(this, false);
    }


    /**
     * Appends with "&", so request.url must already contain a query string. Sends no body and no
     * extra headers.
     */
    public byte[] buildSignedRequest(SignedRequest request) throws FetchException {
        String u = request.url + "&signedRequest=" + ColorConstants.encodeRequest(request.params);
        RequestConfig requestConfig = (RequestConfig) this.target;
        Map<String, String> h = Collections.emptyMap();
        return fetchBytes(requestConfig, u, null, h);
    }


    public synchronized void clearRequest(DownloadController controller) {
        DownloadController downloadController = (DownloadController) this.value;
        DownloadController r = downloadController;
        if (r == controller) {
            this.value = null;
        }
    }

    /**
     * Buffers the whole response in memory. It follows at most 5 redirects, and only for 307/308.
     * Any failure, including a final HTTP error, is rethrown wrapped in FetchException.
     */
    public static byte[] fetchBytes(RequestConfig requestConfig, String urlString, byte[] body, Map<String, String> headers) throws FetchException {
        Uri uri = Uri.parse(urlString);
        Map<String, String> h = Collections.emptyMap();
        Checks.checkNotNull(uri, "The uri must be set.");
        RequestHandler dataSpec = new RequestHandler(
                uri,
                2,
                body,
                headers,
                0L,
                -1L,
                null,
                1
        );
        FetchSession requestMetrics = new FetchSession(requestConfig.createSource());

        try {
            int redirectCount = 0;
            while (true) {
                DataReader dataSource = new DataReader(requestMetrics, dataSpec);
                try {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] scratch = new byte[4096];
                    while (true) {
                        int bytesRead = dataSource.read(scratch);
                        if (bytesRead == -1) {
                            byte[] responseData = outputStream.toByteArray();
                            return responseData;
                        }
                        outputStream.write(scratch, 0, bytesRead);
                    }
                } catch (HttpStatusException e) {
                    int responseCode = e.statusCode;
                    String locationHeader = null;
                    // Only 307/308 qualify, because they keep method and body. A sixth redirect
                    // response, or one without a Location value, is rethrown.
                    if ((responseCode == 307 || responseCode == 308) && redirectCount < 5) {
                        Map<String, List<String>> responseHeaders = e.headers;
                        if (responseHeaders != null) {
                            List<String> locationValues = responseHeaders.get("Location");
                            if (locationValues != null && !locationValues.isEmpty()) {
                                locationHeader = locationValues.get(0);
                            }
                        }
                    }
                    if (locationHeader == null) {
                        throw e;
                    }
                    redirectCount++;
                    // The new request keeps type, body, headers, range, key and flags from
                    // redirectInfo; only the uri comes from Location.
                    RedirectInfo redirectInfo = dataSpec.buildRedirect();
                    redirectInfo.uri = Uri.parse(locationHeader);
                    Checks.checkNotNull(redirectInfo.uri, "The uri must be set.");
                    dataSpec = new RequestHandler(
                            (Uri) redirectInfo.uri,
                            redirectInfo.type,
                            (byte[]) redirectInfo.body,
                            (Map<String, String>) redirectInfo.headers,
                            redirectInfo.start,
                            redirectInfo.end,
                            (String) redirectInfo.key,
                            redirectInfo.flags
                    );
                } finally {
                    // Runs for every attempt, so each reader is closed before the next redirect is
                    // opened.
                    ColorConstants.closeQuietly(dataSource);
                }
            }
        } catch (Exception e) {
            requestMetrics.lastOpened.getClass();
            // The source is completed before the exception is wrapped, on every failure path.
            requestMetrics.source.complete();
            throw new FetchException(e);
        }
    }


    /**
     * A 16-channel "audio/eac3-joc" track is checked as 12 channels. A sampleRate of -1 means
     * unset, so the builder's default applies. The attributes cache is created once per wrapper.
     */
    public boolean canSpatializeFormat(SpatialWrapper wrapper, TrackFormat format) {
        String mimeType = format.mimeType;
        int channelCount = format.channelCount;

        if ("audio/eac3-joc".equals(mimeType) && channelCount == 16) {
            channelCount = 12;
        }

        AudioFormat.Builder builder =
                new AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setChannelMask(Constants.channelOutMask(channelCount));

        if (format.sampleRate != -1) {
            builder.setSampleRate(format.sampleRate);
        }

        Spatializer spatializer = (Spatializer) this.target;
        SpatialCache cache = wrapper.cache != null ? wrapper.cache : (wrapper.cache = new SpatialCache(21));

        return spatializer.canBeSpatialized((AudioAttributes) cache.audioAttributes, builder.build());
    }

    /**
     * Same check as canSpatializeFormat, but with a different channel-mask helper and cache type.
     */
    public boolean canSpatialize(FormatWrapper wrapper, ResponseType format) {
        String mimeType = format.mimeType;
        int channelCount = format.channelCount;

        if ("audio/eac3-joc".equals(mimeType) && channelCount == 16) {
            channelCount = 12;
        }

        AudioFormat.Builder builder =
                new AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setChannelMask(ColorConstants.channelMaskFor(channelCount));

        if (format.sampleRate != -1) {
            builder.setSampleRate(format.sampleRate);
        }

        Spatializer spatializer = (Spatializer) this.target;
        ConfigLoader cache = wrapper.configLoader != null ? wrapper.configLoader : (wrapper.configLoader = new ConfigLoader(wrapper));

        return spatializer.canBeSpatialized((AudioAttributes) cache.audioAttributes, builder.build());
    }

    /**
     * Returns null unless enabled marks new data. Per index: 1 = count became positive, 2 =
     * dropped to zero, 0 = unchanged. target, value and delegate arrays must be the same length.
     */
    public int[] getSampleFlags() {
        synchronized (this) {
            if (!this.enabled) return null;

            long[] counts = (long[]) this.target;
            for (int i = 0; i < counts.length; i++) {
                boolean wasKeyFrame = counts[i] > 0;
                boolean[] lastKeyFlags = (boolean[]) this.value;

                // 1 = turned positive, 2 = dropped to zero, 0 = unchanged
                if (wasKeyFrame != lastKeyFlags[i]) {
                    ((int[]) this.delegate)[i] = wasKeyFrame ? 1 : 2;
                } else {
                    ((int[]) this.delegate)[i] = 0;
                }
                lastKeyFlags[i] = wasKeyFrame;
            }

            this.enabled = false;
            // A copy is returned, so callers cannot change the stored array.
            return ((int[]) this.delegate).clone();
        }
    }


    /**
     * Only the editor that owns the entry may ask for its file. The directory is recreated in case
     * it was removed.
     */
    public File getEntryFile() {
        synchronized (this.delegate) {
            CacheEntry entry = (CacheEntry) this.target;
            if (entry.owner != this) {
                throw new IllegalStateException();
            }
            // value only exists when the entry was not readable at construction, so this guard
            // matches that rule.
            if (!entry.readable) {
                ((boolean[]) this.value)[0] = true;
            }
            File file = entry.files[0];
            ((DiskCache) this.delegate).dir.mkdirs();
            return file;
        }
    }

    /**
     * enabled forces the fallback URL in value; an empty request URL also falls back. The
     * configured headers in delegate are added last, so they override Content-Type and SOAPAction.
     */
    public byte[] fetchLicense(UUID uuid, LicenseRequest request) throws FetchException {
        String url = request.url;
        if (this.enabled || TextUtils.isEmpty(url)) {
            url = (String) this.value;
        }
        if (!TextUtils.isEmpty(url)) {
            HashMap<String, String> requestHeaders = new HashMap<>();
            String contentType;
            if (DrmSchemes.PRIMARY.equals(uuid)) {
                contentType = "text/xml";
            } else if (DrmSchemes.SECONDARY.equals(uuid)) {
                contentType = "application/json";
            } else {
                contentType = "application/octet-stream";
            }
            requestHeaders.put("Content-Type", contentType);
            if (DrmSchemes.PRIMARY.equals(uuid)) {
                requestHeaders.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
            }
            synchronized (this.delegate) {
                requestHeaders.putAll((HashMap<String, String>) this.delegate);
            }
            return fetchBytes((RequestConfig) this.target, url, request.body, requestHeaders);
        } else {
            Checks.checkNotNull(Uri.EMPTY, "The uri must be set.");
            RequestHandler dataSpec = new RequestHandler(
                Uri.EMPTY,
                1,
                null,
                Collections.emptyMap(),
                0L,
                -1L,
                null,
                0
            );
            // Neither the request nor the fallback supplied a URL.
            throw new FetchException(
                new IllegalStateException("No license URL")
            );
        }
    }

    /**
     * ok picks which runnable seeds the task and becomes enabled. When ok is false, logEvent skips
     * building events.
     */
    public static AdManager create(Context ctx, Executor exec, boolean ok) {
        ResultSource source = new ResultSource();
        if (ok) {
            exec.execute(new ContextRunnable(ctx, 14, source));
        } else {
            exec.execute(new SourceRunnable(source, 1));
        }
        AdManager mgr = new AdManager();
        mgr.target = ctx;
        mgr.value = exec;
        mgr.delegate = source.task;
        mgr.enabled = ok;
        return mgr;
    }

    /**
     * Runs its body once. A null flag means neither the preference nor the manifest decided, so a
     * listener is registered. enabled is set even then, so registration is not repeated.
     */
    public synchronized void ensureInitialized() {
        if (this.enabled) {return;}
        this.value = this.readAutoInitFlag();
        if (this.value == null) {
            ListenerTarget t = ListenerTarget.INSTANCE;
            ArgumentGuard vv = new ArgumentGuard(13);
            ProviderHolder holder = (ProviderHolder) this.target;
            holder.getClass();
            holder.register(t, vv);
        }
        this.enabled = true;
    }

    public AdManager(DelegateProvider delegateProvider) {
        this.enabled = false;
        this.target = null;
        this.value = null;
        this.delegate = delegateProvider;
    }

    public AdManager(Object delegate, ValueProvider value) {
        this.enabled = false;
        this.target = delegate;
        this.value = value;
        this.delegate = null;
    }

    public AdManager(DiskCache diskCache, CacheEntry cacheEntry) {
        this.delegate = diskCache;
        this.target = cacheEntry;
        // The written-flags array is needed only for entries not yet readable; it has one slot per
        // file.
        this.value = cacheEntry.readable ? null : new boolean[diskCache.count];
    }

    public AdManager(Prefs prefs, String key) {
        this.delegate = prefs;
        EdgeInsetsHelper.checkNotNull(key);
        this.target = key;
    }

    /**
     * Both branches are identical. enabled is true unless the immersive level is 0
     * (SPATIALIZER_IMMERSIVE_LEVEL_NONE).
     */
    public AdManager(Spatializer spatializer, int variant) {
        boolean z = true;
        switch (variant) {
            case 13:
                this.target = spatializer;
                this.enabled = spatializer.getImmersiveAudioLevel() == 0 ? false : z;
                return;
            default:
                this.target = spatializer;
                this.enabled = spatializer.getImmersiveAudioLevel() == 0 ? false : z;
                return;
        }
    }

    public AdManager() {}

    /**
     * Both strings are parsed in the device's default time zone. diff is whole seconds, e.g.
     * "…T10:00:00" to "…T10:01:30" gives 90. A parse failure leaves 0, so the tile is treated as
     * expired.
     */
    public void updateCountdown(String fromStr, String toStr) {
        long diff = 0;
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.getDefault());
        try {
            java.util.Date fromDate = formatter.parse(fromStr);
            java.util.Date toDate = formatter.parse(toStr);
            if (fromDate != null && toDate != null) {
                diff = (toDate.getTime() - fromDate.getTime()) / 1000L;
            }
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        MenuTileView tile = (MenuTileView) this.value;
        if (diff <= 0) {
            tile.post(new ManagerRunnable(this, 16));
        } else {
            tile.post(new CountdownRunnable(this, diff, 1));
        }
    }




    /**
     * Ignored while enabled. Any running timer is cancelled before a new one starts, so only one
     * ticks per instance.
     */
    public void startCountdown(long durationSeconds) {
        MenuTileView tile = (MenuTileView) this.value;
        if (this.enabled) return;
        tile.setDiscountTime(durationSeconds);
        // The fade is cancelled first so it cannot overwrite the state reset below.
        if (tile.fadeAnimator != null) {
            tile.fadeAnimator.cancel();
            tile.fadeAnimator = null;
        }
        tile.isExpanded = true;
        tile.snapshotBitmap = null;
        tile.cachedOverlayBitmap = null;
        tile.snapshotFailed = false;
        tile.progress = 1.0f;
        tile.particleMode = 2;
        tile.rebuildParticles();
        tile.updateAnimation();
        tile.setContentDescription(tile.title + "، تخفیف ویژه شروع شد");
        tile.invalidate();
        CountDownTimer timer = (CountDownTimer) this.delegate;
        if (timer != null) {
            timer.cancel();
            this.delegate = null;
        }
        // Uses elapsedRealtime, so wall-clock changes do not move the deadline. A duration of 90
        // expires 90,000 ms from now.
        expiryTime = android.os.SystemClock.elapsedRealtime() + durationSeconds * 1000L;
        CountdownTimerTask task = new CountdownTimerTask(
                this,
                durationSeconds * 1000L,
                0
        );
        this.delegate = task.start();
    }
    /**
     * Static, so the last started countdown across all instances sets it.
     */
    public static long expiryTime = 0L;

}
