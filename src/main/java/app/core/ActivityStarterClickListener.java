/*
 * Dialog click listener that launches a stored intent for result from a host activity and then
 * dismisses the dialog. The mode given at construction decides which activity type the host is
 * cast to. Both branches use request code 2 and do nothing when the intent is null.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class ActivityStarterClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Intent intent;
    public final Object host;

    public ActivityStarterClickListener(Intent intent, Object host, int mode) {
        this.mode = mode;
        this.intent = intent;
        this.host = host;
    }

    /**
     * Mode 0 requires the host to be a GoogleApiActivity and every other mode a HostActivity. A
     * mismatched host throws ClassCastException, but only when the intent is non-null.
     */
    public final void startActivity() {
        int mode = this.mode;
        Object host = this.host;
        Intent intent = this.intent;
        switch (mode) {
            case 0:
                if (intent != null) {
                    ((GoogleApiActivity) host).startActivityForResult(intent, 2);
                    return;
                }
                return;
            default:
                if (intent != null) {
                    ((HostActivity) host).startActivityForResult(intent, 2);
                    return;
                }
                return;
        }
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The finally block dismisses the dialog whether the launch succeeds, finds no matching
        // activity or throws anything else.
        try {
            startActivity();
        } catch (ActivityNotFoundException e) {
            Build.FINGERPRINT.contains("generic");
        } finally {
            dialogInterface.dismiss();
        }
    }
}
