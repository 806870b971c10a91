package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.top.Ps2Games.Activityse.MainActivity;

import androidx.activity.result.ActivityResultLauncher;

/**
 * The gate before a menu screen opens: when the store has reported an update, its update page is
 * opened first and the screen opens on return (ActivityCallback); otherwise it opens at once.
 */
public final class FontRequest {
    public final Activity activity;
    public final MainActivity host;
    public final ActivityResultLauncher<Intent> launcher;

    public FontRequest(Activity activity, MainActivity host, ActivityResultLauncher<Intent> launcher) {
        this.activity = activity;
        this.host = host;
        this.launcher = launcher;
    }

    public final void check() {
        if (!UpdateChecker.updateInProgress) {
            start();
            return;
        }
        UpdateChecker.updateInProgress = false;
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("myket://check-update?id=" + activity.getPackageName()));
        try {
            launcher.launch(intent);
        } catch (ActivityNotFoundException e) {
            start();
        }
    }

    public final void start() {
        host.openSelectedScreen();
    }
}
