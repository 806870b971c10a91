package app.core;

import android.app.Activity;

/**
 * Tells the user why an extraction failed. With the game menu in front, its "extraction failed"
 * dialog (DispatchTask2 kind 3) shows now; else the message and the archive are kept for
 * GMddd.onResume. Reasons as ExtractFailureTask classifies them: 1 no space left, 2 file too large,
 * 4 wrong password; the others use the dialog's own text.
 */
public final class ExtractFailureNotice implements Runnable {
    public final ComponentFactory request;
    public final int reason;
    public final FileSpec archive;
    public final Object target;
    public final String fileName;
    public final Exception error;

    public ExtractFailureNotice(ComponentFactory request, int reason, FileSpec archive, Object target, String fileName, Exception error) {
        this.request = request;
        this.reason = reason;
        this.archive = archive;
        this.target = target;
        this.fileName = fileName;
        this.error = error;
    }

    @Override
    public final void run() {
        String message = null;
        if (reason == 1) {
            message = "فضای خالی حافظه برای استخراج کافی نیست.";
        } else if (reason == 2) {
            message = "حجم فایل برای حافظه انتخاب شده بیش از حد مجاز است.";
        } else if (reason == 4) {
            message = "رمز فایل زیپ درست نیست.";
        }
        if (LocaleContextWrapper.isActive()) {
            Activity activity = LocaleContextWrapper.currentActivity;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                new DispatchTask2(activity, message, archive, 3).run();
            }
        } else {
            DownloadController.requestedId = message;
            DownloadController.requestedFolder = archive;
            DownloadController.isExtractRequested = true;
        }
    }
}
