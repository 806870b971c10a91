package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps a copy of the wallet's secure values in the app's no-backup folder and restores it into
 * an emptied wallet. Free-coin claims wait while a restore runs or wallet changes are not yet
 * copied.
 */
public final class BackupManager {
    public static volatile Context appContext;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Object pendingLock = new Object();
    // Restores that are running; tasks in pendingTasks are released when it drops to zero.
    public static int pendingCount;
    public static final ArrayList<Runnable> pendingTasks = new ArrayList<>();
    public static volatile byte[] cachedKey;
    public static volatile int cacheState;
    public static volatile boolean dirty;
    public static final long FLUSH_DELAY_MS = 1500L;
    public static final String FILE_NAME = "wallet_copy.json";

    private static final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            final Context ctx = appContext;
            if (ctx != null) {
                executor.execute(() -> performBackup(ctx));
            }
        }
    };

    private BackupManager() {
    }

    // True while a restore runs or wallet changes are not yet copied.
    public static boolean shouldBackup(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        synchronized (pendingLock) {
            if (pendingCount > 0) {
                return true;
            }
        }
        if (dirty) {
            scheduleFlush(context);
            return true;
        }
        return false;
    }

    public static boolean hasPendingTasks() {
        synchronized (pendingLock) {
            return pendingCount > 0 || !pendingTasks.isEmpty();
        }
    }

    // Runs a restore check in the background; the listener gets its result on the main thread.
    public static void submitTask(Context context, ActionListener2 listener) {
        Context ctx = context.getApplicationContext();
        appContext = ctx;
        synchronized (pendingLock) {
            pendingCount++;
        }
        executor.execute(() -> runRestore(ctx, listener));
    }

    // Checks the copy; the claims queued meanwhile are released once no restore runs, and the
    // listener gets the result code on the main thread.
    public static void runRestore(Context context, ActionListener2 listener) {
        int result;
        try {
            result = restoreBackup(context);
        } catch (Throwable throwable) {
            result = 4;
        }
        if (result == 1 || result == 2) {
            scheduleFlush(context);
        }
        ArrayList<Runnable> released = null;
        synchronized (pendingLock) {
            if (pendingCount > 0) {
                pendingCount--;
            }
            if (pendingCount == 0 && !pendingTasks.isEmpty()) {
                released = new ArrayList<>(pendingTasks);
                pendingTasks.clear();
            }
        }
        if (released != null) {
            for (Runnable runnable : released) {
                mainHandler.post(runnable);
            }
        }
        if (listener != null) {
            final int code = result;
            mainHandler.post(() -> listener.onAction(code));
        }
    }

    // The wallet was opened anew: its copy is checked and restored if the wallet came back empty.
    public static void nudge(Context context, ActionListener2 listener) {
        submitTask(context, listener);
    }

    public static void markDirty(Context context) {
        dirty = true;
        scheduleFlush(context);
    }

    public static void scheduleFlush(Context context) {
        appContext = context.getApplicationContext();
        mainHandler.removeCallbacks(flushTask);
        mainHandler.postDelayed(flushTask, FLUSH_DELAY_MS);
    }

    public static File backupFile(Context context) {
        return new File(context.getNoBackupFilesDir(), FILE_NAME);
    }

    // Copies the wallet's secure values; a compromised wallet is not copied.
    public static void performBackup(Context context) {
        if (context == null) {
            return;
        }
        dirty = false;
        try {
            LinkedHashMap<String, String> values = new SecureCoinStore(context).getAllSecure();
            if (values == null) {
                return;
            }
            byte[] data = new JSONObject((Map) values).toString().getBytes(StandardCharsets.UTF_8);
            File tmp = new File(context.getNoBackupFilesDir(), FILE_NAME + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(data);
                out.getFD().sync();
            }
            if (!tmp.renameTo(backupFile(context))) {
                dirty = true;
            }
        } catch (Exception e) {
            dirty = true;
        }
    }

    // 1 restored into the wallet, 2 nothing to restore, 3 the wallet refused the copy.
    public static int restoreBackup(Context context) throws Exception {
        File file = backupFile(context);
        if (!file.exists()) {
            return 2;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
        HashMap<String, String> values = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, json.getString(key));
        }
        SecureCoinStore store = new SecureCoinStore(context);
        LinkedHashMap<String, String> current = store.getAllSecure();
        if (current == null) {
            return 3;
        }
        if (!current.isEmpty()) {
            return 2;
        }
        return store.mergeSecureValues(values) ? 1 : 3;
    }
}
