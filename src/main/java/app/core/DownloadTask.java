/*
 * A Runnable with two jobs, chosen by which constructor built it. Mode 0 restarts a download
 * through the controller, but only if no cancel was requested, no download is running and
 * AdManager is not enabled. Mode 1 checks whether the target file already exists or is recorded as
 * downloaded. It then always posts a DownloadResult to the controller's main handler.
 */
package app.core;

public final class DownloadTask
implements Runnable {
    public final DownloadController owner;
    public final String fileName;
    public final FileSpec spec;
    public final String sourceUrl;
    public final String label;
    public final int mode;

    /**
     * Builds a mode 0 task; the argument order is name, URL, spec, label.
     */
    public DownloadTask(DownloadController downloadController, String string, String string2, FileSpec fileSpec, String string3) {
        this.mode = 0;
        this.owner = downloadController;
        this.fileName = string;
        this.sourceUrl = string2;
        this.spec = fileSpec;
        this.label = string3;
    }

    /**
     * Builds a mode 1 task; here the spec comes before the URL, so the two constructors can't be
     * swapped.
     */
    public DownloadTask(DownloadController downloadController, String string, FileSpec fileSpec, String string2, String string3) {
        this.mode = 1;
        this.owner = downloadController;
        this.fileName = string;
        this.spec = fileSpec;
        this.sourceUrl = string2;
        this.label = string3;
    }

    @Override
    public final void run() {
        int n = this.mode;
        // In mode 1 this flag ends true only for a file whose name does not end in ".zip", that
        // exists in the spec and is not marked downloaded. A ".zip" that exists is reported
        // through zipSpec instead, with the flag false.
        boolean bl3 = true;
        DownloadController downloadController = this.owner;
        switch (n) {
            default: {
                String string = this.fileName;
                FileSpec fileSpec = this.spec;
                String string2 = this.sourceUrl;
                String string3 = this.label;
                FileSpec zipSpec = null;
                boolean markedDownloaded = false;
                try {
                    if (string.toLowerCase().endsWith(".zip")) {
                        FileSpec fileSpec2 = fileSpec.findFile(string);
                        if (fileSpec2 != null && fileSpec2.exists()) {
                            zipSpec = fileSpec2;
                        }
                    }
                    // The downloaded mark is read only when no existing zip was found, so
                    // markedDownloaded stays false in the zip case.
                    if (zipSpec == null) {
                        // Preference key is the spec's tree URI and the file name joined by an underscore.
                        // A tree URI u and "a.zip" give "u_a.zip".
                        String string4 = fileSpec.uri + "_" + string;
                        markedDownloaded = downloadController.hostActivity.getSharedPreferences("DownloadedFiles", 0).getBoolean(string4, false);
                        FileSpec fileSpec3;
                        if (markedDownloaded || (fileSpec3 = fileSpec.findFile(string)) == null || !fileSpec3.exists()) {
                            bl3 = false;
                        }
                    } else {
                        bl3 = false;
                    }
                }
                catch (Exception exception) {
                    // On any exception the flag is false, while zipSpec and markedDownloaded keep
                    // whatever was set before the throw.
                    bl3 = false;
                }
                // The result is posted even after an exception, so the main thread always gets a
                // reply.
                DownloadController.mainHandler.post(new DownloadResult(downloadController, string2, string3, fileSpec, string, zipSpec, markedDownloaded, bl3));
                return;
            }
            case 0: {
                if (downloadController.isCancelRequested || downloadController.isDownloading) break;
                if (AdManager.getInstance().enabled) break;
                // isResuming is set before the download thread starts; the final false is passed
                // through to startDownloadThread unchanged.
                downloadController.isResuming = true;
                downloadController.startDownloadThread(this.fileName, this.sourceUrl, this.spec, this.label, false);
            }
        }
    }
}
