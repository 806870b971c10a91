package app.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * One asset read, picked by kind. Kind 1 reads the asset at path as UTF-8 text on the loader's
 * worker thread and hands the text, or the failure, to its JsonRequest on the main thread.
 */
public final class AssetLoadCallback implements Runnable {
    public final AssetLoader loader;
    public final String path;
    public final JsonRequest request;
    public final int kind;

    public AssetLoadCallback(AssetLoader loader, String path, JsonRequest request, int kind) {
        this.loader = loader;
        this.path = path;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind != 1) {
            return;
        }
        String text = null;
        Exception failure = null;
        try (InputStream in = loader.context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            failure = e;
        }
        final String result = text;
        final Exception error = failure;
        loader.mainHandler.post(() -> request.deliver(result, error));
    }
}
