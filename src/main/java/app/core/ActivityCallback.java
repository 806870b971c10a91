package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.top.Ps2Games.Activityse.MainActivity;
import android.top.Ps2Games.ui.NeonWaveBackgroundView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * MainActivity's callbacks: back from the store's update page or the folder picker the selected
 * screen opens, a picked folder being stored first; a
 * finished store update check records an update and offers it. The menu's wave background
 * reports its frames here; the menu takes nothing from them.
 */
public final class ActivityCallback implements ActivityResultCallback<ActivityResult>, UpdateCallback,
        NeonWaveBackgroundView.FrameListener {
    public final MainActivity activity;

    public ActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Intent data = result.getData();
        Uri folder = data != null ? data.getData() : null;
        if (result.getResultCode() == Activity.RESULT_OK && folder != null) {
            try {
                activity.getContentResolver().takePersistableUriPermission(folder,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (SecurityException e) {
            }
            activity.getSharedPreferences("permsStatus", 0).edit()
                    .putString("folderUri", folder.toString()).apply();
        }
        activity.openSelectedScreen();
    }

    @Override
    public final void onUpdateChecked(boolean updateAvailable) {
        UpdateChecker.checking = false;
        if (updateAvailable && !activity.isFinishing() && !activity.isDestroyed()) {
            UpdateChecker.updateInProgress = true;
            activity.showInterstitialAd(0);
        }
    }

    @Override
    public final void onWaveFrame(float phase) {
    }
}
