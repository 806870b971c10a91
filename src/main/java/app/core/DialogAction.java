package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.top.Ps2Games.service.NativeKeys;

/**
 * Buttons of the extraction-failure dialog (DispatchTask2 kind 3): kind 0 "support" opens the
 * app's contact page (as SheetAction does), kind 1 "delete file" deletes the archive (a FileSpec)
 * so that it can be downloaded again, then refreshes the screen through the holder.
 */
public final class DialogAction implements Runnable {
    public final Object target;
    public final int kind;
    public final DialogHolder holder;

    public DialogAction(Object target, int kind, DialogHolder holder) {
        this.target = target;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Activity activity = (Activity) target;
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NativeKeys.VSD(21))));
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                FileSpec archive = (FileSpec) target;
                try {
                    if (archive != null && archive.exists()) {
                        archive.delete();
                    }
                } catch (Exception ignored) {
                }
                holder.refresh();
                return;
            }
        }
    }
}
