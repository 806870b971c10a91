package app.core;

/**
 * Every kind value makes the same queueDownload call. target.delegate must be a DownloadController
 * and extra.value a String, or the casts throw ClassCastException.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final ParamHolder extra;
    public final FileSpec format;
    public final String secondArg;
    public final String firstArg;
    public final CacheSizer target;

    public DispatchTask(
            CacheSizer target, String firstArg, String secondArg, FileSpec format, ParamHolder extra, int kind) {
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
                ((DownloadController) target.delegate).queueDownload(firstArg, secondArg, format, (String) extra.value);
                break;
            case 1:
                ((DownloadController) target.delegate).queueDownload(firstArg, secondArg, format, (String) extra.value);
                break;
            default:
                ((DownloadController) target.delegate).queueDownload(firstArg, secondArg, format, (String) extra.value);
                break;
        }
    }
}
