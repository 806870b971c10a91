package app.core;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import androidx.profileinstaller.ProfileCodecBridge;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.File;
import java.util.concurrent.Executor;

/**
 * State of one baseline-profile install (AppUtils2.installBaselineProfile): the profile format
 * this device wants, the parsed and the transcoded profile, and where results are reported.
 */
public final class ProfileWriter {
    public final Object assets;
    public final Executor executor;
    public final Object diagnostics;
    public final Object apkName;
    public final Object curProfile;
    public final Object desiredVersion = ProfileCodecBridge.desiredVersion();
    public boolean deviceSupported;
    public Object profile;
    public Object transcodedProfile;

    public ProfileWriter(AssetManager assets, Executor executor, DataFetcherCallback diagnostics, String apkName, File curProfile) {
        this.assets = assets;
        this.executor = executor;
        this.diagnostics = diagnostics;
        this.apkName = apkName;
        this.curProfile = curProfile;
    }

    /** Reports a result code on the executor; nothing is reported without a callback. */
    public void result(final int code, final Object data) {
        final DataFetcherCallback callback = (DataFetcherCallback) diagnostics;
        if (callback == null) {
            return;
        }
        if (executor == null) {
            callback.onResult(code, data);
        } else {
            executor.execute(() -> callback.onResult(code, data));
        }
    }

    /**
     * Opens an asset. An asset stored compressed cannot be opened as a file descriptor and is
     * read through the stream API instead.
     */
    public InputStream openAsset(AssetManager assets, String path) throws IOException {
        try {
            AssetFileDescriptor descriptor = assets.openFd(path);
            return descriptor.createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                return assets.open(path);
            }
            throw e;
        }
    }
}
