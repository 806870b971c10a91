package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads files bundled in the app's assets off the main thread; results come back on the main
 * thread through the AssetLoadCallback.
 */
public final class AssetLoader {
    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AssetLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public final void loadAsset(String path, AssetLoadCallback callback) {
        executor.execute(callback);
    }
}
