package app.core;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.top.Ps2Games.ui.GuideOverlayFragmentGM;
import android.top.Ps2Games.ui.GuideOverlayFragmentMA;
import android.top.Ps2Games.ui.ItemDetailsFragment;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Shared implementation of several callback interfaces; {@code kind} selects which
 * behaviour a call runs against {@code target}.
 */
public final class TaskDispatcher implements
        TaskResultListener,
        Callback,
        InsetsListener,
        FrameIndexMapper,
        DisplayChangeListener,
        ViewCommand,
        EventInvoker,
        ActionListener2,
        TransactionBlock,
        GuideOverlayView.RectSource {
    /**
     * Selects the behaviour of each call. Each method casts target to the type its kind expects,
     * so a mismatched kind and target fails with a ClassCastException.
     */
    public final int kind;
    public final Object target;

    /**
     * Always uses kind 4 and keeps only loadData as the target, which is what invoke case 4 reads.
     */
    public TaskDispatcher(EventContext eventContext, LoadInfo loadInfo, LoadData loadData, IOException error, boolean canceled) {
        this.kind = 4;
        this.target = loadData;
    }

    public TaskDispatcher(EventContext eventContext, Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public TaskDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onTaskResult(AsyncResult task) {
        // Kind 14 reports a token and kind 28 hands on an intent. Any other kind is treated as a
        // MotionEventHolder.
        switch (kind) {
            case 14: {
                TokenRegistrar sender = (TokenRegistrar) target;
                // A failed task sends nothing and leaves the stored last token as it is.
                if (!task.isSuccessful()) {
                    task.getError();
                    return;
                }
                String token = (String) task.getResult();
                // Null when no token has been stored, so the first non-null token is always
                // reported.
                String lastToken = sender.context
                        .getSharedPreferences("fcm_prefs", 0).getString("last_sent_token", null);
                // Only report the token when it differs from the last one sent.
                if (token != null && !token.equals(lastToken)) {
                    ConfigLoader configLoader = sender.configLoader;
                    ((StorageClient) configLoader.storageClient).subscribe(
                            "ps2/ps2gamesv100022/notifUrl.json",
                            new ResponseHandler(new ResponseHandler(new NetworkHelper(6, sender, token, false), 2), 4));
                }
                return;
            }
            case 28: {
                Intent intent = (Intent) target;
                ThemeUtils.handleIntent(intent);
                return;
            }
            default: {
                MotionEventHolder holder = (MotionEventHolder) target;
                holder.pending.complete(null);
                return;
            }
        }
    }

    @Override
    public InsetsSnapshot onApplyWindowInsets(View v, InsetsSnapshot insets) {
        ItemDetailsFragment fragment = (ItemDetailsFragment) target;
        // 135: system bars together with the display cutout.
        InsetValues bars = insets.impl.getInsets(135);
        fragment.leftInset = bars.left;
        // Top padding is a fixed 12dp. Bottom padding is 24dp plus the bottom bar inset, so the
        // content ends above the bars.
        fragment.contentView.setPadding(0, fragment.dpToPx(12.0F), 0, fragment.dpToPx(24.0F) + bars.bottom);
        return insets;
    }

    @Override
    public void onTick(int millisUntilFinished) {
        ((DispatchRunnable) target).run();
    }

    @Override
    public long frameIndexFor(long positionUs) {
        FrameParams params = (FrameParams) target;
        // Multiplying before dividing keeps sub-second positions from truncating to zero. For
        // example, 500,000 µs at 30 fps gives 15,000,000 / 1,000,000 = frame 15. The result is
        // then clamped to the last frame.
        return ColorConstants.clamp((positionUs * params.frameRate) / 1000000L, 0L,
                params.frameCount - 1L);
    }

    public void updateRefreshRate(Display display) {
        VsyncTiming params = (VsyncTiming) target;
        if (display != null) {
            // At 60 Hz the duration is 16,666,666 ns and the offset, at 80%, is 13,333,332 ns.
            long defaultVsyncDurationNs = (long) (1_000_000_000d / display.getRefreshRate());
            params.vsyncDurationNs = defaultVsyncDurationNs;
            params.vsyncOffsetNs = (defaultVsyncDurationNs * 80L) / 100L;
        } else {
            DebugLog.warn();
            // The display refresh rate is unknown. Clear any previously set refresh rate.
            params.vsyncDurationNs = -9223372036854775807L;
            params.vsyncOffsetNs = -9223372036854775807L;
        }
    }

    @Override
    public boolean isDragEnabled(View view) {
        BottomSheetDragHandleView handle = (BottomSheetDragHandleView) target;
        int i = BottomSheetDragHandleView.zT;
        return handle.l();
    }

    /**
     * POSTs a gzip-compressed JSON log batch. Redirects come back as their status plus the
     * Location URL. Other non-200 codes come back as they are, and only a 200 carries a wait time
     * from the body.
     */
    public UploadResult sendRequest(TypedStyle request) throws IOException {
        LogUploader cctTransportBackend = (LogUploader) target;
        URL url = (URL) request.url;
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", 4)) {
            String.format("Making request to: %s", url);
        }
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(30000);
        urlConnection.setReadTimeout(130000);
        urlConnection.setDoOutput(true);
        // Redirects are not followed here, so the caller sees 301, 302 and 307 and decides where
        // to resend.
        urlConnection.setInstanceFollowRedirects(false);
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", new Object[]{"3.1.9"}));

        // Must match the GZIPOutputStream wrapping the body below.
        urlConnection.setRequestProperty("Content-Encoding", "gzip");
        urlConnection.setRequestProperty("Content-Type", "application/json");
        urlConnection.setRequestProperty("Accept-Encoding", "gzip");
        String str = (String) request.apiKey;
        if (str != null) {
            urlConnection.setRequestProperty("X-Goog-Api-Key", str);
        }
        // Write the gzip-compressed JSON body; connection failures map to 500, encoding and I/O failures to 400.
        try (OutputStream outputStream = urlConnection.getOutputStream();
             GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            DecorViewHolder decorViewHolder = cctTransportBackend.encoder;
            LogBatch logBatch = (LogBatch) request.body;
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
            JsonEncodingContext encodingContext = new JsonEncodingContext(bufferedWriter, ((EncoderConfig) decorViewHolder.config).objectEncoders, ((EncoderConfig) decorViewHolder.config).valueEncoders, ((EncoderConfig) decorViewHolder.config).fallbackEncoder, ((EncoderConfig) decorViewHolder.config).ignoreNullValues);
            encodingContext.encode(logBatch);
            encodingContext.finish();
            // The BufferedWriter is never closed, so without this flush its buffered JSON would
            // never reach the gzip stream.
            encodingContext.jsonWriter.flush();
        } catch (ConnectException | UnknownHostException e) {
            Log.isLoggable("TRuntime." + "CctTransportBackend", 6);
            return new UploadResult(500, null, 0L);
        } catch (EncodingFailure | IOException e2) {
            Log.isLoggable("TRuntime." + "CctTransportBackend", 6);
            return new UploadResult(400, null, 0L);
        }
        int responseCode = urlConnection.getResponseCode();
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", 4)) {
            String.format("Status Code: %d", new Object[]{Integer.valueOf(responseCode)});
        }
        DownloadHelper.logDebug(urlConnection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
        DownloadHelper.logDebug(urlConnection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String headerField = urlConnection.getHeaderField("Location");
            return new UploadResult(responseCode, new URL(headerField), 0L);
        } else if (responseCode != 200) {
            return new UploadResult(responseCode, null, 0L);
        } else {
            // The response is decompressed only when the server labels it gzip.
            try (InputStream inputStream = urlConnection.getInputStream();
                 InputStream responseStream = "gzip".equals(urlConnection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream) : inputStream) {
                return new UploadResult(responseCode, null, LogResponse.parse(new BufferedReader(new InputStreamReader(responseStream))).nextRequestWaitMillis);
            }
        }
    }

    @Override
    public void invoke(Object obj) {
        // Kinds 3–5 update a StatsCollector, while 8–12 and the default notify a
        // PlayerEventListener.
        switch (this.kind) {
            case 3:
                CounterDelta delta = (CounterDelta) target;
                StatsCollector collector = (StatsCollector) (StatsListener) obj;
                // Deltas accumulate, so invoking the same dispatcher twice counts its delta twice.
                collector.countSum += delta.count;
                collector.totalSum += delta.total;
                break;
            case 4:
                LoadData loadData = (LoadData) target;
                ((StatsCollector) (StatsListener) obj).loadDataType = loadData.dataType;
                break;
            case 5:
                SizeInfo sizeInfo = (SizeInfo) target;
                ((StatsCollector) (StatsListener) obj).sizeInfo = sizeInfo;
                return;
            case 8:
                PlayerState state = (PlayerState) target;
                ((PlayerEventListener) obj).onStateChanged(state);
                return;
            case 9:
                TrackSelection tracks = (TrackSelection) target;
                ((PlayerEventListener) obj).onTracksChanged(tracks);
                return;
            case 10:
                List list = (List) target;
                ((PlayerEventListener) obj).onListChanged(list);
                return;
            case 11:
                SizeUpdate sizeUpdate = (SizeUpdate) target;
                ((PlayerEventListener) obj).onSizeChanged(sizeUpdate);
                return;
            case 12:
                SurfaceListener surfaceListener = (SurfaceListener) target;
                ((PlayerEventListener) obj).onStateChanged(surfaceListener.owner.state);
                break;
            default:
                MetadataUpdate metadata = (MetadataUpdate) target;
                ((PlayerEventListener) obj).onMetadataChanged(metadata);
                return;
        }
    }

    @Override
    public int accepts(Object obj) {
        TrackFormat event = (TrackFormat) target;
        CodecInfo codecInfo = (CodecInfo) obj;
        String str = codecInfo.mimeType;
        // A codec qualifies by the format's own MIME type or by its alternative one. A codec
        // matching neither returns 0 without being queried.
        if (!str.equals(event.mimeType)) {
            if (!str.equals(CodecSupport.alternativeMimeType(event))) {
                return 0;
            }
        }
        return codecInfo.supports(event, false) ? 1 : 0;
    }

    @Override
    public Object resetDroppedLogs() {
        AdSlot adSlot = (AdSlot) ((StoreHolder) target).store;
        SQLiteDatabase database = adSlot.getDatabase();
        // Wraps the delete and the timestamp update so they commit together. If anything throws
        // before setTransactionSuccessful, endTransaction in finally rolls both back.
        database.beginTransaction();
        try {
            database.compileStatement("DELETE FROM log_event_dropped").execute();
            database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + adSlot.clock.getTime()).execute();
            database.setTransactionSuccessful();
            return null;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Rect getHighlightRect(int i) {
        // Kind 17 uses the GM overlay and every other kind uses the MainActivity overlay.
        switch (kind) {
            case 17:
                return ((GuideOverlayFragmentGM) target).getHighlightRect(i);
            default:
                return ((GuideOverlayFragmentMA) target).getStepTargetBounds(i);
        }
    }
}
