package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.top.Ps2Games.service.NativeKeys;
import android.view.View;

/**
 * Buttons of the sheets shown through a DialogUtils: 0 email, 1 Instagram and 4 Telegram open the
 * app's contact page, 2 leaves the app (exit on the back dialog), 3 opens the storage settings
 * (low memory notice).
 */
public final class SheetAction implements View.OnClickListener {
    public final DialogUtils queue;
    public final int kind;

    public SheetAction(DialogUtils queue, int kind) {
        this.queue = queue;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Context context = queue.hostContext;
        switch (kind) {
            case 2: {
                if (context instanceof Activity) {
                    ((Activity) context).finishAffinity();
                }
                break;
            }
            case 3: {
                Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
                break;
            }
            default: {
                String website = NativeKeys.VSD(21);
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website)));
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }
}
