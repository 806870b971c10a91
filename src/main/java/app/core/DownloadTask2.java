/*
 * Runs one of three deferred jobs chosen by kind, with its inputs carried in four untyped fields.
 * Kind 0 prepares and starts a resumable HTTP download into a temporary document: it measures the
 * partial file, restores segment state from a checksummed copy, picks an ETag, and finishes at
 * once if the data is already complete. It then either hands off to a segmented download when the
 * saved state matches, or probes the length and enqueues a single ranged request. Kind 1 scales
 * and fades pager items by their distance from the centre and highlights the indicator for the
 * snapped page. Kind 3 recolors four button backgrounds and shows the theme group name.
 */
package app.core;

import androidx.recyclerview.widget.PagerSnapHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadTask2 implements Runnable {
    /**
     * Selects the branch in run: 0 is the download start, 1 is the pager effect and 3 is the theme
     * apply. Each branch casts the four object fields to the types it expects, so they must be
     * filled in that order for that kind.
     */
    public final int kind;
    public final Object target;
    public final Object source;
    public final Object extra;
    public final Object file;

    /**
     * Download-start form: fixes kind at 0, stores the folder in file and the base name in extra.
     * Run casts them back in that mapping.
     */
    public DownloadTask2(DownloadController controller, String src, FileSpec dir, String base) {
        this.kind = 0;
        this.target = controller;
        this.source = src;
        this.file = dir;
        this.extra = base;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DownloadController controller = (DownloadController)this.target;
                String src = (String)this.source;
                FileSpec dir = (FileSpec)this.file;
                String base = (String)this.extra;
                // A null or non-directory target folder reports an error and starts nothing.
                if (dir != null && dir.isDirectory()) {
                    String tmpName = base + ".tempatg";
                    // An existing temp document is reused so earlier partial data can be resumed;
                    // otherwise a new child is created.
                    FileSpec tmpDoc = dir.findFile(tmpName);
                    if (tmpDoc == null) {
                        tmpDoc = dir.getChild(tmpName);
                    }

                    if (tmpDoc == null) {
                        controller.reportError("خطا در ایجاد فایل");
                    } else {
                        long tempSize;
                        try {
                            // Size is first read through a read-write file descriptor. Any
                            // exception, including one rethrown after a close, falls back to
                            // querying the provider's _size column with a default of 0.
                            ParcelFileDescriptor pfd = controller.hostActivity.getContentResolver().openFileDescriptor(tmpDoc.uri, "rw");
                            if (pfd != null) {
                                try {
                                    tempSize = pfd.getStatSize();
                                } catch (Throwable e) {
                                    try {
                                        pfd.close();
                                    } catch (Throwable closeError) {
                                        e.addSuppressed(closeError);
                                    }

                                    throw e;
                                }
                            } else {
                                tempSize = 0L;
                            }

                            if (pfd != null) {
                                pfd.close();
                            }
                        } catch (Exception e) {
                            tempSize = ContentQuery.getLong(tmpDoc.context, tmpDoc.uri, "_size", 0L);
                        }

                        // Negative sizes are clamped to 0, so resumeFrom is never below 0.
                        long resumeFrom = Math.max(tempSize, 0L);
                        File segFile = controller.getSegmentFile(dir, base);
                        // Restoring from the meta copy is tried only when such a document exists,
                        // and only if the local segment state file is missing or unreadable.
                        FileSpec metaDoc = dir.findFile(DownloadController.getMetaFileName(base));
                        if (metaDoc != null) {
                            File metaFile = segFile;
                            Context ctx = controller.hostActivity;
                            Uri metaUri = metaDoc.uri;

                            // Restore the segment state from its copy: payload followed by an 8-byte CRC32.
                            if (SegmentedDownloader.readStateFile(segFile) == null && metaUri != null) {
                                try {
                                    InputStream in = ctx.getContentResolver().openInputStream(metaUri);
                                    if (in != null) {
                                        try {
                                            ByteArrayOutputStream buf = new ByteArrayOutputStream();
                                            byte[] chunk = new byte[8192];

                                            while(true) {
                                                int n = in.read(chunk);
                                                if (n <= 0) {
                                                    byte[] data = buf.toByteArray();
                                                    // At least 9 bytes are needed: a payload plus the
                                                    // trailing 8-byte checksum. With 108 bytes, for
                                                    // example, the CRC covers bytes 0 to 99 and bytes
                                                    // 100 to 107 are read as a big-endian long.
                                                    if (data.length > 8) {
                                                        int len = data.length - 8;
                                                        CRC32 crc = new CRC32();
                                                        crc.update(data, 0, len);
                                                        DataInputStream din = new DataInputStream(new ByteArrayInputStream(data, len, 8));
                                                        long expectedCrc = din.readLong();
                                                        // A checksum mismatch leaves the segment file
                                                        // untouched. A matching payload is written
                                                        // atomically, then removed again with its related
                                                        // files if it still does not parse as state.
                                                        if (expectedCrc == crc.getValue()) {
                                                            byte[] jsonBytes = new byte[len];
                                                            System.arraycopy(data, 0, jsonBytes, 0, len);
                                                            SegmentedDownloader.writeFileAtomic(metaFile, jsonBytes);
                                                            if (SegmentedDownloader.readStateFile(metaFile) == null) {
                                                                SegmentedDownloader.deleteDownloadFiles(metaFile);
                                                            }
                                                        }
                                                    }
                                                    break;
                                                }

                                                buf.write(chunk, 0, n);
                                                // Once more than 4 MiB is buffered, reading stops
                                                // without the checksum step, so an oversized copy is
                                                // ignored.
                                                if (buf.size() > 4194304) {
                                                    break;
                                                }
                                            }
                                        } catch (Throwable e) {
                                            try {
                                                in.close();
                                            } catch (Throwable closeError) {
                                                e.addSuppressed(closeError);
                                            }

                                            throw e;
                                        }

                                        in.close();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }

                        SavedState seg = SegmentedDownloader.readStateFile(segFile);
                        if (seg != null) {
                            long segTotal = seg.writtenEnd;
                            // The state claims more written bytes than the temp document holds.
                            // For example, writtenEnd 5000 against a 3000-byte file means the
                            // partial data cannot be trusted, so it is discarded, a fresh temp
                            // document is created and the download restarts from 0 without segment
                            // state.
                            if (segTotal > resumeFrom) {
                                controller.discardPartialFile(tmpDoc, dir, base);
                                tmpDoc = dir.getChild(tmpName);
                                resumeFrom = 0L;
                                seg = null;
                                if (tmpDoc == null) {
                                    controller.reportError("خطا در ایجاد فایل");
                                    return;
                                }
                            } else {
                                // If the file covers the state, the resume point becomes the
                                // state's downloaded count, not the file size.
                                resumeFrom = seg.downloaded;
                            }
                        }

                        String[] existMeta = controller.loadResumeInfo(dir, base);
                        // The ETag priority is the controller's current value, then the one saved
                        // in segment state, then entry 1 of the resume info. Entries are used only
                        // when non-empty. With nothing to resume, stale resume info is cleared.
                        if (resumeFrom > 0L || seg != null) {
                            String resumeETag = controller.etag;
                            if (resumeETag == null && seg != null && !seg.etag.isEmpty()) {
                                resumeETag = seg.etag;
                            }

                            if (resumeETag == null && existMeta != null && !existMeta[1].isEmpty()) {
                                resumeETag = existMeta[1];
                            }

                            if (resumeETag != null) {
                                controller.etag = resumeETag;
                            }
                        } else if (existMeta != null) {
                            controller.clearResumeInfo(dir, base);
                        }

                        // Meta is read again because clearResumeInfo may have removed it. An
                        // unparsable entry 0 leaves cachedTotal at 0, which disables the shortcut
                        // below.
                        existMeta = controller.loadResumeInfo(dir, base);
                        long cachedTotal = 0L;
                        if (existMeta != null) {
                            try {
                                cachedTotal = Long.parseLong(existMeta[0].trim());
                            } catch (NumberFormatException e) {
                            }
                        }

                        // Completion shortcut: the cached total, the resume point and the temp
                        // document size must all be equal and positive. With segment state
                        // present, its downloaded count must also equal its total length, because
                        // segments may still have gaps inside the file.
                        if (cachedTotal > 0L && resumeFrom == cachedTotal && controller.getFileSize(tmpDoc) == cachedTotal) {
                            boolean reallyComplete = true;
                            if (seg != null) {
                                reallyComplete = seg.downloaded == seg.totalLength;
                            }

                            if (reallyComplete) {
                                controller.totalBytes = cachedTotal;
                                controller.downloadedBytes = cachedTotal;
                                controller.forceSingleStream = false;
                                controller.finishDownload(tmpDoc);
                                return;
                            }
                        }

                        // Segmented resume is used only when all of these hold: single-stream mode
                        // is off, the total is known and equals the saved state's length, and the
                        // ETags match or one side has none. The source must also differ from
                        // pendingPath, and the safe_mode preference must be off. Otherwise the
                        // code falls through to a single ranged request.
                        if (!controller.forceSingleStream && controller.totalBytes > 0L && seg != null && seg.totalLength == controller.totalBytes && (controller.etag == null || seg.etag.isEmpty() || controller.etag.equals(seg.etag)) && !src.equals(controller.pendingPath) && !controller.hostActivity.getSharedPreferences("DownloadSafety", 0).getBoolean("safe_mode", false)) {
                            controller.performDownload(dir, base, controller.totalBytes, controller.etag, tmpDoc, 0L);
                            return;
                        }

                        // Recorded before probing so the If-Range header below depends only on
                        // whether a partial file exists.
                        boolean ranged = resumeFrom > 0L;
                        // Length is probed only while resumeOffset is 0 or negative. -1 is stored
                        // on unknown, so the next run probes again.
                        if (controller.resumeOffset <= 0L) {
                            // -1 means unknown length, -2 means the probe failed on the network.
                            long cached = -1L;
                            long now = System.currentTimeMillis();
                            // Within 60 seconds of the last network failure the probe is skipped,
                            // and cached stays -1 (unknown).
                            if (now - controller.lastProbeFailure >= 60000L) {
                                Request headReq = null;
                                OkHttpClient.Builder cb = null;
                                boolean prepared = false;
                                try {
                                    // Building the request throws on a malformed URL. prepared
                                    // then stays false and the probe is skipped; the URL is
                                    // rejected later when the real request is built.
                                    Request.Builder headIk = new Request.Builder();
                                    headIk.url(src);
                                    headIk.method("HEAD", null);
                                    headReq = headIk.build();
                                    cb = DownloadController.downloadClient.newBuilder();
                                    prepared = true;
                                } catch (Exception e) {
                                }

                                if (prepared) {
                                    try {
                                        // A short-lived client derived from the shared one: tight
                                        // timeouts and no connection retry keep the probe from
                                        // delaying the download.
                                        cb.connectTimeout(6L, TimeUnit.SECONDS);
                                        cb.readTimeout(6L, TimeUnit.SECONDS);
                                        cb.callTimeout(8L, TimeUnit.SECONDS);
                                        cb.retryOnConnectionFailure(false);
                                        OkHttpClient client = cb.build();
                                        Response headResp = client.newCall(headReq).execute();
                                        boolean found = false;

                                        try {
                                            headResp.header("Content-Length");
                                            headResp.header("Transfer-Encoding");
                                            headResp.header("Content-Encoding");
                                            headResp.header("Content-Type");
                                            // Only a successful HEAD with a numeric Content-Length
                                            // counts as found. A missing or unparsable header
                                            // falls through to the range probe.
                                            if (headResp.isSuccessful()) {
                                                String clHdr = headResp.header("Content-Length");
                                                if (clHdr != null) {
                                                    try {
                                                        cached = Long.parseLong(clHdr);
                                                        found = true;
                                                    } catch (NumberFormatException e) {
                                                    }
                                                }
                                            }
                                        } catch (Throwable e) {
                                            try {
                                                headResp.close();
                                            } catch (Throwable closeError) {
                                                e.addSuppressed(closeError);
                                            }

                                            throw e;
                                        }

                                        headResp.close();
                                        if (!found) {
                                            // Fallback probe asks for the first byte only.
                                            // Identity encoding keeps the reported length that of
                                            // the raw bytes.
                                            Request.Builder rangeIk = new Request.Builder();
                                            rangeIk.url(src);
                                            rangeIk.header("Range", "bytes=0-0");
                                            rangeIk.header("Accept-Encoding", "identity");
                                            Request rangeReq = rangeIk.build();
                                            Response rangeResp = client.newCall(rangeReq).execute();

                                            try {
                                                rangeResp.header("Content-Range");
                                                rangeResp.header("Content-Length");
                                                rangeResp.header("Transfer-Encoding");
                                                rangeResp.header("Content-Type");
                                                int code = rangeResp.code();
                                                // 206 takes the total from Content-Range. 200 means
                                                // the range was ignored, so the body length is the
                                                // full size. Other codes, and any value of 0 or
                                                // below, become -1.
                                                if (code == 206) {
                                                    String crHdr = rangeResp.header("Content-Range");
                                                    cached = DownloadController.parseNumberFromPath(crHdr);
                                                } else if (code == 200) {
                                                    ResponseBody body = rangeResp.body();
                                                    if (body != null) {
                                                        cached = body.contentLength();
                                                    }
                                                }

                                                if (cached <= 0L) {
                                                    cached = -1L;
                                                }
                                            } catch (Throwable e) {
                                                try {
                                                    rangeResp.close();
                                                } catch (Throwable closeError) {
                                                    e.addSuppressed(closeError);
                                                }

                                                throw e;
                                            }

                                            rangeResp.close();
                                        }
                                    } catch (IOException e) {
                                        controller.lastProbeFailure = System.currentTimeMillis();
                                        cached = -2L;
                                    } catch (Exception e) {
                                        cached = -1L;
                                    }
                                }
                            }

                            // -2 ends the task. The error is shown only when the user has not
                            // asked to cancel and AdManager is not enabled.
                            if (cached == -2L) {
                                if (!controller.isCancelRequested && !AdManager.getInstance().enabled) {
                                    controller.stopWithError("خطا در دانلود! اینترنت خود را چک کنید");
                                }
                                return;
                            }

                            // Stores the probe result. -1 keeps resumeOffset at or below 0, so the
                            // next run probes again.
                            controller.resumeOffset = cached;
                        }

                        Request.Builder ik = new Request.Builder();
                        try {
                            ik.url(src);
                        } catch (IllegalArgumentException e) {
                            controller.stopWithError("لینک دانلود معتبر نیست");
                            return;
                        }
                        // A Range header is sent even from 0 ("bytes=0-"). If-Range is added only
                        // when resuming with an ETag, so a changed file makes the server send the
                        // whole body instead of a mismatched tail.
                        ik.header("Range", "bytes=" + resumeFrom + "-");
                        ik.header("Accept-Encoding", "identity");
                        if (ranged && controller.etag != null) {
                            ik.header("If-Range", controller.etag);
                        }

                        Request req = ik.build();
                        // Resets progress state and restarts the ticker one second from now.
                        // Removing pending callbacks first keeps only one ticker queued.
                        controller.isFinished = false;
                        controller.isAsyncBusy = false;
                        controller.lastStartMillis = System.currentTimeMillis();
                        controller.lastUpdateTime = controller.lastStartMillis;
                        DownloadController.mainHandler.removeCallbacks(controller.progressTicker);
                        DownloadController.mainHandler.postDelayed(controller.progressTicker, 1000L);
                        OkHttpClient client = DownloadController.downloadClient;
                        controller.currentTask = client.newCall(req);
                        AdManager core = AdManager.getInstance();
                        Call newCall = controller.currentTask;
                        Call previous = (Call)core.target;
                        // AdManager holds one active call. A previous call is cancelled unless it
                        // already is, and then it is replaced.
                        if (previous != null && !previous.isCanceled()) {
                            ((Call)core.target).cancel();
                        }

                        core.target = newCall;
                        // Points AdManager at this controller alongside the call it now tracks.
                        AdManager.getInstance().value = controller;
                        // The request runs asynchronously. The callback gets the resume offset and
                        // temp document so it can append at the right position.
                        controller.currentTask.enqueue(new AnimationHost(controller, src, dir, base, resumeFrom, tmpDoc));
                    }
                } else {
                    controller.reportError("مسیر ذخیره\u200cسازی معتبر نیست");
                }

                return;
            case 1:
                RecyclerView rv = (RecyclerView)this.target;
                PagerSnapHelper snapHelper = (PagerSnapHelper)this.source;
                LinearLayoutManager lm = (LinearLayoutManager)this.extra;
                ArrayList<View> cirViews = (ArrayList)this.file;
                // Before layout the width is 0 or below, and nothing is styled.
                int w = rv.getWidth();
                if (w <= 0) {
                    return;
                }

                float center = (float)w / 2.0F;

                for(int i = 0; i < rv.getChildCount(); i += 1) {
                    View child = rv.getChildAt(i);
                    float cCenter = (child.getLeft() + child.getRight()) / 2.0F;
                    float distance = Math.abs(cCenter - center);
                    // Items fade and shrink linearly up to 55% of the width from centre. With w =
                    // 1000 and a child centred at 775: distance is 275, far is 0.5, scale is 0.935
                    // and alpha is 0.725. At 550 or more, far caps at 1, giving scale 0.87 and
                    // alpha 0.45.
                    float reach = (float)w * 0.55F;
                    float far = Math.min(1.0F, distance / reach);
                    float scale = 1.0F - 0.13F * far;
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                    child.setAlpha(1.0F - far * 0.55F);
                }

                View selectedView = snapHelper.findSnapView(lm);
                if (selectedView == null) {
                    return;
                }

                if (cirViews.isEmpty()) {
                    return;
                }

                // Indicator views are matched to adapter positions by list index. The snapped one
                // is stretched three times wide and made fully opaque; the others return to normal
                // width at 0.35 alpha.
                int selectedIndex = lm.getPosition(selectedView);

                for(int i = 0; i < cirViews.size(); i += 1) {
                    View cir = (View)cirViews.get(i);
                    float selectedScale;
                    if (i == selectedIndex) {
                        selectedScale = 3.0F;
                    } else {
                        selectedScale = 1.0F;
                    }

                    cir.animate().scaleX(selectedScale).alpha(i == selectedIndex ? 1.0F : 0.35F).setDuration(180L).start();
                }

                return;
            case 3:
                int[] applyIdx = (int[])this.target;
                Activity activity = (Activity)this.source;
                GradientDrawable[] btnBgs = (GradientDrawable[])this.extra;
                TextView tvTheme = (TextView)this.file;
                // The selected theme index is read from element 0 of a shared array, so changes
                // made elsewhere are seen at run time. The color array must hold at least four
                // entries, one per button.
                int subIdx = applyIdx[0];
                int[] c = FontLoader.themeColors(activity, subIdx);

                for(int i = 0; i < 4; i += 1) {
                    btnBgs[i].setColor(c[i]);
                }

                String[] groupNames = DownloadHelper.themeGroupNames;
                // A negative index shows the default label. Otherwise each group spans 72 theme
                // indices, so index 150 maps to group 2.
                String groupName = subIdx < 0 ? "پیش\u200cفرض (آبی)" : groupNames[subIdx / 72];
                tvTheme.setText(groupName);
                return;
        }
    }

    /**
     * General form used by kinds 1 and 3. Fields are assigned as given, in the order that kind's
     * branch casts them.
     */
    public DownloadTask2(Object target, Object source, Object extra, Object file, int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.extra = extra;
        this.file = file;
    }
}
