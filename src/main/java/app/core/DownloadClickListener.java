/*
 * Click handler that restarts a download through its DownloadController in one of two modes fixed
 * by the constructor used. Both modes clear a stored entry in SharedPreferences, set isRetrying
 * and call startDownloadThread with true as the final argument. onClick casts extra to FileSpec in
 * mode 0 and to String in mode 1, so the type of extra follows the constructor that ran.
 */
package app.core;

import android.view.View;

public final class DownloadClickListener implements View.OnClickListener {
    public final int mode;
    public final DownloadController owner;
    public final String fileName;
    public final FileSpec downloadTask;
    public final Object extra;
    public final String filePath;
    public final String hash;

    public DownloadClickListener(DownloadController owner, FileSpec downloadTask, FileSpec file, String fileName, String filePath, String hash) {
        this.mode = 0;
        this.owner = owner;
        this.downloadTask = downloadTask;
        this.extra = file;
        this.fileName = fileName;
        this.filePath = filePath;
        this.hash = hash;
    }

    public DownloadClickListener(DownloadController owner, String fileName, String filePath, String hash, FileSpec downloadTask, String extra) {
        this.mode = 1;
        this.owner = owner;
        this.fileName = fileName;
        this.filePath = filePath;
        this.hash = hash;
        this.downloadTask = downloadTask;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                DownloadController controller = this.owner;
                FileSpec task = this.downloadTask;
                FileSpec file = (FileSpec) this.extra;
                String name = this.fileName;
                String path = this.filePath;
                String fileHash = this.hash;
                try {
                    // Mode 0 keys the removed entry as the file's uri, an underscore and the name;
                    // any exception is swallowed so the retry still starts.
                    controller.hostActivity.getSharedPreferences("DownloadedFiles", 0).edit().remove(file.uri + "_" + name).apply();
                } catch (Exception ignored) {
                }

                // Only mode 0 turns on safe_mode in DownloadSafety before restarting.
                controller.hostActivity.getSharedPreferences("DownloadSafety", 0).edit().putBoolean("safe_mode", true).apply();
                controller.isRetrying = true;
                controller.startDownloadThread(path, fileHash, file, name, true);
                break;
            }
            default: {
                DownloadController controller = this.owner;
                String name = this.fileName;
                String path = this.filePath;
                String fileHash = this.hash;
                FileSpec task = this.downloadTask;
                String extraName = (String) this.extra;
                // Mode 1 first dismisses everything in the scheduler, then removes the entry keyed
                // by the bare name, without a try/catch.
                controller.downloadScheduler.dismissAll();
                controller.hostActivity.getSharedPreferences("DownloadedFiles", 0).edit().remove(name).apply();
                controller.isRetrying = true;
                // Here the stored task is the FileSpec passed on, and extra supplies the name.
                controller.startDownloadThread(path, fileHash, task, extraName, true);
                break;
            }
        }
    }
}
