package app.core;

import android.app.Dialog;
import android.view.View;

/**
 * A queued download dialog of DialogUtils. Kind 1: the file is already in the chosen folder
 * (shown as its path); the user may open that folder or download it again.
 */
public final class DialogContent implements DialogFactory {
    public final DialogUtils queue;
    public final String path;
    public final View.OnClickListener openFolder;
    public final View.OnClickListener download;
    public final int kind;

    public DialogContent(DialogUtils queue, String path, View.OnClickListener openFolder, View.OnClickListener download, int kind) {
        this.queue = queue;
        this.path = path;
        this.openFolder = openFolder;
        this.download = download;
        this.kind = kind;
    }

    @Override
    public final Dialog build() {
        String message = "این فایل قبلاً در پوشه «" + path + "» دانلود شده است. دوباره دانلود شود؟";
        return new NoticeData(queue, kind, "فایل موجود است", message, "دانلود دوباره", "باز کردن پوشه",
                download, openFolder).build();
    }
}
