package app.core;

import android.os.Handler;
import android.os.Looper;
import android.top.Ps2Games.Activityse.GMddd;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts item downloads for GMddd: the folder lookup and the start run on one background worker,
 * messages go to the dialog queue on the main thread.
 */
public final class CacheSizer {
    public static final Pattern SIZE = Pattern.compile("^\\s*(\\d+(?:\\.\\d+)?)\\s*([KMGT]?)B?\\s*$",
            Pattern.CASE_INSENSITIVE);
    public final GMddd activity;
    public final DialogUtils dialogs;
    public final DownloadController controller;
    public final DecorViewHolder imageCache;
    public final ConfigLoader networkClient;
    public final ArrayList items;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final ExecutorService worker = executor;

    public CacheSizer(GMddd activity, DialogUtils dialogs, DownloadController controller, DecorViewHolder imageCache,
            ConfigLoader networkClient, ArrayList items) {
        this.activity = activity;
        this.dialogs = dialogs;
        this.controller = controller;
        this.imageCache = imageCache;
        this.networkClient = networkClient;
        this.items = items;
    }

    /**
     * A size entry in bytes: "700" is 700 bytes, "700mb" 734003200 and "1.5 GB" 1610612736.
     * Anything else gives 0 (unknown).
     */
    public static long parseSize(String text) {
        if (text == null) {
            return 0L;
        }
        Matcher m = SIZE.matcher(text);
        if (!m.matches()) {
            return 0L;
        }
        double value = Double.parseDouble(m.group(1));
        int power = m.group(2).isEmpty() ? 0 : "KMGT".indexOf(m.group(2).toUpperCase(Locale.ROOT)) + 1;
        return (long) (value * Math.pow(1024.0, power));
    }
}
