/*
 * Carries the arguments for one download request and sends them when run: target.controller is
 * cast to DownloadController and gets queueDownload with firstArg, secondArg, format and the
 * String held in extra.value.
 */
package app.core;

/**
 * Every kind value makes the same queueDownload call on target.controller; extra.value must be
 * a String, or the cast throws ClassCastException.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final AdManager extra;
    public final FileSpec format;
    public final String secondArg;
    public final String firstArg;
    public final CacheSizer target;

    /**
     * Only references are stored. target.controller and extra.value are read when run executes,
     * not here, so anything that changes them before then changes the call that is made.
     */
    public DispatchTask(
            CacheSizer target, String firstArg, String secondArg, FileSpec format, AdManager extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.format = format;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((DownloadController) target.controller).queueDownload(firstArg, secondArg, format, (String) extra.value);
                break;
            case 1:
                ((DownloadController) target.controller).queueDownload(firstArg, secondArg, format, (String) extra.value);
                break;
            default:
                ((DownloadController) target.controller).queueDownload(firstArg, secondArg, format, (String) extra.value);
                break;
        }
    }
}
