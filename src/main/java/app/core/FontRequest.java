package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.top.Ps2Games.Activityse.MainActivity;

import androidx.activity.result.ActivityResultLauncher;

/**
 * The gate before a menu screen opens: when the store has reported an update, its update page is
 * opened first and the screen opens on return (ActivityCallback); the data screen (target 0) asks
 * for its folder with the system folder picker until one is stored (prefs permsStatus/folderUri,
 * written by ActivityCallback); otherwise the screen opens at once.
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
        if (host.pendingTarget == 0
                && activity.getSharedPreferences("permsStatus", 0).getString("folderUri", null) == null) {
            try {
                launcher.launch(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE));
                return;
            } catch (ActivityNotFoundException e) {
            }
        }
        host.openSelectedScreen();
    }
}
