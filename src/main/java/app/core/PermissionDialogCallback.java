package app.core;

import android.Manifest;
import android.top.Ps2Games.Activityse.MainActivity;
import android.view.View;

/**
 * Kind 1: the "grant" button of the notification-permission notice asks the system for
 * POST_NOTIFICATIONS with request code 100, which MainActivity.onRequestPermissionsResult reads.
 */
public final class PermissionDialogCallback implements View.OnClickListener {
    public final MainActivity activity;
    public final boolean hadPermission;
    public final int kind;

    public PermissionDialogCallback(MainActivity activity, boolean hadPermission, int kind) {
        this.activity = activity;
        this.hadPermission = hadPermission;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.layoutPendingPermission = true;
        ThemeUtils.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
    }
}
